/*
 * Loads one channel's detail from the injected IChannelDataStore by id. execute sets the callback
 * and id, then calls run, which passes the stored id to getEntityDetail and forwards the outcome.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

public class GetChannelDetailImpl implements GetChannelDetail {

    private IChannelDataStore mDataStore;
    private int mChannelId;
    private GetChannelDetailCallback mRepositoryCallback;

    public GetChannelDetailImpl(IChannelDataStore dataStore) {
        mDataStore = dataStore;
    }

    @Override
    public void run() {
        mDataStore.getEntityDetail(mChannelId, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object t) {
                if (mRepositoryCallback != null) {
                    // The cast throws ClassCastException if the store returns something other than
                    // a Channel. A null result reaches the caller as null.
                    mRepositoryCallback.onSuccess((Channel) t);
                }
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mRepositoryCallback != null) {
                    mRepositoryCallback.onError(exceptionBundle);
                }
            }
        });
    }

    @Override
    public void execute(int channelId, GetChannelDetailCallback repositoryCallback) {
        // run reads these fields rather than taking arguments, so both must be set first. Without
        // a prior execute, run queries id 0 and has no callback to report to.
        mRepositoryCallback = repositoryCallback;
        mChannelId = channelId;
        run();
    }
}
