/*
 * Loads all library channels from the library data store and forwards them to a typed list
 * callback. execute saves the callback and calls run. run asks getAllLibrary for the data, and
 * each outcome is relayed only if a callback is present.
 */
package com.j.everydaypodcast.domain.interactor.library;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.ILibraryDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetAllLibraryImpl implements GetAllLibrary {

    private ILibraryDataStore mDataStore;
    private InteractorCallback.ResultListCallback<Channel> mCallback;

    public GetAllLibraryImpl(ILibraryDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(InteractorCallback.ResultListCallback<Channel> callback) {
        this.mCallback = callback;
        run();
    }

    @Override
    public void run() {
        // Because the store callback is parameterised with List<Channel>, the result reaches the
        // caller without a cast, unlike the untyped store callbacks used for episodes and
        // playlists.
        mDataStore.getAllLibrary(new DataStore.DataStoreCallback<List<Channel>>() {
            @Override
            public void onSuccess(List<Channel> result) {
                if (mCallback != null){
                    mCallback.onSuccess(result);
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
