/*
 * Deletes episodes by channel through an injected episode data store. execute records the channel
 * id and callback, then run calls deleteByChannel. The store's success value is discarded: the
 * caller receives only onSuccess() with no argument, or onError with the store's bundle.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class DeleteEpisodeByChannelListImpl implements DeleteEpisodeByChannelList {

    private IEpisodeDataStore mDataStore;
    private int mChannelId;
    private InteractorCallback.ResultNoneCallback mCallback;

    public DeleteEpisodeByChannelListImpl(IEpisodeDataStore dataStore) {

        mDataStore = dataStore;
    }

    @Override
    public void execute(int channelId, InteractorCallback.ResultNoneCallback callback) {

        mChannelId = channelId;
        mCallback = callback;

        this.run();
    }

    /**
     * Calling run without a prior execute sends channel id 0 to the store and drops the reply,
     * because the callback field is still null.
     */
    @Override
    public void run() {

        mDataStore.deleteByChannel(mChannelId, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object item) {

                // When the callback is null, the store call has already been made, so the deletion
                // request proceeds even though nobody is told the result.
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onError(ExceptionBundle bundle) {

                if (mCallback != null) {
                    mCallback.onError(bundle);
                }
            }
        });
    }
}
