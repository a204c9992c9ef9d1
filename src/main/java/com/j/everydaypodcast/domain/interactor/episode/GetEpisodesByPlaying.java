/*
 * Declares a paged episode query behind the store's by-playing lookup, which answers through a
 * list callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodesByPlaying extends Interactor {

    void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback callback);

}
