package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.NativeAdManager;
import com.j.everydaypodcast.presentation.presenter.DetailEpisodePresenter;
import com.j.everydaypodcast.presentation.view.DetailViewImpl;

/**
 * One episode's detail pages (info and transcript), coloured by the episode.
 */
public class DetailEpisodeFragment extends BaseFragment {
    private static final String ARG_PARAM_EPISODE_ID = "DetailEpisodeFragment.EPISODE_ID";

    private int mEpisodeId;
    private DetailEpisodePresenter mPresenter;

    public static DetailEpisodeFragment newInstance(int episodeId) {
        DetailEpisodeFragment fragment = new DetailEpisodeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_EPISODE_ID, episodeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void retrieveArguments() {
        if (getArguments() != null) {
            mEpisodeId = getArguments().getInt(ARG_PARAM_EPISODE_ID);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_detail_episode;
    }

    @Override
    protected void createPresenter(View root) {
        DetailEpisodePresenter.DetailView view = new DetailViewImpl(root);
        view.initialize();
        // The pages are child fragments, so they live and die with this one.
        mPresenter = new DetailEpisodePresenter(getActivity(), getChildFragmentManager(), view, mEpisodeId);
        mPresenter.initialize();
        NativeAdManager.getInstance().show((ViewGroup) root.findViewById(R.id.nativeAdContainer));
    }

    /**
     * The Navigator reuses an open detail for another episode: it has put the new id in the
     * arguments.
     */
    @Override
    public void refresh() {
        retrieveArguments();
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            createPresenter(getView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    /**
     * The presenter gives -1 until the episode has loaded; the Navigator leaves the toolbar as it
     * is for that value.
     */
    @Override
    public int getToolbarColor() {
        return mPresenter != null ? mPresenter.getToolbarColor() : mDefaultColor;
    }

    @Override
    public void setTitle() {
        // The pages show the episode's title themselves.
        getActivity().setTitle("");
    }

    @Override
    public String getTitle() {
        return "Episode detail";
    }

    @Override
    public boolean canBack() {
        return true;
    }
}
