/*
 * Asks the system media scanner to index files by broadcasting one scan intent per path. An
 * instance collects paths with addToScanList, and scanMediaFiles sends them all and then empties
 * the list; scanMedia can also be called directly for a single file. The mime-to-extension map
 * starts empty here.
 */
package com.j.everydaypodcast.presentation.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MediaScanner {

    public static final String TAG = "MediaScanner";

    private ArrayList<String> mFilesToScan = new ArrayList<String>();
    private Map<String, String> mimeExtensionMap = new HashMap<String, String>();

    public String getFileExtensionFrom(String mimeType) {
        return mimeExtensionMap.get(mimeType);
    }

    public static void scanMedia(Context ctx, String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        ctx.sendBroadcast(scanFileIntent);
    }

    public void addToScanList(String path) {
        mFilesToScan.add(path);
    }

    public void scanMediaFiles(Context ctx) {
        // With nothing queued, only an error is logged and no broadcast is sent.
        if (mFilesToScan == null || mFilesToScan.isEmpty()) {
            Timber.e("Media scan requested when nothing to scan");
            return;
        }
        for (String path : mFilesToScan) {
            scanMedia(ctx, path);
        }
        // Clearing after the broadcasts means a repeated call does not rescan the same paths.
        mFilesToScan.clear();
    }
}
