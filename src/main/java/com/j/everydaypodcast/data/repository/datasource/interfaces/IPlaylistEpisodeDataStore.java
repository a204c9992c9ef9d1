/*
 * Adds deletes to the playlist-episode link store, either by episode within one playlist or by
 * whole playlists. Singular forms take one id and plural forms take a list. Callbacks are typed to
 * PlaylistEpisode or to a list of them.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.PlaylistEpisode;

import java.util.List;

public interface IPlaylistEpisodeDataStore extends DataStore<PlaylistEpisode> {

    void deleteByEpisodeId(int episodeId, int playlistId, DataStore.DataStoreCallback<PlaylistEpisode> callback);

    void deleteByEpisodeIds(List<Integer> ids, int playlistId, DataStore.DataStoreCallback<List<PlaylistEpisode>> callback);

    void deleteByPlaylistId(int playlistId, DataStore.DataStoreCallback<List<PlaylistEpisode>> callback);

    void deleteByPlaylistIds(List<Integer> ids, DataStore.DataStoreCallback<List<PlaylistEpisode>> callback);
}
