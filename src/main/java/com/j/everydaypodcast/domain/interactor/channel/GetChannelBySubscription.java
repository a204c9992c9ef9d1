/*
 * Contract for loading the channels marked as subscribed. On success it delivers them as a list;
 * on failure it delivers an ExceptionBundle, both through its own nested callback interface.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.Interactor;

import java.util.List;

/**
 * Get all subscribed channels
 */
public interface GetChannelBySubscription extends Interactor {

    public void execute(GetChannelBySubscriptionCallback callback);

    public interface GetChannelBySubscriptionCallback {
        void onSuccess(List<Channel> result);
        void onError(ExceptionBundle exceptionBundle);
    }
}
