/*
 * Playlist store that uses only the generic DataStore operations.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.Playlist;

public interface IPlaylistDataStore extends DataStore<Playlist> {
}
