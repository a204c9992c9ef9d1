/*
 * Saves one Channel through the injected IChannelDataStore and reports the object the store
 * returns, not the argument, to a SaveChannelDetailCallback. execute stores the channel and
 * callback in fields and calls run, which passes them to saveEntity.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

public class SaveChannelDetailImpl implements SaveChannelDetail {

    private IChannelDataStore mDataStore;
    private SaveChannelDetailCallback mSaveChannelDetailCallback;

    private Channel mParam;

    public SaveChannelDetailImpl(IChannelDataStore dataStore) {
        mDataStore = dataStore;
    }

    @Override
    public void execute(Channel param, SaveChannelDetailCallback callback) {
        mParam = param;
        mSaveChannelDetailCallback = callback;
        run();
    }

    @Override
    public void run() {
        mDataStore.saveEntity(mParam, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object t) {
                if (mSaveChannelDetailCallback != null) {
                    // The cast throws ClassCastException if the store yields something other than
                    // a Channel. A null result passes through, and a null callback drops both
                    // outcomes.
                    mSaveChannelDetailCallback.onSuccess((Channel)t);
                }
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mSaveChannelDetailCallback != null) {
                    mSaveChannelDetailCallback.onError(exceptionBundle);
                }
            }
        });
    }
}
