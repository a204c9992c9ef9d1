/*
 * Declares a paged query for favorite episodes, taking a limit and a page number.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeByFavoriteList extends Interactor {

  void execute(int limit, int page, final InteractorCallback.ResultListCallback listCallback);
}
