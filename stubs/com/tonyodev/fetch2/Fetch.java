// Working replacement for Fetch2's Fetch: downloads each Request over HTTP through the configured
// OkHttpDownloader into its file, at most downloadConcurrentLimit at a time on worker threads, and
// reports to the FetchListeners and Func callbacks on the main thread. A request waits while its
// NetworkType is not met. Downloads are kept in memory by the instance, not across restarts.
package com.tonyodev.fetch2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.Response;

public class Fetch {
    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private int concurrentLimit;
    private int running;
    private volatile boolean closed;

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.concurrentLimit = configuration.downloadConcurrentLimit;
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Running downloads stop where they are; no callback follows.
     */
    public synchronized void close() {
        closed = true;
        listeners.clear();
        executor.shutdown();
    }

    public void getDownloads(Func<List<Download>> func) {
        final List<Download> list;
        synchronized (this) {
            list = new ArrayList<>(downloads.values());
        }
        mainHandler.post(() -> func.call(list));
    }

    public synchronized void setDownloadConcurrentLimit(int limit) {
        concurrentLimit = limit;
        startNext();
    }

    /**
     * A request whose download is already queued, running or paused is refused.
     */
    public void enqueue(Request request, Func<Request> func, Func<Error> func2) {
        final Download download = new Download(request);
        synchronized (this) {
            Download old = downloads.get(request.id);
            if (old != null && (old.status == Status.QUEUED || old.status == Status.DOWNLOADING
                    || old.status == Status.PAUSED)) {
                mainHandler.post(() -> func2.call(new Error(
                        new IllegalStateException("Request already in the queue: " + request.url))));
                return;
            }
            downloads.put(request.id, download);
            mainHandler.post(() -> func.call(request));
            post(listener -> listener.onAdded(download));
            post(listener -> listener.onQueued(download, false));
            startNext();
        }
    }

    public synchronized void pause(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.QUEUED || download.status == Status.DOWNLOADING)) {
            download.status = Status.PAUSED;
            post(listener -> listener.onPaused(download));
        }
    }

    /**
     * Also starts queued downloads whose network has come back.
     */
    public synchronized void resume(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status == Status.PAUSED) {
            download.status = Status.QUEUED;
            post(listener -> listener.onResumed(download));
        }
        startNext();
    }

    /**
     * Also starts queued downloads whose network has come back.
     */
    public synchronized void retry(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.FAILED || download.status == Status.CANCELLED)) {
            download.status = Status.QUEUED;
            post(listener -> listener.onQueued(download, false));
        }
        startNext();
    }

    /**
     * The download is kept (CANCELLED, for retry); its partial file is deleted.
     */
    public synchronized void cancel(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.QUEUED || download.status == Status.DOWNLOADING
                || download.status == Status.PAUSED)) {
            download.status = Status.CANCELLED;
            download.downloaded = 0;
            new File(download.request.file).delete();
            post(listener -> listener.onCancelled(download));
        }
    }

    /**
     * Forgets the download and keeps its file.
     */
    public synchronized void remove(int id) {
        Download download = downloads.remove(id);
        if (download != null) {
            download.status = Status.REMOVED;
            post(listener -> listener.onRemoved(download));
        }
    }

    public synchronized void removeAll() {
        for (Integer id : new ArrayList<>(downloads.keySet())) {
            remove(id);
        }
    }

    /**
     * Forgets the download and deletes its file.
     */
    public synchronized void delete(int id) {
        Download download = downloads.remove(id);
        if (download != null) {
            download.status = Status.DELETED;
            new File(download.request.file).delete();
            post(listener -> listener.onDeleted(download));
        }
    }

    private void post(Consumer<FetchListener> call) {
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                call.accept(listener);
            }
        });
    }

    /**
     * Starts queued downloads, HIGH priority first, while fewer than the limit run.
     */
    private synchronized void startNext() {
        if (closed) {
            return;
        }
        List<Download> queued = new ArrayList<>();
        for (Download download : downloads.values()) {
            if (download.status == Status.QUEUED) {
                queued.add(download);
            }
        }
        queued.sort((a, b) -> b.request.priority.compareTo(a.request.priority));
        for (Download download : queued) {
            if (running >= concurrentLimit) {
                return;
            }
            if (!isNetworkAvailable(download.request.networkType)) {
                post(listener -> listener.onWaitingNetwork(download));
                continue;
            }
            download.status = Status.DOWNLOADING;
            running++;
            executor.execute(() -> run(download));
        }
    }

    private boolean isNetworkAvailable(NetworkType networkType) {
        NetworkInfo info = ((ConnectivityManager) configuration.context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (networkType == NetworkType.ALL || info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Runs on a worker thread. A paused or failed download goes on from the bytes it has; it stops
     * at the next chunk once its status is no longer DOWNLOADING.
     */
    private void run(Download download) {
        try {
            File file = new File(download.request.file);
            File folder = file.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            long from = Math.min(download.downloaded, file.length());
            try (Response response = configuration.httpDownloader.execute(download.request.url, from)) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message() + ": " + download.request.url);
                }
                boolean append = response.code() == 206;
                long length = response.body().contentLength();
                download.downloaded = append ? from : 0;
                download.total = length < 0 ? -1 : download.downloaded + length;
                post(listener -> listener.onStarted(download, Collections.emptyList(), 1));

                long started = System.currentTimeMillis();
                long startBytes = download.downloaded;
                long reported = 0;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!closed && download.status == Status.DOWNLOADING && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        download.downloaded += n;
                        long now = System.currentTimeMillis();
                        if (now - reported >= 500) {
                            reported = now;
                            long speed = (download.downloaded - startBytes) * 1000 / Math.max(1, now - started);
                            long eta = speed > 0 && download.total > 0 ? (download.total - download.downloaded) * 1000 / speed : -1;
                            post(listener -> listener.onProgress(download, eta, speed));
                        }
                    }
                }
            }
            synchronized (this) {
                if (closed || download.status != Status.DOWNLOADING) {
                    return;
                }
                download.status = Status.COMPLETED;
            }
            post(listener -> listener.onCompleted(download));
        } catch (Exception e) {
            synchronized (this) {
                if (closed || download.status != Status.DOWNLOADING) {
                    return;
                }
                download.status = Status.FAILED;
            }
            Error error = new Error(e);
            post(listener -> listener.onError(download, error, e));
        } finally {
            synchronized (this) {
                running--;
                startNext();
            }
        }
    }
}
