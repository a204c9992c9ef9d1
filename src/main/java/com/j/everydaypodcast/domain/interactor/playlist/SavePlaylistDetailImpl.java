/*
 * Saves one Playlist through the playlist data store and reports the stored result to a typed
 * detail callback. execute places the playlist and callback in fields before run calls saveEntity.
 * The untyped store callback casts success to Playlist and passes errors through, and only does so
 * when a callback is set.
 */
package com.j.everydaypodcast.domain.interactor.playlist;

import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class SavePlaylistDetailImpl implements SavePlaylistDetail {
    private IPlaylistDataStore mDataStore;
    private Playlist mPlaylist;
    private InteractorCallback.ResultDetailCallback<Playlist> mCallback;

    public SavePlaylistDetailImpl(IPlaylistDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(Playlist param, InteractorCallback.ResultDetailCallback<Playlist> callback) {
        // These fields are shared state: a second execute replaces both the playlist and the
        // callback that the pending store callback will use.
        this.mPlaylist = param;
        this.mCallback = callback;

        run();
    }

    @Override
    public void run() {
        mDataStore.saveEntity(mPlaylist, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object result) {
                if (mCallback != null){
                    // The cast succeeds only if the store returns a Playlist or null. Any other
                    // type throws ClassCastException.
                    mCallback.onSuccess((Playlist) result);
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
