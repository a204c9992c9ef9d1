/*
 * Declares a paged query over the full episode list, which reports through a list callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeList extends Interactor {
    void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback listCallback);
}
