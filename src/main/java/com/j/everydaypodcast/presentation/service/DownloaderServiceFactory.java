/*
 * Builds the explicit intent that DownloaderImpl uses to start and bind DownloaderServiceImpl.
 */
package com.j.everydaypodcast.presentation.service;

import android.content.Context;
import android.content.Intent;

public class DownloaderServiceFactory {

    public static Intent createServiceIntent(Context context) {
        return new Intent(context, DownloaderServiceImpl.class);
    }
}
