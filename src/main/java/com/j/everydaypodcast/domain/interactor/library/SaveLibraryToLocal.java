/*
 * Declares the contract for writing a list of channels through a library data store, reporting the
 * outcome through a typed list callback.
 */
package com.j.everydaypodcast.domain.interactor.library;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public interface SaveLibraryToLocal extends Interactor {
    void execute(List<Channel> channels, InteractorCallback.ResultListCallback<Channel> callback);
}
