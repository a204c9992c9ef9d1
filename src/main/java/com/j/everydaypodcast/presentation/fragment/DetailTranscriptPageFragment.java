/*
 * Transcript page for one episode, built the same way as the info page. The parcelable episode
 * goes into the arguments in newInstance and is read back in retrieveArguments. createPresenter
 * initializes a transcript view and gives it, with the episode, to a presenter that it then
 * initializes. The presenter is released once in onDestroy. The title and toolbar hooks are empty.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.presenter.DetailTranscriptPagePresenter;
import com.j.everydaypodcast.presentation.view.DetailTranscriptPageViewImpl;

/**
 * Transcript page of the episode detail pager: the full description, with links.
 */
public class DetailTranscriptPageFragment extends BaseFragment {
    private static final String ARG_PARAM_EPISODE = "DetailTranscriptPageFragment.EPISODE";

    private Episode mEpisode;
    private DetailTranscriptPagePresenter mPresenter;

    public static DetailTranscriptPageFragment newInstance(Episode episode) {
        DetailTranscriptPageFragment fragment = new DetailTranscriptPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_EPISODE, episode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void retrieveArguments() {
        if (getArguments() != null) {
            // With no arguments the episode stays null and the presenter receives null.
            mEpisode = getArguments().getParcelable(ARG_PARAM_EPISODE);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_detail_transcript_page;
    }

    @Override
    protected void createPresenter(View root) {
        DetailTranscriptPagePresenter.DetailTranscriptPageView view = new DetailTranscriptPageViewImpl(root);
        // The view must be initialized before the presenter gets it; presenter.initialize follows.
        view.initialize();
        mPresenter = new DetailTranscriptPagePresenter(getActivity(), view, mEpisode);
        mPresenter.initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips a presenter that was never made; clearing the field stops a second handleDestroy.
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
        // 0 rather than the inherited default color, as on the info page.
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
