/*
 * Supplies preview pages for a pager of episodes. It extends an endless-scroll page adapter over
 * Episode items and builds each page as a PreviewPageFragment. Every page gets the one presenter
 * passed to the constructor. It also finds an episode by its position, or a position by an episode
 * id.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.fragment.PreviewPageFragment;
import com.j.everydaypodcast.presentation.presenter.PreviewPagerPresenter;

public class PreviewPageViewAdapter extends EndlessScrollPageViewAdapter<Episode> {

    PreviewPagerPresenter mParentPresenter;

    public PreviewPageViewAdapter(FragmentManager fragmentManager, PreviewPagerPresenter parentPresenter) {
        super(fragmentManager);
        mParentPresenter = parentPresenter;
    }

    public Episode getEpisode(int position) {
        // Returns null rather than throwing when the list is unset or the position is out of
        // range.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    /**
     * Linear search that returns the first position whose episode id matches, or -1 when none
     * does. mDataList must be set before calling, since it is iterated without a null check.
     */
    public int getEpisodeIndex(int episodeId) {
        int index = 0;
        for (Episode ep : mDataList) {
            if (ep.getId() == episodeId) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public Fragment getPage(int position, Episode episode) {
        PreviewPageFragment pageFragment = PreviewPageFragment.newInstance(position, episode);
        // Every page fragment gets the same presenter reference held by this adapter.
        pageFragment.setParentPresenter(mParentPresenter);
        return pageFragment;
    }
}
