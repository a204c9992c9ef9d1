/*
 * Declares a command that marks an episode, by id, as deleted and returns an Episode through a
 * typed detail callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface MarkDeleteEpisode extends Interactor {
    void execute(int episodeId, InteractorCallback.ResultDetailCallback<Episode> markDeleteCallback);
}
