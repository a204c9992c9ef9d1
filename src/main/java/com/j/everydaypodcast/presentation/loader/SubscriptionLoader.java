/*
 * Loads the channels returned by GetChannelBySubscriptionImpl in the background, with no paging.
 * The channels from the success callback are copied into the list that syncLoad returns, and an
 * empty result marks the end.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelBySubscription;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelBySubscriptionImpl;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionLoader extends AbstractLoader<List<Channel>> {
    private IChannelDataStore mChannelDataStore;

    public SubscriptionLoader(Context context, IChannelDataStore channelDataStore) {
        super(context);
        mChannelDataStore = channelDataStore;
    }

    @Override
    public List<Channel> syncLoad() {
        final List<Channel> result = new ArrayList<>();

        // This interactor takes only a callback, so every load asks for the whole set. The
        // delivered list is whatever onSuccess added before execute returned.
        new GetChannelBySubscriptionImpl(mChannelDataStore).execute(new GetChannelBySubscription.GetChannelBySubscriptionCallback() {
            @Override
            public void onSuccess(List<Channel> channelList) {
                result.addAll(channelList);
                // An empty channel list sets mReachEnd and makes canLoadMore false, and a
                // non-empty one clears it.
                mReachEnd = channelList.size() == 0;
            }

            // On error the returned list stays empty and mReachEnd keeps its previous value.
            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });

        return result;
    }
}
