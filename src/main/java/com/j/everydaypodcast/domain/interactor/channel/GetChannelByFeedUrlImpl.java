/*
 * Looks up one channel by its feed URL in the injected IChannelDataStore. It forwards the typed
 * result or error to a ResultDetailCallback. execute checks its arguments, stores them in fields,
 * then calls run.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class GetChannelByFeedUrlImpl implements GetChannelByFeedUrl {

    private IChannelDataStore mDataStore;
    private InteractorCallback.ResultDetailCallback<Channel> mCallback;
    private String mFeedUrl;

    public GetChannelByFeedUrlImpl(IChannelDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(String feedUrl, InteractorCallback.ResultDetailCallback<Channel> callback) {
        // Rejecting nulls here is what lets the store callbacks below use mCallback without a null
        // check. run reads both fields, so it depends on execute having set them first.
        if (feedUrl == null || callback == null) {
            throw new IllegalArgumentException("Feed url or call back object is null");
        }
        this.mFeedUrl = feedUrl;
        this.mCallback = callback;
        run();
    }

    @Override
    public void run() {
        // The store callback is typed with Channel, so the result reaches the caller with no cast.
        // A null Channel from the store is passed on unchanged.
        mDataStore.getByFeedUrl(mFeedUrl, new DataStore.DataStoreCallback<Channel>() {
            @Override
            public void onSuccess(Channel t) {
                mCallback.onSuccess(t);
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                mCallback.onError(exceptionBundle);
            }
        });
    }
}
