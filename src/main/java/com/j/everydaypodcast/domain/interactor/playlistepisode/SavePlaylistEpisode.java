/*
 * Declares the use case that persists one PlaylistEpisode and reports the data store's answer.
 */
package com.j.everydaypodcast.domain.interactor.playlistepisode;

import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface SavePlaylistEpisode extends Interactor {
    /**
     * The callback is a raw type, so its result arrives untyped.
     */
    void execute(PlaylistEpisode playlistEpisode, InteractorCallback.ResultDetailCallback callback);
}
