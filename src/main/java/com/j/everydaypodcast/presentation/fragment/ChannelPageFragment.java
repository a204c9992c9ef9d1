/*
 * One page of the channel pager. newInstance packs the page index and the parcelable channel into
 * the arguments, and retrieveArguments reads them back. createPresenter gives the view, the
 * channel, the index and the parent pager presenter to a new presenter. It then nests the
 * channel's episode list as a child fragment, chosen by the channel loader's class string and the
 * channel id. The toolbar color and title come from the channel, with defaults when there is none.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.loader.ChannelEpisodeLoader;
import com.j.everydaypodcast.presentation.presenter.ChannelPagePresenter;
import com.j.everydaypodcast.presentation.presenter.ChannelPagerPresenter;
import com.j.everydaypodcast.presentation.view.ChannelPageViewImpl;

/**
 * One page of the channel pager: the channel's header with its actions, above the channel's
 * episode list.
 */
public class ChannelPageFragment extends BaseFragment {
    private static final String ARG_PARAM_CHANNEL = "ChannelPageFragment.CHANNEL";
    private static final String ARG_PARAM_PAGE_INDEX = "ChannelPageFragment.PAGE_INDEX";

    private Channel mChannel;
    private int mPageIndex;
    private ChannelPagerPresenter mParentPresenter;
    private ChannelPagePresenter mPresenter;

    public static ChannelPageFragment newInstance(int pageIndex, Channel channel) {
        ChannelPageFragment fragment = new ChannelPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_PAGE_INDEX, pageIndex);
        args.putParcelable(ARG_PARAM_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Held only in a field, like PreviewPageFragment's parent.
     */
    public void setParentPresenter(ChannelPagerPresenter parentPresenter) {
        // The value is passed to the presenter only when createPresenter builds it, so it must be
        // set before then. A later call does not reach a presenter that already exists. The value
        // is not kept in the arguments, so a recreated fragment has null here unless it is set
        // again.
        mParentPresenter = parentPresenter;
    }

    @Override
    protected void retrieveArguments() {
        if (getArguments() != null) {
            // With no arguments, mChannel stays null and mPageIndex stays 0. The methods below
            // fall back to defaults for a null channel.
            mChannel = getArguments().getParcelable(ARG_PARAM_CHANNEL);
            mPageIndex = getArguments().getInt(ARG_PARAM_PAGE_INDEX);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_channel_page;
    }

    @Override
    protected void createPresenter(View root) {
        ChannelPagePresenter.ChannelPageView view = new ChannelPageViewImpl(root);
        view.initialize();
        mPresenter = new ChannelPagePresenter(getActivity(), view, mChannel, mPageIndex, mParentPresenter);
        mPresenter.initialize();

        // The list is skipped when the child manager already holds a fragment in the container, as
        // after recreation, so it is not added twice. It is also skipped without a channel, whose
        // title and id it needs.
        if (mChannel != null && getChildFragmentManager().findFragmentById(R.id.episodeListContainer) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.episodeListContainer, EpisodeListFragment.newInstance(mChannel.getTitle(),
                            ChannelEpisodeLoader.class.toString(), mChannel.getId()))
                    .commit();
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

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public int getToolbarColor() {
        // Without a channel the page falls back to the inherited default color.
        return mChannel != null ? mChannel.getColor() : mDefaultColor;
    }

    /**
     * Does nothing, so the activity title is left as it is.
     */
    @Override
    public void setTitle() {
    }

    @Override
    public String getTitle() {
        return mChannel != null ? mChannel.getTitle() : "";
    }
}
