// Working replacement for Fetch2's FetchListener: Fetch calls it on the main thread.
package com.tonyodev.fetch2;

import androidx.annotation.NonNull;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * Fetch here never calls onDownloadBlockUpdated, and always passes false as waitingOnNetwork to
 * onQueued.
 */
public interface FetchListener {
    void onAdded(@NonNull Download download);

    void onQueued(@NonNull Download download, boolean waitingOnNetwork);

    void onWaitingNetwork(@NonNull Download download);

    void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks);

    void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks);

    void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(@NonNull Download download);

    void onError(@NonNull Download download, @NonNull Error error, Throwable throwable);

    void onPaused(@NonNull Download download);

    void onResumed(@NonNull Download download);

    void onCancelled(@NonNull Download download);

    void onRemoved(@NonNull Download download);

    void onDeleted(@NonNull Download download);
}
