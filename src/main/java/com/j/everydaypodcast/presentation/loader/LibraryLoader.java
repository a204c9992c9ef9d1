/*
 * Loads the full channel list in the background through GetChannelListImpl, with no page size or
 * index. Channels that arrive in the success callback are copied into the list that syncLoad
 * returns.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelList;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelListImpl;

import java.util.ArrayList;
import java.util.List;

public class LibraryLoader extends AbstractLoader<List<Channel>> {
    private IChannelDataStore mChannelDataStore;

    public LibraryLoader(Context context, IChannelDataStore channelDataStore) {
        super(context);
        mChannelDataStore = channelDataStore;
    }

    @Override
    public List<Channel> syncLoad() {
        final List<Channel> data = new ArrayList<>();

        // Whatever onSuccess added before execute returned is what gets delivered.
        new GetChannelListImpl(mChannelDataStore).execute(new GetChannelList.GetChannelListCallback() {
            @Override
            public void onSuccess(List<Channel> channelList) {
                data.addAll(channelList);
                // Only an empty channel list sets mReachEnd, which makes canLoadMore false.
                mReachEnd = channelList.size() == 0;
            }

            // On error the returned list is empty and mReachEnd is left unchanged.
            @Override
            public void onError(ExceptionBundle exceptionBundle) {
            }
        });
        return data;
    }
}
