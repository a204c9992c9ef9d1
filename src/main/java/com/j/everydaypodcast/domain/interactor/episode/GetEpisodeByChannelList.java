/*
 * Declares a paged query for the episodes of one channel, given channel id, limit and page index.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeByChannelList extends Interactor {

  void execute(int channelId, int limit, int pageIndex, InteractorCallback.ResultListCallback listCallback);
}
