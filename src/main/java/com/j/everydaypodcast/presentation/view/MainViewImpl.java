/*
 * Builds the main screen's swipeable pages and the tab strip above them. Callers must use
 * initialize(FragmentManager), which stores the manager and builds the page adapter; the
 * no-argument initialize always throws.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.presenter.MainPresenter;
import com.j.everydaypodcast.presentation.view.adapter.MainFragmentPageViewAdapter;

import org.apache.commons.lang3.NotImplementedException;

public class MainViewImpl extends MainPresenter.MainView {

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.pagerTabs)
    TabLayout mTabs;

    private FragmentManager fragmentManager;

    public MainViewImpl(View container) {
        super(container);
    }

    @Override
    public void initialize(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        setupPageTab();
    }

    @Override
    public void initialize() {
        throw new NotImplementedException("User initialize(FragmentManager) instead");
    }

    private void setupPageTab() {
        MainFragmentPageViewAdapter pageViewAdapter = new MainFragmentPageViewAdapter(fragmentManager);
        // The titles come from a string array resource and are given to the adapter before it is
        // attached, and setupWithViewPager comes last because it builds the tabs from the pager's
        // adapter.
        String[] titles = getContext().getResources().getStringArray(R.array.main_pager_titles);
        pageViewAdapter.setTitles(titles);

        mPager.setAdapter(pageViewAdapter);
        mTabs.setupWithViewPager(mPager);
    }
}
