/*
 * Shows the presenter's channel list in a ViewPager and reports page changes back to it. The first
 * render creates a ChannelPageViewAdapter; later renders swap that adapter's list, which rebuilds
 * the pages. The pager field is bound by the base constructor. Page changes reach onPageSelected,
 * which looks up the channel at that position and passes both to the listener the presenter
 * hooked.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnPageChange;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.presenter.ChannelPagerPresenter;
import com.j.everydaypodcast.presentation.view.adapter.ChannelPageViewAdapter;

import java.util.List;

/**
 * Pager with one page per subscribed channel. Page selections, including the page shown by a
 * render, are reported with their channel.
 */
public class ChannelPagerViewImpl extends ChannelPagerPresenter.ChannelPagerView {

    @BindView(R.id.pager)
    ViewPager mPager;

    private FragmentManager mFragmentManager;
    private ChannelPagerPresenter.OnPageSelectedListener mOnPageSelectedListener;

    public ChannelPagerViewImpl(View root, FragmentManager fragmentManager) {
        super(root);
        mFragmentManager = fragmentManager;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void renderChannelList(List<Channel> channelList, int selectedIndex,
                                  ChannelPagerPresenter presenter) {
        ChannelPageViewAdapter adapter = (ChannelPageViewAdapter) mPager.getAdapter();
        if (adapter == null) {
            mPager.setAdapter(new ChannelPageViewAdapter(mFragmentManager, channelList, presenter));
        } else {
            adapter.setChannelList(channelList);
        }
        mPager.setCurrentItem(selectedIndex);
        // This is called directly so that the listener hears about the shown page even when
        // setCurrentItem reports no change, for example when the index is already current. The
        // listener may therefore hear the same page twice.
        onPageSelected(selectedIndex);
    }

    @Override
    public void setSelectedPage(int selectedIndex) {
        // Unlike a render, this relies only on the pager's own page-change callback to reach the
        // listener.
        mPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void hookOnPageSelectedListener(ChannelPagerPresenter.OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    @OnPageChange(R.id.pager)
    void onPageSelected(int position) {
        ChannelPageViewAdapter adapter = (ChannelPageViewAdapter) mPager.getAdapter();
        // Before the first render there is no adapter. getChannel returns null for a position
        // outside the list, so the listener can receive a null channel.
        if (mOnPageSelectedListener != null && adapter != null) {
            mOnPageSelectedListener.onPageSelected(position, adapter.getChannel(position));
        }
    }
}
