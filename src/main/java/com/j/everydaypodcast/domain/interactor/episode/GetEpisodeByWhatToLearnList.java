/*
 * Declares a paged episode query for the what-to-learn list, which delivers results through a list
 * callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetEpisodeByWhatToLearnList extends Interactor {
    void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback callback);
}
