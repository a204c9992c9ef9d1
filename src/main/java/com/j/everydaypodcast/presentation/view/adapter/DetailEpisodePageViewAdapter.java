/*
 * Builds the two pages for one episode: position 0 gets an info fragment and any other position a
 * transcript fragment, both made from mEpisode. setEpisode replaces the episode and tells the
 * pager to refresh.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.fragment.DetailInfoPageFragment;
import com.j.everydaypodcast.presentation.fragment.DetailTranscriptPageFragment;

/**
 * The two pages of an episode's detail: info first, then transcript. Both are rebuilt when the
 * episode changes.
 */
public class DetailEpisodePageViewAdapter extends FragmentStatePagerAdapter {

    private Episode mEpisode;

    public DetailEpisodePageViewAdapter(FragmentManager fragmentManager, Episode episode) {
        super(fragmentManager);
        mEpisode = episode;
    }

    public void setEpisode(Episode episode) {
        mEpisode = episode;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? DetailInfoPageFragment.newInstance(mEpisode)
                : DetailTranscriptPageFragment.newInstance(mEpisode);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Answering POSITION_NONE for every page makes the pager drop its fragments after
        // notifyDataSetChanged and call getItem again. Without it, the old fragments would keep
        // showing the previous episode after setEpisode.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
