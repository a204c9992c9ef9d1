/*
 * Declares a lookup of a single episode by id, answered through a detail callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeDetail extends Interactor {
    void execute(int episodeId, InteractorCallback.ResultDetailCallback episodeDetailCallback);
}
