/*
 * Declares a command that takes a whole Episode object and answers through a raw, untyped detail
 * callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface SaveEpisodeDetail extends Interactor {
    void execute(Episode episode, InteractorCallback.ResultDetailCallback resultDetailCallback);
}
