/*
 * Declares fetching one Playlist by its integer id, with the result delivered to a typed detail
 * callback.
 */
package com.j.everydaypodcast.domain.interactor.playlist;

import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetPlaylistDetail extends Interactor {
    void execute(int playlistId, InteractorCallback.ResultDetailCallback<Playlist> callback);
}
