/*
 * Supplies a two-page pager of player controls: position 0 is the floating control fragment, and
 * any other position is the navigation fragment. Each getItem call builds a new fragment instance.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.j.everydaypodcast.presentation.fragment.PlayerControlFloatingFragment;
import com.j.everydaypodcast.presentation.fragment.PlayerControlNavigationFragment;

/**
 * PlayerControlPageViewAdapter: Data adapter for player control page
 */
public class PlayerControlPageViewAdapter extends FragmentStatePagerAdapter {
    public PlayerControlPageViewAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 falls through to the navigation page.
        if (position == 0) {
            return PlayerControlFloatingFragment.newInstance();
        }
        else {
            return PlayerControlNavigationFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
