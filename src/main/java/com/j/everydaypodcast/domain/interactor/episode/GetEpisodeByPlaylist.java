/*
 * Declares a paged episode query for one playlist, which reports the resulting list through a list
 * callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeByPlaylist extends Interactor {
    void execute(int limit, int pageIndex, int playlistId, InteractorCallback.ResultListCallback callback);
}
