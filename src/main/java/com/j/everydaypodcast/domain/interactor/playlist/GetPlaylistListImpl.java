/*
 * Requests the playlist list from the playlist data store and hands it to a raw list callback.
 * execute records the callback and calls run. run calls getEntityList and forwards either the list
 * or the error bundle to the caller, if one was given.
 */
package com.j.everydaypodcast.domain.interactor.playlist;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetPlaylistListImpl implements GetPlaylistList {

    private IPlaylistDataStore mDataStore;
    private InteractorCallback.ResultListCallback mCallback;

    public GetPlaylistListImpl(IPlaylistDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(InteractorCallback.ResultListCallback callback) {
        this.mCallback = callback;

        run();
    }

    @Override
    public void run() {
        // The two leading arguments are fixed at 0, so every call sends the store the same
        // request, and execute cannot change them.
        mDataStore.getEntityList(0, 0, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object result) {
                if (mCallback != null){
                    mCallback.onSuccess((List) result);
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
