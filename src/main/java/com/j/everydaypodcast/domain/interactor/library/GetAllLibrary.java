/*
 * Declares the request to load every library Channel, with results arriving through a typed list
 * callback.
 */
package com.j.everydaypodcast.domain.interactor.library;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetAllLibrary extends Interactor {
    void execute(InteractorCallback.ResultListCallback<Channel> callback);
}
