/*
 * Declares a mark-all-played command over the whole store, with a completion callback that carries
 * no result.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface MarkAllPlayed extends Interactor {
    void execute(InteractorCallback.ResultNoneCallback callback);
}
