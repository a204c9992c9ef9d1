/*
 * Declares a use case that deletes a given list of Episode objects and reports only success or
 * failure.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public interface DeleteEpisodeList extends Interactor {

  void execute(List<Episode> param, InteractorCallback.ResultNoneCallback callback);
}
