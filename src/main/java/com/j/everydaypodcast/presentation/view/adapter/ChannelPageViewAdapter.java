/*
 * Feeds the channel ViewPager. getCount and getItem read the current channel list, and every page
 * created gets the parent presenter. getChannel maps a position back to its channel for selection
 * reports. setChannelList swaps the list and notifies the pager.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.fragment.ChannelPageFragment;
import com.j.everydaypodcast.presentation.presenter.ChannelPagerPresenter;

import java.util.List;

/**
 * One ChannelPageFragment per channel; pages are rebuilt when the list changes.
 */
public class ChannelPageViewAdapter extends FragmentStatePagerAdapter {

    private List<Channel> mChannelList;
    private ChannelPagerPresenter mParentPresenter;

    public ChannelPageViewAdapter(FragmentManager fragmentManager, List<Channel> channelList,
                                  ChannelPagerPresenter parentPresenter) {
        super(fragmentManager);
        mChannelList = channelList;
        mParentPresenter = parentPresenter;
    }

    public void setChannelList(List<Channel> channelList) {
        mChannelList = channelList;
        notifyDataSetChanged();
    }

    /**
     * Returns null outside the list.
     */
    public Channel getChannel(int position) {
        // With three channels, position 3 or -1 gives null instead of an exception.
        return position >= 0 && position < mChannelList.size() ? mChannelList.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        ChannelPageFragment page = ChannelPageFragment.newInstance(position, mChannelList.get(position));
        // The presenter is handed to the page after creation rather than through newInstance.
        page.setParentPresenter(mParentPresenter);
        return page;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager discard and recreate every page on each
        // notifyDataSetChanged, so no page keeps showing a channel from the old list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }
}
