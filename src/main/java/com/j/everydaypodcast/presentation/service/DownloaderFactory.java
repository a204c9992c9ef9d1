/*
 * Hands callers the shared DownloaderImpl, binding it on first use.
 */
package com.j.everydaypodcast.presentation.service;

import android.content.Context;

public class DownloaderFactory {

    public static Downloader getDownloader(Context context) {
        return DownloaderImpl.getInstance(context);
    }
}
