package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.Interactor;

import java.util.List;

/**
 * Get list of channels based on null color value
 */
public interface GetChannelListByNullColor extends Interactor {

    /**
     * The store selects channels with a null color; the selection rule lives in the data store.
     */
    public void execute(GetChannelListByNullColorCallback callback);

    /**
     * Get callback containing the channel list.
     */
    public interface GetChannelListByNullColorCallback {
        void onSuccess(List<Channel> result);
        void onError(ExceptionBundle error);
    }

}
