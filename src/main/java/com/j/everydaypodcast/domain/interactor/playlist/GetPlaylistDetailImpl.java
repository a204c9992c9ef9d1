/*
 * Fetches one Playlist by id from the playlist data store and forwards it to a typed detail
 * callback. execute saves the callback and the id, and run calls getEntityDetail with that id. The
 * store's untyped success value is cast before delivery, and errors pass through unchanged.
 */
package com.j.everydaypodcast.domain.interactor.playlist;

import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class GetPlaylistDetailImpl implements GetPlaylistDetail {

    private IPlaylistDataStore mDataStore;
    private InteractorCallback.ResultDetailCallback<Playlist> mCallback;
    private int mPlaylistId;

    public GetPlaylistDetailImpl(IPlaylistDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int playlistId, InteractorCallback.ResultDetailCallback<Playlist> callback) {
        this.mCallback = callback;
        // The id is read only by run. An int field defaults to 0, so calling run before any
        // execute asks the store for id 0.
        this.mPlaylistId = playlistId;

        run();
    }

    @Override
    public void run() {

        mDataStore.getEntityDetail(mPlaylistId, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object result) {
                if (mCallback != null){
                    // The store callback is raw, so the result must be cast. Any result that is
                    // not a Playlist, other than null, throws ClassCastException inside this
                    // callback.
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
