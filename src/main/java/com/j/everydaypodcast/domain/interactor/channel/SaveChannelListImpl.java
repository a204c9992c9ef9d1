/*
 * Saves a list of channels through the injected IChannelDataStore and forwards the list the store
 * returns to a SaveChannelListCallback. execute stores the list and callback, then calls run to
 * issue saveEntityList with them.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

import java.util.List;

/**
 * Implement saving saveChannelList
 */
public class SaveChannelListImpl implements SaveChannelList {

    private IChannelDataStore mDataStore;
    private SaveChannelListCallback mCallback;

    private List<Channel> mParam;

    public SaveChannelListImpl(IChannelDataStore dataStore) {
        mDataStore = dataStore;
    }

    @Override
    public void execute(List<Channel> param, SaveChannelListCallback callback) {
        mParam = param;
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        mDataStore.saveEntityList(mParam, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object t) {
                if (mCallback != null) {
                    // The caller receives the store's result object rather than mParam. The cast
                    // checks only that it is a List, so element types stay unchecked. A null
                    // callback drops the outcome.
                    mCallback.onSuccess((List<Channel>)t);
                }
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mCallback != null) {
                    mCallback.onError(exceptionBundle);
                }
            }
        });
    }
}
