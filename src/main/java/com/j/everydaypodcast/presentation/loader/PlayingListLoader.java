/*
 * Returns the current playing list from the PlayingListFactory singleton in one load, with no
 * paging.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;

import java.util.List;

public class PlayingListLoader extends EpisodeLoader<List<Episode>> {
    public PlayingListLoader(Context context) {
        super(context);
    }

    @Override
    public List<Episode> syncLoad() {
        List<Episode> list = PlayingListFactory.getInstance().get();
        // Setting this on every load keeps canLoadMore false, so no further pages are requested.
        mReachEnd = true;
        return list;
    }
}
