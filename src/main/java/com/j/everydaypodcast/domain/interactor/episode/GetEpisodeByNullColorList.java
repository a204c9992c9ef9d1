/*
 * Declares a parameterless episode query answered through a list callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeByNullColorList extends Interactor {

  void execute(InteractorCallback.ResultListCallback callback);
}
