/*
 * Downloads RSS feeds through a single Fetch download manager and parses them into RssFeed objects
 * for callers. sync either revives an existing download for the URL or enqueues a new one to a
 * cache file named by the URL's MD5. The caller's callback is stored by URL once Fetch accepts the
 * request. On completion the file is sanitised line by line and parsed by Rss2Parser on an
 * AsyncTask, and the callback gets the feed or an error. initialize must run before sync, and
 * destroy shuts Fetch down.
 */
package com.cydavia.module.rssparser;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.cydavia.module.rssparser.utils.Helper;
import com.cydavia.module.rssparser.utils.Log;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xml.sax.SAXException;

import timber.log.Timber;

public class RssReader {
    /**
     * Eagerly created singleton; it holds no Fetch instance or context until initialize is called.
     */
    private static RssReader mInstance = new RssReader();
    private Fetch fetch;
    private Context context;


    public static RssReader getInstance() {
        return mInstance;
    }

    private RssReader() {
    }

    /**
     * Builds Fetch only on the first call, or the first after destroy, with OkHttp timeouts of 10
     * s connect and 30 s read and at most 3 concurrent downloads. The context is replaced by the
     * application context on every call.
     */
    public RssReader initialize(Context context) {
        if (fetch == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build();
            FetchConfiguration configuration = new FetchConfiguration.Builder(context.getApplicationContext())
                    .enableAutoStart(false)
                    .setDownloadConcurrentLimit(3)
                    .setHttpDownloader(new OkHttpDownloader(okHttpClient))
                    .build();
            this.fetch = Fetch.Impl.getInstance(configuration);
            this.fetch.addListener(fetchListener);
        }
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * Drops all pending callbacks and closes Fetch; it dereferences fetch, so initialize must have
     * run first. Afterwards validState is false, and sync and cancelSync return silently until
     * initialize is called again.
     */
    public void destroy() {
        callBacks.clear();
        fetch.close();
        fetch = null;
        context = null;
    }


    private static RssFeed read(URL url, Parser parser) throws SAXException, IOException {
        return read(url.openStream(), parser);
    }

    /**
     * Any parser failure is logged and rethrown as a SAXException wrapping the cause, so callers
     * see a single exception type.
     */
    private static RssFeed read(InputStream in, Parser parser) throws SAXException, IOException {
        try {
            return (RssFeed) parser.parse(in);
        } catch (Exception e) {
            Timber.e(e);
            throw new SAXException(e);
        }
    }


    /**
     * Returns the parsed feed with its feed URL set, or null on any failure. The downloaded file
     * and the sanitised copy are deleted in every case.
     */
    private static RssFeed parseFileContent(File cacheDir, Parser parser, String feedUrl, File downloadTmpFile) {
        File tmpFile = new File(cacheDir, System.currentTimeMillis() + ".cache");
        RssFeed feed;
        try {
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream(downloadTmpFile));
            stream = escapeSpecialCharactersWithCachingFile(cacheDir, stream, tmpFile);
            feed = RssReader.read(stream, parser);
            feed.getRssChannel().setFeedUrl(feedUrl);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        } finally {
            try {
                downloadTmpFile.delete();
                tmpFile.delete();
            } catch (Exception e) {
            }
        }
        return feed;
    }

    // An ampersand that does not start an XML entity or a numeric character reference.
    private static final String BARE_AMPERSAND = "&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)";

    // Escapes bare ampersands and strips control characters line by line into a cache file,
    // dropping any leading junk before the first tag on the first line.
    public static BufferedInputStream escapeSpecialCharactersWithCachingFile(File cacheDir, InputStream stream, File cacheFile) throws Exception {
        // A null cache file gets a name made from the current time in milliseconds, inside
        // cacheDir.
        if (cacheFile == null) {
            cacheFile = new File(cacheDir, System.currentTimeMillis() + ".cache");
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        BufferedOutputStream fileStream = new BufferedOutputStream(new FileOutputStream(cacheFile));
        String line;
        StringBuffer result = new StringBuffer();
        int nLineNum = 0;
        while ((line = br.readLine()) != null) {
            if (nLineNum == 0) {
                // Only the first line drops the non-word characters, such as leading spaces, that
                // precede its first tag; for example, "  <?xml" becomes "<?xml". The last
                // replacement removes control characters except tab, CR and LF.
                line = line.replaceFirst("^([\\W]+)<", "<").replaceAll(BARE_AMPERSAND, "&amp;").replace("& ", "&amp; ")
                        .replaceAll("[^\\P{Cc}\\t\\r\\n]", "");
            }
            else {
                line = line.replaceAll(BARE_AMPERSAND, "&amp;").replace("& ", "&amp; ")
                        .replaceAll("[^\\P{Cc}\\t\\r\\n]", "");
            }
            nLineNum++;
            // readLine removes line terminators, so each line is written back with a line feed.
            byte[] bytes = line.getBytes();
            fileStream.write(bytes, 0, bytes.length);
            fileStream.write('\n');
        }
        br.close();

        fileStream.flush();
        fileStream.close();

        return new BufferedInputStream(new FileInputStream(cacheFile));
    }


    /**
     * The public entry points do nothing unless a Fetch instance exists and is still open.
     */
    private boolean validState() {
        return (this.fetch != null && !this.fetch.isClosed());
    }

    /**
     * Parses a downloaded file off the main thread and reports on the main thread through
     * onPostExecute. A null result, from any file or parse error, becomes a "Feed parsing error"
     * exception.
     */
    private static class FeedHandler extends AsyncTask<File, Void, RssFeed> {
        private File cacheDir;
        private Rss2Parser parser;
        private String feedUrl;
        private RssCallback callback;

        FeedHandler(File cacheDir, Rss2Parser parser, String feedUrl, RssCallback callback) {
            this.cacheDir = cacheDir;
            this.parser = parser;
            this.feedUrl = feedUrl;
            this.callback = callback;
        }

        @Override
        protected RssFeed doInBackground(File... files) {
            try {
                return parseFileContent(cacheDir, parser, feedUrl, files[0]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(RssFeed rssFeed) {
            if (callback != null) {
                if (rssFeed != null) {
                    callback.onComplete(null, rssFeed);
                } else {
                    callback.onComplete(new Exception("Feed parsing error"), null);
                }
            }
            parser = null;
            callback = null;
        }
    }

    /**
     * Deletes the first Fetch download whose URL matches and notifies that URL's stored callback
     * with a Canceled error. With no match, nothing happens.
     */
    public void cancelSync(String url) {
        if (!validState()) {
            return;
        }
        fetch.getDownloads(downloads -> {
            for (Download item : downloads) {
                if (item.getUrl().equals(url)) {
                    fetch.delete(item.getId());
                    handleFeedFail(url, new Exception("Canceled"));
                    break;
                }
            }
        });
    }

    public interface RssCallback {
        void onComplete(Exception error, RssFeed feed);
    }

    /**
     * Holds at most one callback per feed URL, and a later put for the same URL replaces the
     * earlier one. Entries are removed when a feed is handed to its parser, fails or finishes, and
     * all of them are cleared on destroy.
     */
    private ConcurrentHashMap<String, RssCallback> callBacks = new ConcurrentHashMap<>();

    /**
     * If Fetch already has a download for the URL, a failed or cancelled one is retried, and a
     * queued, added or paused one is resumed. In that case the new callback is not stored; only an
     * unknown URL is enqueued with this callback.
     */
    public void sync(final Context context, final String url, final RssCallback callback) {
        if (!validState()) {
            return;
        }
        fetch.getDownloads(downloads -> {
            for (Download item : downloads) {
                if (item.getUrl().equals(url)) {
                    Log.d("Rss", "In-progress " + url);
                    if (item.getStatus() == Status.FAILED || item.getStatus() == Status.CANCELLED) {
                        fetch.retry(item.getId());
                    } else if (item.getStatus() == Status.QUEUED || item.getStatus() == Status.ADDED || item.getStatus() == Status.PAUSED) {
                        fetch.resume(item.getId());
                    }
                    return;
                }
            }
            enqueue(context, url, callback);
        });
    }

    private void enqueue(Context context, final String url, RssCallback callback) {
        // Naming the file by the URL's MD5 gives each feed URL one fixed download path in the app
        // cache.
        File downloadTmpFile = new File(context.getCacheDir(), Helper.md5String(url));
        Request request = new Request(url, downloadTmpFile.getAbsolutePath());
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.WIFI_ONLY);

        // The callback is registered only once Fetch accepts the request; if enqueueing fails, the
        // caller is told directly and nothing is stored.
        fetch.enqueue(request, updatedRequest -> {
            callBacks.put(url, callback);
        }, error -> {
            if (callback != null) {
                callback.onComplete(new Exception(error.getThrowable()), null);
            }
        });

    }

    /**
     * The callback is looked up before its entry is removed so the parser task still receives it.
     * A missing file returns early.
     */
    private void handleFeedDownloaded(String filePath, String feedUrl) {
        File tmpFile = new File(filePath);
        if (!tmpFile.exists()) {
            return;
        }
        FeedHandler handler = new FeedHandler(context.getCacheDir(), new Rss2Parser(), feedUrl, callBacks.get(feedUrl));
        handler.execute(tmpFile);

        callBacks.remove(feedUrl);
    }

    private void handleFeedFail(String feedUrl, Throwable e) {
        RssCallback callback = callBacks.get(feedUrl);
        if (callback != null) {
            callback.onComplete(new Exception(e), null);
            callBacks.remove(feedUrl);
        }
    }

    /**
     * Removes the download record from Fetch, so a later sync for the same URL enqueues afresh
     * instead of finding the old entry. It also clears any callback still stored.
     */
    private void handleDownloadFinished(Download download) {
        if (!validState()) {
            return;
        }
        fetch.remove(download.getId());
        callBacks.remove(download.getUrl());
    }

    /**
     * Only completion and error events are acted on; the other events are ignored.
     */
    private FetchListener fetchListener = new FetchListener() {
        @Override
        public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {

        }

        @Override
        public void onWaitingNetwork(@NonNull Download download) {

        }

        @Override
        public void onCompleted(@NonNull Download download) {
            // Order matters here: handleDownloadFinished removes the URL's callback, so running it
            // first would leave the parse task with no callback.
            handleFeedDownloaded(download.getFile(), download.getUrl());
            handleDownloadFinished(download);
        }

        @Override
        public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, Throwable throwable) {
            // Same order as on completion: the failure callback must fire before the entry is
            // cleared.
            handleFeedFail(download.getUrl(), throwable);
            handleDownloadFinished(download);
        }

        @Override
        public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {

        }

        @Override
        public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {

        }

        @Override
        public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

        }

        @Override
        public void onPaused(@NonNull Download download) {

        }

        @Override
        public void onResumed(@NonNull Download download) {

        }

        @Override
        public void onCancelled(@NonNull Download download) {

        }

        @Override
        public void onRemoved(@NonNull Download download) {

        }

        @Override
        public void onDeleted(@NonNull Download download) {

        }

        @Override
        public void onAdded(@NonNull Download download) {

        }

    };

}
