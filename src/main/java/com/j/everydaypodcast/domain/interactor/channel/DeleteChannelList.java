package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.Interactor;

import java.util.List;

/**
 * Use case for deleting a list of channels; success reports nothing about individual items.
 */
public interface DeleteChannelList extends Interactor {

    /**
     * Delete channel list
     *
     * @param param is the list we want to delete
     * @param callback is the callback context
     */
    void execute(List<Channel> param, DeleteChannelListCallback callback);

    /**
     * Get deleting callback
     */
    public interface DeleteChannelListCallback {
        void onSuccess();
        void onError(ExceptionBundle error);
    }
}
