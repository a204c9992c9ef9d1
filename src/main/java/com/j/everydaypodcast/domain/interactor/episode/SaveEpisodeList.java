/*
 * Declares the contract for saving a list of episodes, whose outcome is delivered through a list
 * callback instead of a return value.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public interface SaveEpisodeList extends Interactor {
    void execute(List<Episode> param, InteractorCallback.ResultListCallback saveEpisodeListCallback);
}
