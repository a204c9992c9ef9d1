/*
 * Declares a paged episode query on the store's download listing, taking a limit and page index.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeByDownloadList extends Interactor {

  void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback callback);
}
