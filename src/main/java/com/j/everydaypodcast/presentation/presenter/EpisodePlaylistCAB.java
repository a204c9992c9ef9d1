/*
 * Handles the multi-choice action mode of a playlist's episode list, whose one action removes the
 * selected episodes from that playlist. The caller must set the playlist id first. The removal
 * then goes through a playlist-episode store obtained from the data store factory, not through the
 * episode store passed in.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.playlistepisode.DeleteByEpisodeListImpl;
import com.j.everydaypodcast.presentation.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class EpisodePlaylistCAB implements EpisodeCAB {
    private Context              mContext;
    /**
     * Required by the constructor, although the removal works through the playlist-episode store
     * instead.
     */
    private IEpisodeDataStore    mDataStore;
    private EpisodeCABView       mCBAView;
    private OnActionComplete     mOnActionComplete;

    /**
     * Stays 0 until setPlaylistId is called, and removal refuses any value of 0 or below.
     */
    private int mPlaylistId;

    public EpisodePlaylistCAB(Context context,
                              IEpisodeDataStore store,
                              EpisodeCABView view) {
        if (store == null || view == null) {
            throw new IllegalArgumentException("CAB required data store & cab view");
        }

        mContext   = context;
        mDataStore = store;
        mCBAView   = view;
    }

    /**
     * Must be called with a positive id before the delete action is used.
     */
    public void setPlaylistId(int playlistId) {
        mPlaylistId = playlistId;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        int checkedCount = mCBAView.getItems().size();
        mode.setSubtitle(checkedCount + " selected");
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle("Remove from playlist");
        mode.setSubtitle("One item selected");
        mode.getMenuInflater().inflate(R.menu.menu_context_playlist, menu);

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
                // If removeFromPlaylist throws for a missing playlist id, finish is not reached
                // and the exception leaves this method.
                removeFromPlaylist();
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

    private void removeFromPlaylist() {
        // With the default id of 0, this throws before anything is collected or deleted.
        if (mPlaylistId <= 0) {
            throw new IllegalArgumentException("Playlist id must be provided");
        }

        List<Integer> deletedIds = new ArrayList<>();
        List<Episode> items = mCBAView.getItems();
        // Only the episode ids are needed, so for a selection of episodes 5 and 8 the request
        // carries [5, 8].
        for (Episode e : items) {
            deletedIds.add(e.getId());
        }
        removeFromPlaylistAndSave(deletedIds);
    }

    private void removeFromPlaylistAndSave(List<Integer> ids) {
        // Playlist entries live in their own store, which is fetched here for each removal instead
        // of being kept in a field.
        IPlaylistEpisodeDataStore store = DataStoreFactory
                .getFactory("local")
                .createPlaylistEpisodeDS(mContext);

        DeleteByEpisodeListImpl deleteByEpisodeList = new DeleteByEpisodeListImpl(store);
        // Unlike the other action modes, the listener is told only on success. Keys come from the
        // returned playlist entries, not from the requested ids, and an error is shown as a toast.
        deleteByEpisodeList.execute(ids, mPlaylistId, new InteractorCallback.ResultListCallback<PlaylistEpisode>() {
            @Override
            public void onSuccess(List<PlaylistEpisode> result) {
                if (mOnActionComplete != null) {
                    SparseIntArray stateIds = new SparseIntArray();
                    for (PlaylistEpisode pe : result) {
                        // For entries holding episodes 5 and 8 the listener receives {5: -1, 8:
                        // -1}.
                        stateIds.put(pe.getEpisode().getId(), -1);
                    }
                    mOnActionComplete.onComplete(stateIds);
                }
            }

            @Override
            public void onError(ExceptionBundle ex) {
                Helper.toast(mContext, R.string.error_generic);
            }
        });

    }
}
