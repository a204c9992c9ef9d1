/*
 * Supplies the pages of a view pager: page 0 is an episode list using WhatToLearnEpisodeLoader,
 * and every other position is an episode list using PlayHistoryLoader. The page count and the
 * titles both come from the array given to setTitles, which must be called before the pager asks
 * for a count.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.j.everydaypodcast.presentation.fragment.EpisodeListFragment;
import com.j.everydaypodcast.presentation.loader.PlayHistoryLoader;
import com.j.everydaypodcast.presentation.loader.WhatToLearnEpisodeLoader;

public class MainFragmentPageViewAdapter extends FragmentStatePagerAdapter {

  private String[] mPageTitles;

  public MainFragmentPageViewAdapter(FragmentManager fm) {
    super(fm);
  }

  public void setTitles(String[] titles) {
    mPageTitles = titles;
  }

  public Fragment getItem(int position) {
    if (position == 0) {
      // Class.toString() yields "class " followed by the fully qualified name, and that string is
      // what the fragment receives.
      return EpisodeListFragment.newInstance("English Podcast",
              WhatToLearnEpisodeLoader.class.toString(), -1);
    } else {
      return EpisodeListFragment.newInstance("English Podcast",
              PlayHistoryLoader.class.toString(), -1);
    }
  }

  @Override
  public int getCount() {
    return mPageTitles.length;
  }

  public CharSequence getPageTitle(int position) {
    return mPageTitles[position];
  }
}
