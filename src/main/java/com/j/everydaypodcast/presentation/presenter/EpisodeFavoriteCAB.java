/*
 * Handles the multi-choice action mode of the favorites list, whose one action removes the
 * selected episodes from favorites. The flag is cleared on every episode the view returns and the
 * list is saved in one call. Each id is then reported with -1 to the listener, if one is set.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeListImpl;

import java.util.List;

public class EpisodeFavoriteCAB implements EpisodeCAB {
    private Context              mContext;
    private IEpisodeDataStore    mDataStore;
    private EpisodeCABView       mCBAView;
    private OnActionComplete     mOnActionComplete;

    public EpisodeFavoriteCAB(Context context,
                              IEpisodeDataStore store,
                              EpisodeCABView view) {
        if (store == null || view == null) {
            throw new IllegalArgumentException("CAB required data store & cab view");
        }

        mContext   = context;
        mDataStore = store;
        mCBAView   = view;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The subtitle counts the episodes the view currently returns, whatever the checked flag
        // passed in.
        int checkedCount = mCBAView.getItems().size();
        mode.setSubtitle(checkedCount + " episode selected");
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle("Remove from favorite");
        mode.setSubtitle("One item selected");
        mode.getMenuInflater().inflate(R.menu.menu_context_favorite, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                removeFromFavorite();
                // The mode is finished, closing the bar, after the removal has been requested and
                // reported, and any other menu id returns false.
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public void setOnCABActionComplete(OnActionComplete listener) {
        mOnActionComplete = listener;
    }

    private void removeFromFavorite() {
        unsetFavoriteAndSave(mCBAView.getItems());
    }

    private void unsetFavoriteAndSave(List<Episode> items) {
        // Flags change only on the in-memory episodes, and the single save that follows persists
        // the whole list at once.
        for (Episode e : items) {
            e.setFavorite(false);
        }

        SaveEpisodeListImpl saveEpisodeListImpl = new SaveEpisodeListImpl(mDataStore);
        saveEpisodeListImpl.execute(items, null);

        if (mOnActionComplete != null) {
            SparseIntArray stateIds = new SparseIntArray();
            for (Episode e : items) {
                // For a selection of episodes 3 and 7 the listener receives {3: -1, 7: -1}, and
                // with no listener set no map is built.
                stateIds.put(e.getId(), -1);
            }
            mOnActionComplete.onComplete(stateIds);
        }
    }
}
