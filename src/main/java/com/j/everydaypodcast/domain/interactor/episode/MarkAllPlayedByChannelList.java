/*
 * Declares a mark-all-played command limited to one channel id, with a callback that carries no
 * result.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface MarkAllPlayedByChannelList extends Interactor {
    void execute(int channelId, InteractorCallback.ResultNoneCallback callback);
}
