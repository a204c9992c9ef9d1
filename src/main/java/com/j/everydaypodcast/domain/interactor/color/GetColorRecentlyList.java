/*
 * Declares a use case that fetches a limited list of recent Color records and returns them through
 * a list callback.
 */
package com.j.everydaypodcast.domain.interactor.color;

import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetColorRecentlyList extends Interactor {

  void execute(long limit, InteractorCallback.ResultListCallback<Color> callback);
}
