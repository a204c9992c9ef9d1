/*
 * Declares a use case that loads the episodes matching a list of integer ids, returned as typed
 * Episode results.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public interface GetEpisodeByIdsList extends Interactor {

  void execute(List<Integer> ids, InteractorCallback.ResultListCallback<Episode> callback);
}
