/*
 * Hosts an episode's detail pages in a ViewPager. The first episode rendered creates the page
 * adapter with the given fragment manager, and later episodes are passed to that same adapter.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.presenter.DetailEpisodePresenter;
import com.j.everydaypodcast.presentation.view.adapter.DetailEpisodePageViewAdapter;

/**
 * View implementation for detail episode presenter
 */
public class DetailViewImpl extends DetailEpisodePresenter.DetailView {

    @BindView(R.id.pager)
    ViewPager mPagerContent;

    public DetailViewImpl(View rootView) {
        super(rootView);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void renderEpisodeInfo(FragmentManager fragmentManager, Episode episode) {
        // A null episode leaves the pager untouched.
        if (episode == null) {
            return;
        }
        // The cast requires that any adapter already on the pager is a
        // DetailEpisodePageViewAdapter. The fragment manager is used only when no adapter is set
        // yet.
        DetailEpisodePageViewAdapter adapter = (DetailEpisodePageViewAdapter) mPagerContent.getAdapter();
        if (adapter == null) {
            adapter = new DetailEpisodePageViewAdapter(fragmentManager, episode);
            mPagerContent.setAdapter(adapter);
        } else {
            adapter.setEpisode(episode);
        }
    }

}
