/*
 * Declares a use case that deletes the episodes linked to one channel id.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface DeleteEpisodeByChannelList extends Interactor {

  void execute(int channelId, InteractorCallback.ResultNoneCallback callback);
}
