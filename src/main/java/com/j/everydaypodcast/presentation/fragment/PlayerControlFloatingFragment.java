/*
 * Hosts the now-playing panel. createPresenter wraps the inflated root in a
 * PlayerPlaylistListViewImpl, initializes that view, then builds and initializes a
 * PlayerControlFloatingPresenter over it. Back presses are passed to that presenter. onDestroy
 * hands teardown to the presenter and drops the reference, so a later back press reports that it
 * was not handled.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.presenter.PlayerControlFloatingPresenter;
import com.j.everydaypodcast.presentation.view.PlayerControlView;
import com.j.everydaypodcast.presentation.view.PlayerPlaylistListViewImpl;

/**
 * Floating mini-player with the playing list under it. Back collapses the expanded panel.
 */
public class PlayerControlFloatingFragment extends BaseFragment {

    private PlayerControlFloatingPresenter mPresenter;

    public static PlayerControlFloatingFragment newInstance() {
        return new PlayerControlFloatingFragment();
    }

    @Override
    protected void retrieveArguments() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_player_control_floating;
    }

    @Override
    protected void createPresenter(View root) {
        PlayerControlView view = new PlayerPlaylistListViewImpl(root);
        // The view is initialized before the presenter is created, so the presenter only ever
        // works with a view whose initialize has already run.
        view.initialize();
        mPresenter = new PlayerControlFloatingPresenter(getActivity(), view);
        mPresenter.initialize();
    }

    @Override
    public boolean onBackPressed() {
        // The reference is null before createPresenter and after onDestroy; in those cases this
        // returns false and leaves the back press to the host.
        return mPresenter != null && mPresenter.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public int getToolbarColor() {
        return 0;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setBackground() {

    }

    @Override
    public String getTitle() {
        return "Now Playing";
    }
}
