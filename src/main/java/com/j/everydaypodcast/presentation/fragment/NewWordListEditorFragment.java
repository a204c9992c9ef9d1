/*
 * Overlay editor for a word list. The list id travels in the arguments from newInstance to
 * retrieveArguments, and createPresenter passes it, with the view and the child fragment manager,
 * to the presenter. Entering and leaving always slide from and to the bottom, drawn above the
 * screen underneath. Back is consumed here and closes the overlay through the Navigator instead of
 * the default handling.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.presenter.NewWordListEditorPresenter;
import com.j.everydaypodcast.presentation.view.NewWordListEditorViewImpl;

/**
 * Overlay for creating a word list, or editing the one with the given id (id <= 0 means new).
 * Back closes the overlay.
 */
public class NewWordListEditorFragment extends BaseFragment {
    private static final String ARG_PARAM_WORD_LIST_ID = "NewWordListEditorFragment.WORD_LIST_ID";

    private int mWordListId;
    private NewWordListEditorPresenter mPresenter;

    public static NewWordListEditorFragment newInstance(int wordListId) {
        NewWordListEditorFragment fragment = new NewWordListEditorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_WORD_LIST_ID, wordListId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void retrieveArguments() {
        if (getArguments() != null) {
            // A missing argument leaves the id at 0, which by the rule above means a new list.
            mWordListId = getArguments().getInt(ARG_PARAM_WORD_LIST_ID);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_new_word_list_editor;
    }

    @Override
    protected void createPresenter(View root) {
        NewWordListEditorPresenter.NewWordListEditorView view = new NewWordListEditorViewImpl(root);
        view.initialize();
        // With the child fragment manager, any fragments the presenter adds belong to this
        // overlay.
        mPresenter = new NewWordListEditorPresenter(getActivity(), getChildFragmentManager(), view, mWordListId);
        mPresenter.initialize();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The same slide is used whatever transit and nextAnim ask for: up from the bottom when
        // entering, down to the bottom when leaving.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), enter ? R.anim.enter_from_bottom : R.anim.exit_to_bottom);
        // Keeps the sliding overlay above the screen it covers.
        anim.setZAdjustment(Animation.ZORDER_TOP);
        return anim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if createPresenter never ran. Clearing the field keeps handleDestroy to one call.
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true after exitOverlay stops any further back handling for this press.
        Navigator.getInstance().exitOverlay();
        return true;
    }

    @Override
    public boolean canBack() {
        return true;
    }

    /**
     * Overridden empty, so the overlay applies no background of its own.
     */
    @Override
    public void setBackground() {
    }

    @Override
    public void setTitle() {
    }

    @Override
    public String getTitle() {
        return "Word list";
    }

    @Override
    public int getToolbarColor() {
        return 0;
    }
}
