/*
 * Asks the episode store to mark one channel's episodes as played, then reports completion or
 * failure to a callback that carries no result. execute stores the channel id and the callback and
 * immediately calls run, which passes the id to the store.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class MarkAllPlayedByChannelListImpl implements MarkAllPlayedByChannelList {
    private IEpisodeDataStore mDataStore;

    private int mChannelId;

    private InteractorCallback.ResultNoneCallback mCallback;

    public MarkAllPlayedByChannelListImpl(IEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int channelId, InteractorCallback.ResultNoneCallback callback) {
        mChannelId = channelId;
        mCallback = callback;

        run();
    }

    @Override
    public void run() {
        // Even with a null callback the store call still happens; only the notification is
        // skipped.
        mDataStore.markAllPlayedByChannel(mChannelId, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                // Any object the store returns on success is ignored, so the caller only learns
                // that the operation finished.
                if (mCallback != null) {
                    mCallback.onSuccess();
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
