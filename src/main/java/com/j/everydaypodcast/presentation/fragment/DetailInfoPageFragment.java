/*
 * Info page for one episode. newInstance stores the episode as a parcelable argument and
 * retrieveArguments reads it back. createPresenter initializes the view, passes it with the
 * episode to a new presenter, and initializes that. onDestroy releases the presenter. The back,
 * toolbar color and title hooks return false, 0 and an empty string.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.presenter.DetailInfoPagePresenter;
import com.j.everydaypodcast.presentation.view.DetailInfoPageViewImpl;

/**
 * Info page of the episode detail pager: artwork, title, summary and the episode actions.
 */
public class DetailInfoPageFragment extends BaseFragment {
    private static final String ARG_PARAM_EPISODE = "DetailInfoPageFragment.EPISODE";

    private Episode mEpisode;
    private DetailInfoPagePresenter mPresenter;

    public static DetailInfoPageFragment newInstance(Episode episode) {
        DetailInfoPageFragment fragment = new DetailInfoPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_EPISODE, episode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void retrieveArguments() {
        if (getArguments() != null) {
            // Without arguments mEpisode stays null, and the presenter is given null.
            mEpisode = getArguments().getParcelable(ARG_PARAM_EPISODE);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_detail_info_page;
    }

    @Override
    protected void createPresenter(View root) {
        DetailInfoPagePresenter.DetailInfoPageView view = new DetailInfoPageViewImpl(root);
        // The view is initialized before the presenter is built around it.
        view.initialize();
        mPresenter = new DetailInfoPagePresenter(getActivity(), view, mEpisode);
        mPresenter.initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when createPresenter never ran. Setting it to null afterwards keeps handleDestroy
        // to a single call.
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
    public String getTitle() {
        return "";
    }
}
