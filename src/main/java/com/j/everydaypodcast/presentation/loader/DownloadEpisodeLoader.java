/*
 * Returns the whole download list in one load, taken from the downloader that DownloaderFactory
 * supplies for this context. Because mReachEnd is set on every load, canLoadMore reports false
 * afterwards.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.presentation.service.DownloaderFactory;

import java.util.List;

public class DownloadEpisodeLoader extends EpisodeLoader<List<Episode>> {
    public DownloadEpisodeLoader(Context context, IEpisodeDataStore dataStore) {
        super(context);
    }

    @Override
    public List<Episode> syncLoad() {
        List<Episode> downloadList = DownloaderFactory.getDownloader(getContext()).getDownloadList();
        // Paging does not apply here, so the limit and page index are not read.
        mReachEnd = true;
        return downloadList;
    }
}
