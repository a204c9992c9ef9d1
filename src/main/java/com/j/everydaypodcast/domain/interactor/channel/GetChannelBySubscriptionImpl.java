/*
 * Fetches subscribed channels from the injected IChannelDataStore and forwards them to a
 * GetChannelBySubscriptionCallback. execute stores the callback and calls run. run queries
 * getBySubscription and casts the untyped result to a channel list.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

import java.util.List;

public class GetChannelBySubscriptionImpl implements GetChannelBySubscription {

    private IChannelDataStore mChannelDataStore;
    private GetChannelBySubscriptionCallback mCallback;

    public GetChannelBySubscriptionImpl(IChannelDataStore dataStore) {
        mChannelDataStore = dataStore;
    }

    @Override
    public void execute(GetChannelBySubscriptionCallback callback) {
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        mChannelDataStore.getBySubscription(new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object t) {
                if (mCallback != null) {
                    // The cast checks only that the result is a List; element types stay
                    // unchecked. A non-Channel element fails later, where it is read as a Channel,
                    // and a null result passes through as null.
                    mCallback.onSuccess((List<Channel>) t);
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
