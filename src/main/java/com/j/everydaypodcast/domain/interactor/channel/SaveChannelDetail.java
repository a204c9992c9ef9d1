package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.Interactor;

/**
 * Save channel detail
 */
public interface SaveChannelDetail extends Interactor {

    /**
     * Save channel detail.
     *
     * @param channel is a Channel object
     * @param callback is the call back object
     */
    void execute(Channel channel, SaveChannelDetailCallback callback);

    /**
     * Save channel detail callback
     */
    public interface SaveChannelDetailCallback {
        /**
         * Success hands back the channel object reported by the store, not the argument passed to
         * execute.
         */
        void onSuccess(Channel result);
        void onError(ExceptionBundle exceptionBundle);
    }
}
