package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.Interactor;

import java.util.List;

/**
 * Save channel list
 */
public interface SaveChannelList extends Interactor {

    /**
     * Save a list of channels
     *
     * @param param list of channels
     * @param callback call back object
     */
    void execute(List<Channel> param, SaveChannelListCallback callback);

    /**
     * Save channel callback object
     */
    public interface SaveChannelListCallback {
        /**
         * Success carries a list produced by the store; callers should not assume it is the list
         * passed in.
         */
        void onSuccess(List<Channel> result);
        void onError(ExceptionBundle exceptionBundle);
    }

}
