/*
 * Declares removing a playlist by its integer id, with completion signalled through a callback
 * that carries no value.
 */
package com.j.everydaypodcast.domain.interactor.playlist;

import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface DeletePlaylist extends Interactor {
    void execute(int  playlistId, InteractorCallback.ResultNoneCallback callback);
}
