/*
 * Maps a string key to a new episode loader. The key must equal the target class's toString()
 * value.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;

import java.util.List;

public class EpisodeLoaderFactory {
    /**
     * The id means a channel id for ChannelEpisodeLoader and a playlist id for
     * PlaylistEpisodeLoader; the other loaders ignore it.
     */
    public static EpisodeLoader<List<Episode>> createLoader(Context context, String loaderKey, int id, IEpisodeDataStore dataStore) {
        EpisodeLoader episodeLoader = null;
        if (loaderKey != null) {
            // Class.toString() prefixes the name with "class ", so the key for this branch is
            // "class com.j.everydaypodcast.presentation.loader.ChannelEpisodeLoader" and a bare
            // class name matches no branch.
            if (loaderKey.equals(ChannelEpisodeLoader.class.toString())) {
                episodeLoader = new ChannelEpisodeLoader(context, id, dataStore);
            } else if (loaderKey.equals(DownloadEpisodeLoader.class.toString())) {
                episodeLoader = new DownloadEpisodeLoader(context, dataStore);
            } else if (loaderKey.equals(FavoriteEpisodeLoader.class.toString())) {
                episodeLoader = new FavoriteEpisodeLoader(context, dataStore);
            } else if (loaderKey.equals(PlaylistEpisodeLoader.class.toString())) {
                episodeLoader = new PlaylistEpisodeLoader(context, dataStore, id);
            } else if (loaderKey.equals(WhatToLearnEpisodeLoader.class.toString())) {
                episodeLoader = new WhatToLearnEpisodeLoader(context, dataStore);
            } else if (loaderKey.equals(PlayHistoryLoader.class.toString())) {
                episodeLoader = new PlayHistoryLoader(context, dataStore);
            } else if (loaderKey.equals(PlayingListLoader.class.toString())) {
                episodeLoader = new PlayingListLoader(context);
            }
        }
        // A null key or a key that matches no branch returns null, so callers must check for it.
        return episodeLoader;
    }
}
