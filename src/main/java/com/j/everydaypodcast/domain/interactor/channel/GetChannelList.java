package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.Interactor;

import java.util.List;

/**
 * Get channel list
 */
public interface GetChannelList extends Interactor {

    /**
     * Execute the use case
     *
     * @param callback is the callback object
     */
    public void execute(GetChannelListCallback callback);

    /**
     * Get channel list callback
     */
    public interface GetChannelListCallback {
        /**
         * Result list comes straight from the data store; no paging parameters are exposed to
         * callers.
         */
        void onSuccess(List<Channel> result);
        void onError(ExceptionBundle exceptionBundle);
    }
}
