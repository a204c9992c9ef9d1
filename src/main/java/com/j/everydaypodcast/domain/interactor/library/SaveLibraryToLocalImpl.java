/*
 * Writes a list of channels through the library data store's saveToLocal and reports back to the
 * caller. execute holds the channels and the callback in fields, and run hands the channels to the
 * store. The typed store callback passes the resulting List<Channel> or the ExceptionBundle on
 * without casting.
 */
package com.j.everydaypodcast.domain.interactor.library;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.ILibraryDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class SaveLibraryToLocalImpl implements SaveLibraryToLocal {
    private ILibraryDataStore mDataStore;
    private List<Channel> mChannels;
    private InteractorCallback.ResultListCallback<Channel> mCallback;

    public SaveLibraryToLocalImpl(ILibraryDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(List<Channel> channels, InteractorCallback.ResultListCallback<Channel> callback) {
        // The channels are kept in a field until run reads them, so calling run without a prior
        // execute sends null to saveToLocal.
        this.mChannels = channels;
        this.mCallback = callback;

        run();
    }

    @Override
    public void run() {

        mDataStore.saveToLocal(mChannels, new DataStore.DataStoreCallback<List<Channel>>() {
            @Override
            public void onSuccess(List<Channel> result) {
                // A null callback turns the operation into fire-and-forget: the save still runs,
                // but its result and any error are discarded.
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
