/*
 * Fetches a channel list from the injected IChannelDataStore and forwards it to a
 * GetChannelListCallback. execute stores the callback and then calls run, which queries
 * getEntityList.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

import java.util.List;

public class GetChannelListImpl implements GetChannelList {

    private IChannelDataStore mDataStore;
    private GetChannelListCallback mRepositoryCallback;

    public GetChannelListImpl(IChannelDataStore dataStore) {
        mDataStore = dataStore;
    }

    @Override
    public void execute(GetChannelListCallback repositoryCallback) {
        mRepositoryCallback = repositoryCallback;
        run();
    }

    @Override
    public void run() {
        // Passes 0 for both leading arguments of getEntityList, and the store decides what they
        // select. The inner callback reads mRepositoryCallback when it fires, so replacing it with
        // another execute redirects pending results.
        mDataStore.getEntityList(0, 0, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object t) {
                if (mRepositoryCallback != null) {
                    mRepositoryCallback.onSuccess((List<Channel>) t);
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
}
