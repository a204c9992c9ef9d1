package com.j.everydaypodcast.domain.interactor.channel;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

/**
 * Looks up one channel by its feed URL; the result comes only through the callback.
 */
public interface GetChannelByFeedUrl extends Interactor {

    /**
     * Get channel by feed url.
     *
     * @param feedUrl is a String as url
     * @param callback is the call back class
     */
    public void execute(String feedUrl, InteractorCallback.ResultDetailCallback<Channel> callback);
}
