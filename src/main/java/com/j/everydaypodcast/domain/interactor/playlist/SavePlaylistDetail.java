/*
 * Declares saving one Playlist, with the stored Playlist returned through a typed detail callback.
 */
package com.j.everydaypodcast.domain.interactor.playlist;

import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface SavePlaylistDetail extends Interactor {
    void execute(Playlist param, InteractorCallback.ResultDetailCallback<Playlist> callback);
}
