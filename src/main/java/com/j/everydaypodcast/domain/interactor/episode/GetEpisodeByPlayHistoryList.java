/*
 * Declares a paged play-history episode query, taking a limit, a page index and a list callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeByPlayHistoryList extends Interactor{

  void execute(int mLimit, int mPageIndex, final InteractorCallback.ResultListCallback listCallback);
}
