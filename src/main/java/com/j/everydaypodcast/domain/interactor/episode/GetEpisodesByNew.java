/*
 * Declares a paged query for new episodes, which returns results through a list callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodesByNew extends Interactor {

    void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback callback);

}
