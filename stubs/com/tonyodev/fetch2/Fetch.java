// Working replacement for Fetch2's Fetch: downloads each Request over HTTP through the configured
// OkHttpDownloader into its file, at most downloadConcurrentLimit at a time on worker threads, and
// reports to the FetchListeners and Func callbacks on the main thread. A request waits while its
// NetworkType is not met. Each download's state is written through to the app's private
// SharedPreferences "fetch2" (one JSON per download id), so a new instance, also after a restart,
// takes the stored downloads that no open instance of the process holds.
package com.tonyodev.fetch2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.Response;

/**
 * Each change of state runs under the instance's monitor: the method sets the Download's status,
 * writes it through with store and posts the matching listener calls, and startNext hands QUEUED
 * downloads to worker threads. Each worker's run checks the status between chunks, so pause,
 * cancel or close take effect at the next read. Its finally block then lowers running and calls
 * startNext again. The static HELD set, which every instance of the process shares, keeps two
 * instances from taking the same stored download.
 */
public class Fetch {
    /** Ids of the downloads the open instances of this process hold. */
    private static final Set<Integer> HELD = Collections.synchronizedSet(new HashSet<>());
    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private final SharedPreferences preferences;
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
        // Fetch2 keeps its downloads in a database; here each one is a JSON string under its id in
        // these preferences.
        this.preferences = configuration.context.getSharedPreferences("fetch2", Context.MODE_PRIVATE);
        load();
    }

    /**
     * Takes the stored downloads no open instance holds. One that was queued or running when its
     * instance went is queued again with auto start, else paused.
     */
    private synchronized void load() {
        for (Object value : preferences.getAll().values()) {
            try {
                JSONObject json = new JSONObject((String) value);
                Request request = new Request(json.getString("url"), json.getString("file"));
                if (!HELD.add(request.id)) {
                    continue;
                }
                request.identifier = json.getLong("identifier");
                request.priority = Priority.valueOf(json.getString("priority"));
                request.networkType = NetworkType.valueOf(json.getString("networkType"));
                Download download = new Download(request);
                download.status = Status.valueOf(json.getString("status"));
                download.downloaded = json.getLong("downloaded");
                download.total = json.getLong("total");
                if (download.status == Status.QUEUED || download.status == Status.DOWNLOADING) {
                    download.status = configuration.autoStart ? Status.QUEUED : Status.PAUSED;
                }
                downloads.put(request.id, download);
                store(download);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        startNext();
    }

    /**
     * Writes the download's state through, unless this instance no longer holds it.
     */
    private synchronized void store(Download download) {
        if (closed || downloads.get(download.getId()) != download) {
            return;
        }
        try {
            preferences.edit().putString(String.valueOf(download.getId()), new JSONObject()
                    .put("url", download.request.url).put("file", download.request.file)
                    .put("identifier", download.request.identifier)
                    .put("priority", download.request.priority.name())
                    .put("networkType", download.request.networkType.name())
                    .put("status", download.status.name())
                    .put("downloaded", download.downloaded).put("total", download.total).toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void unstore(int id) {
        HELD.remove(id);
        preferences.edit().remove(String.valueOf(id)).apply();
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
        HELD.removeAll(downloads.keySet());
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
            HELD.add(request.id);
            store(download);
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
            store(download);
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
            store(download);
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
            store(download);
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
            store(download);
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
            unstore(id);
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
            unstore(id);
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
            store(download);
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
                store(download);
                // The block list is always empty and the block count always 1 here, because the
                // file comes in one request; Fetch2 lists the download's blocks in this call.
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
                        // Progress goes out at most every 500 ms, fixed here, whereas Fetch2's
                        // configuration builder lets the reporting interval be set.
                        if (now - reported >= 500) {
                            reported = now;
                            long speed = (download.downloaded - startBytes) * 1000 / Math.max(1, now - started);
                            long eta = speed > 0 && download.total > 0 ? (download.total - download.downloaded) * 1000 / speed : -1;
                            store(download);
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
                store(download);
            }
            post(listener -> listener.onCompleted(download));
        } catch (Exception e) {
            synchronized (this) {
                if (closed || download.status != Status.DOWNLOADING) {
                    return;
                }
                download.status = Status.FAILED;
                store(download);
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
