/*
 * Declares a paged episode query that takes a limit and page index and answers through a raw list
 * callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeBy7Days extends Interactor {

  void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback listCallback);
}
