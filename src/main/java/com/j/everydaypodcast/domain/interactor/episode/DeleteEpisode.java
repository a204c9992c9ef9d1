/*
 * Declares a use case that deletes one episode by int id and reports only success or error.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface DeleteEpisode extends Interactor {

  void execute(int id, InteractorCallback.ResultNoneCallback deleteCallback);
}
