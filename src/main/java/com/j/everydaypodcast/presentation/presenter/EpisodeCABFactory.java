/*
 * Picks the contextual action bar handler for an episode list from the name of the loader that
 * filled it. Download, favorite and playlist lists get handlers that can change the selected
 * episodes. Channel, what-to-learn and play-history lists, a null type and any unmatched type all
 * get EpisodeDefaultCAB.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;

import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.presentation.loader.ChannelEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.DownloadEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.FavoriteEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.PlayHistoryLoader;
import com.j.everydaypodcast.presentation.loader.PlaylistEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.WhatToLearnEpisodeLoader;

public class EpisodeCABFactory {

    public static EpisodeCAB createCAB(Context context,
                                       IEpisodeDataStore store,
                                       EpisodeCAB.EpisodeCABView callback,
                                       String loaderType) {
        // Matching uses Class.toString(), which puts "class " before the qualified name, so
        // callers must pass that exact form. For example, getName() of FavoriteEpisodeLoader lacks
        // the prefix, so it falls through to the default handler.
        if (loaderType != null) {
            if (loaderType.equals(ChannelEpisodeLoader.class.toString())) {
                return new EpisodeDefaultCAB();
            } else if (loaderType.equals(DownloadEpisodeLoader.class.toString())) {
                return new EpisodeDownloadCAB(context, store, callback);
            } else if (loaderType.equals(FavoriteEpisodeLoader.class.toString())) {
                return new EpisodeFavoriteCAB(context, store, callback);
            } else if (loaderType.equals(PlaylistEpisodeLoader.class.toString())) {
                return new EpisodePlaylistCAB(context, store, callback);
            } else if (loaderType.equals(WhatToLearnEpisodeLoader.class.toString())) {
                return new EpisodeDefaultCAB();
            } else if (loaderType.equals(PlayHistoryLoader.class.toString())) {
                return new EpisodeDefaultCAB();
            }
        }

        return new EpisodeDefaultCAB();
    }
}
