/*
 * Declares a paged query behind the store's 30-day lookup, which reports through a list callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodesByRecent30Days extends Interactor {
    void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback callback);
}
