/*
 * Fetches a channel list through the store's getByNullColorList query and forwards it to a
 * GetChannelListByNullColorCallback. execute stores the callback and calls run, which passes an
 * untyped store callback that casts the result.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

import java.util.List;

public class GetChannelListByNullColorImpl implements GetChannelListByNullColor{

    private IChannelDataStore mDataStore;
    private GetChannelListByNullColorCallback mCallback;

    public GetChannelListByNullColorImpl(IChannelDataStore dataStore) {
        // Rejecting a null store at construction lets run call it without a check. The callback,
        // by contrast, may be null, and then both outcomes are dropped.
        if (dataStore == null) {
            throw new IllegalArgumentException("Require ColorDataStore argument");
        }
        mDataStore = dataStore;
    }

    @Override
    public void execute(GetChannelListByNullColorCallback callback) {
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        mDataStore.getByNullColorList(new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object t) {
                if (mCallback != null) {
                    // This cast checks only the List type, not the element type.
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
