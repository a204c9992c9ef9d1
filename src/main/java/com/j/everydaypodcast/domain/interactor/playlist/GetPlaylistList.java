/*
 * Declares the request for all playlists. It uses a raw list callback, so the element type is not
 * fixed.
 */
package com.j.everydaypodcast.domain.interactor.playlist;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetPlaylistList extends Interactor {
    void execute(InteractorCallback.ResultListCallback callback);
}
