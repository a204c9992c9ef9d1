/*
 * Declares the service side of downloading, mirroring Downloader except that download returns
 * nothing, because the accept-or-refuse checks happen in DownloaderImpl. DownloaderImpl casts the
 * binder it gets to LocalBinder and calls these methods through the returned service.
 */
package com.j.everydaypodcast.presentation.service;

import android.app.Service;

import com.j.everydaypodcast.data.model.Episode;

import java.util.List;

public abstract class DownloaderService extends Service {

    public abstract List<Episode> getDownloadList();

    public abstract void setLimitDownloads(int limit);

    public abstract void download(Episode episode);

    public abstract void pause(Episode episode);

    public abstract void resume(Episode episode);

    public abstract void stop(Episode episode);

    public abstract void remove(Episode episode);

    public abstract void delete(Episode episode);

    public abstract void clear();

    public abstract void retryAll();

    /**
     * Narrows the package-level LocalBinder for download services; it adds no members.
     */
    public static abstract class LocalBinder<T>
            extends com.j.everydaypodcast.presentation.service.LocalBinder<T> {
    }
}
