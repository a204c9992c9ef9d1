/*
 * Deletes a playlist by id through the playlist data store and signals completion to a no-value
 * callback. execute records the id and callback, and run passes the id to deleteEntity. Errors
 * arrive as an ExceptionBundle, and both paths are skipped when no callback exists.
 */
package com.j.everydaypodcast.domain.interactor.playlist;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class DeletePlaylistImpl implements DeletePlaylist {

    private IPlaylistDataStore mDataStore;
    private int mPlaylistId;
    private InteractorCallback.ResultNoneCallback mCallback;

    public DeletePlaylistImpl(IPlaylistDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int playlistId, InteractorCallback.ResultNoneCallback callback) {
        this.mPlaylistId = playlistId;
        this.mCallback = callback;

        run();
    }

    @Override
    public void run() {
        mDataStore.deleteEntity(mPlaylistId, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object result) {
                if (mCallback != null){
                    // Whatever object the store supplies on success is discarded. The caller only
                    // learns that the delete finished.
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onError(ExceptionBundle bundle) {
                if (mCallback != null){
                    mCallback.onError(bundle);
                }
            }
        });
    }
}
