package com.j.everydaypodcast.presentation.presenter;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action mode for lists with no bulk actions (channel, what to learn, history and unknown lists).
 * onCreateActionMode returns false, so a long press starts no action mode.
 */
public class EpisodeDefaultCAB implements EpisodeCAB {

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    /**
     * No action ever completes, so the listener is not kept.
     */
    @Override
    public void setOnCABActionComplete(OnActionComplete listener) {

    }
}
