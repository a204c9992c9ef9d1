/*
 * Declares the use case that removes a playlist's entries for a list of episode ids and reports a
 * list of PlaylistEpisode records.
 */
package com.j.everydaypodcast.domain.interactor.playlistepisode;

import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public interface DeleteByEpisodeList extends Interactor {
    /**
     * The callback receives whatever list the data store hands back for the deletion.
     */
    void execute(List<Integer> episodeIds, int playlistId, InteractorCallback.ResultListCallback<PlaylistEpisode> callback);
}
