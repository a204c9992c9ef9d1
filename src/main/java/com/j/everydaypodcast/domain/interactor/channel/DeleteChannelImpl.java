/*
 * Deletes one channel by id through the injected IChannelDataStore and turns the store's callback
 * into a DeleteChannelCallback. execute records the id and callback in fields before calling run,
 * and run reads them from there.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

/**
 * Interactor for channel deleting
 */
public class DeleteChannelImpl implements DeleteChannel {

    private IChannelDataStore mDataStore;
    private DeleteChannelCallback mDeleteCallback;

    private int mParam;

    public DeleteChannelImpl(IChannelDataStore dataStore) {
        mDataStore = dataStore;
    }

    @Override
    public void execute(int param, DeleteChannelCallback deleteCallback) {
        mParam = param;
        mDeleteCallback = deleteCallback;
        run();
    }

    @Override
    public void run() {
        // The inner callback reads mDeleteCallback only when it fires, so a later execute that
        // replaces the field redirects this result. A null callback drops the outcome without
        // notice.
        mDataStore.deleteEntity(mParam, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object t) {
                if (mDeleteCallback != null) {
                    mDeleteCallback.onSuccess();
                }
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mDeleteCallback != null) {
                    mDeleteCallback.onError(exceptionBundle);
                }
            }
        });
    }
}
