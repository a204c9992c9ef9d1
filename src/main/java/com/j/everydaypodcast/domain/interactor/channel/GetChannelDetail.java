/*
 * Contract for loading one channel by its integer id, reporting the Channel or an ExceptionBundle
 * through the nested callback.
 */
package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.Interactor;

/**
 * Get channel detail
 */
public interface GetChannelDetail extends Interactor {

    void execute(int channelId, GetChannelDetailCallback callback);

    public interface GetChannelDetailCallback {
        void onSuccess(Channel result);
        void onError(ExceptionBundle exceptionBundle);
    }
}
