package com.j.everydaypodcast.presentation.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.presenter.NewWordEditorPresenter;
import com.j.everydaypodcast.presentation.view.NewWordEditorViewImpl;

/**
 * Overlay for adding a new word to a word list. Back closes the overlay.
 */
public class NewWordEditorFragment extends BaseFragment {

    private NewWordEditorPresenter mPresenter;

    /**
     * The editor only adds words and its presenter takes no word id, so id is not kept.
     */
    public static NewWordEditorFragment newInstance(int id) {
        return new NewWordEditorFragment();
    }

    @Override
    protected void retrieveArguments() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_new_word_editor;
    }

    @Override
    protected void createPresenter(View root) {
        NewWordEditorPresenter.NewWordEditorView view = new NewWordEditorViewImpl(root);
        view.initialize();
        mPresenter = new NewWordEditorPresenter(getActivity(), getChildFragmentManager(), view);
        mPresenter.initialize();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), enter ? R.anim.enter_from_bottom : R.anim.exit_to_bottom);
        // Keeps the sliding overlay above the screen it covers.
        anim.setZAdjustment(Animation.ZORDER_TOP);
        return anim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's handleDestroy must run only once.
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        Navigator.getInstance().exitOverlay();
        return true;
    }

    @Override
    public boolean canBack() {
        return true;
    }

    @Override
    public void setBackground() {
    }

    @Override
    public void setTitle() {
    }

    @Override
    public String getTitle() {
        return "New word";
    }

    @Override
    public int getToolbarColor() {
        return 0;
    }
}
