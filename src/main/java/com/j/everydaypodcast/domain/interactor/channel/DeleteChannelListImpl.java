/*
 * Deletes a list of channels through the injected IChannelDataStore and reports only success or
 * failure to the caller. execute stores the list and callback in fields, then calls run, which
 * passes that list to deleteEntityList.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

import java.util.List;

/**
 * Serving deleting channel list
 */
public class DeleteChannelListImpl implements DeleteChannelList {

    private IChannelDataStore mDataStore;
    private DeleteChannelListCallback mDeleteChannelListCallback;

    private List<Channel> mParam;

    public DeleteChannelListImpl(IChannelDataStore dataStore) {
        mDataStore = dataStore;
    }

    @Override
    public void execute(List<Channel> param, DeleteChannelListCallback callback) {
        mParam = param;
        mDeleteChannelListCallback = callback;
        run();
    }

    @Override
    public void run() {
        mDataStore.deleteEntityList(mParam, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object t) {
                // Any object the store hands back on success is discarded, so the caller learns
                // only that the delete finished. A null callback leaves both outcomes unreported.
                // The field is read when the store calls back, not when run starts.
                if (mDeleteChannelListCallback != null) {
                    mDeleteChannelListCallback.onSuccess();
                }
            }

            @Override
            public void onError(ExceptionBundle error) {
                if (mDeleteChannelListCallback != null) {
                    mDeleteChannelListCallback.onError(error);
                }
            }
        });
    }
}
