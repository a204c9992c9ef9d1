package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.Interactor;

/**
 * Delete channel
 */
public interface DeleteChannel extends Interactor {

    /**
     * Delete channel
     *
     * @param id is an int that identifies the channel
     * @param callback is the callback object
     */
    void execute(int id, DeleteChannelCallback callback);

    /**
     * Delete channel callback
     */
    public interface DeleteChannelCallback {
        /**
         * Success carries no value; any result object from the store is dropped.
         */
        void onSuccess();
        void onError(ExceptionBundle error);
    }
}
