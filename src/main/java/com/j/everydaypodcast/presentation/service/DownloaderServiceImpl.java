/*
 * Runs a bound, sticky Android service that queues episode audio files with the Fetch download
 * library and reports their progress over the app's EventBus. Two maps link each episode id to its
 * Episode and to its Fetch download id. They are rebuilt from Fetch's stored downloads on creation
 * and filled by download, so control calls and listener callbacks can find the episode. Each Fetch
 * request carries the episode id as its identifier, which is how callbacks map back to an episode.
 * A finished download is saved to the episode store before a completion event is sent.
 */
package com.j.everydaypodcast.presentation.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeDetailImpl;
import com.j.everydaypodcast.presentation.event.DownloadCompleteEvent;
import com.j.everydaypodcast.presentation.event.DownloadErrorEvent;
import com.j.everydaypodcast.presentation.event.DownloadProgressEvent;
import com.j.everydaypodcast.presentation.event.DownloadStartEvent;
import com.j.everydaypodcast.presentation.event.Event;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.utils.FileManager;
import com.j.everydaypodcast.presentation.utils.FileUtil;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.MediaScanner;
import com.j.everydaypodcast.presentation.view.RatingManager;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * Backend service handling download
 * Supports : Download, Pause, Resume, Stop, Progress monitor and state change
 */
public class DownloaderServiceImpl extends DownloaderService {
    /**
     * Maps episode id to Episode and is read by the listener callbacks and by getDownloadList.
     * Entries are added by setDownloadList and download and dropped only by remove and delete, so
     * a stopped or cleared download still appears in the list.
     */
    private SparseArray<Episode> episodeMap = new SparseArray<>();
    /**
     * Maps episode id to Fetch download id. SparseIntArray.get returns 0 for a missing key, so a
     * control call for an episode that was never queued here passes 0 to Fetch.
     */
    private SparseIntArray episodeToDownloadMap = new SparseIntArray();
    private Fetch fetch;
    private IEpisodeDataStore mEpisodeDataStore;
    /**
     * The concurrent download limit, handed to Fetch in onCreate and changed by setLimitDownloads.
     */
    private int mLimitRunningTask;
    /**
     * LocalBinder object pointing to the Service.
     */
    private DownloaderService.LocalBinder<DownloaderService> mLocalBinder =
        new LocalBinder<DownloaderService>() {
            @Override
            public DownloaderService getService() {
                return DownloaderServiceImpl.this;
            }
        };

    @Override
    public void onCreate() {
        super.onCreate();

        if (mEpisodeDataStore == null) {
            mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class).createEpisodeDS(
                getApplicationContext());
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is stored as a string with default "3". If parsing throws, the error is
        // swallowed and mLimitRunningTask keeps its earlier value.
        try {
            final String threads = preferences.getString(getString(
                R.string.pref_key_download_threads), "3");
            mLimitRunningTask = Integer.parseInt(threads);
        } catch (Throwable ignored) {
        }

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .build();
        // Fetch is configured with the thread limit and an OkHttp-based downloader, and the
        // instance from getInstance serves every later call.
        final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
            .setDownloadConcurrentLimit(mLimitRunningTask)
            .setHttpDownloader(new OkHttpDownloader(okHttpClient))
            .build();
        this.fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // fetchListener is a field initializer, so it is set at construction, before onCreate
        // runs, even though it is declared lower in the class.
        fetch.addListener(fetchListener);

        // This must come after fetch is created, since it asks Fetch for downloads kept from
        // earlier runs and rebuilds both maps from them.
        loadDownloadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After close, validateState returns false, so every control method that checks it does
        // nothing.
        if (this.fetch != null) {
            this.fetch.close();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, and onCreate then
        // reloads the download list.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return mLocalBinder;
    }

    /**
     * There are two async steps: Fetch lists its downloads, then the store loads the episodes
     * whose ids match their identifiers. A failed store lookup is only logged, and the maps stay
     * as they were.
     */
    private void loadDownloadList() {
        fetch.getDownloads(new Func<List<Download>>() {
            @Override
            public void call(@NonNull final List<Download> list) {
                final List<Integer> ids = new ArrayList<>();
                for (final Download download : list) {
                    // The identifier is a long set from the episode id in download, so narrowing
                    // to int gives back the id.
                    ids.add((int) download.getIdentifier());
                }
                mEpisodeDataStore.getByIds(ids, new DataStore.DataStoreCallback<List<Episode>>() {
                    @Override
                    public void onSuccess(final List<Episode> episodes) {
                        if (episodes != null) {
                            setDownloadList(episodes, list);
                        }
                    }

                    @Override
                    public void onError(final ExceptionBundle exceptionBundle) {
                        Timber.e(exceptionBundle.getThrowable());
                    }
                });
            }
        });
    }

    /**
     * Worked example: downloads with identifiers 7 and 9 and episodes [7] give episodeMap {7} and
     * episodeToDownloadMap {7 -> id of the download with identifier 7}. Download 9 has no episode
     * and is not tracked. If two downloads share an identifier, the later one in the list wins.
     */
    final void setDownloadList(final List<Episode> episodes, final List<Download> downloads) {
        for (final Episode episode : episodes) {
            episodeMap.put(episode.getId(), episode);

            for (final Download download : downloads) {
                if (download.getIdentifier() == episode.getId()) {
                    episodeToDownloadMap.put(episode.getId(), download.getId());
                }
            }
        }
    }

    @Override
    public List<Episode> getDownloadList() {
        final List<Episode> list = new ArrayList<>();
        for (int i = 0; i < episodeMap.size(); i++) {
            list.add(episodeMap.valueAt(i));
        }
        return list;
    }

    @Override
    public void setLimitDownloads(final int lim) {
        // The new limit is ignored when Fetch is missing or closed, so the field and Fetch never
        // disagree.
        if (!validateState()) { return; }

        mLimitRunningTask = lim;
        this.fetch.setDownloadConcurrentLimit(lim);
    }

    @Override
    public void download(final Episode episode) {
        // The network check comes first, so without a suitable network even a null episode only
        // shows a toast and sends no error event.
        if (!validateNetwork()) { return; }
        if (episode == null) {
            sendEvent(new DownloadErrorEvent(null, "Episode is null"));
            return;
        }
        if (TextUtils.isEmpty(episode.getEnclosure())) {
            sendEvent(new DownloadErrorEvent(episode, "Episode file url is empty"));
            return;
        }

        // The name is the cleaned title plus an extension taken from the enclosure and the episode
        // type.
        final String fileName =
            FileUtil.cleanFilename(episode.getTitle()) + "." +
                FileManager.getExtension(episode.getEnclosure(), episode.getType());
        // The base folder is the download location preference, falling back to the external
        // storage root. Files go into its downloads subfolder.
        final String folderName = PreferenceManager.getDefaultSharedPreferences(this).getString(
            getString(R.string.pref_key_download_location),
            Environment.getExternalStorageDirectory().getAbsolutePath());
        final File folder = new FileManager.FileBuilder(getApplicationContext(), folderName)
            .addSubFolder("downloads").build();
        if (!folder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
        }

        // The value "wifi", also the default, limits the request to Wi-Fi; any other value allows
        // every network.
        String networkType = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.pref_key_download_method), "wifi");
        final File file = new File(folder, fileName);
        final Request request = new Request(episode.getEnclosure(), file.getAbsolutePath());
        request.setPriority(Priority.HIGH);
        // The episode id becomes the request identifier, which the listener and loadDownloadList
        // use to find the episode again.
        request.setIdentifier(episode.getId());
        switch (networkType) {
            case "wifi":
                request.setNetworkType(NetworkType.WIFI_ONLY);
                break;
            default:
                request.setNetworkType(NetworkType.ALL);
                break;
        }

        // Both maps are filled before enqueue, so listener callbacks for this request can already
        // find the episode. The request id is read before queuing.
        episodeMap.put(episode.getId(), episode);
        episodeToDownloadMap.put(episode.getId(), request.getId());

        // These callbacks only report whether queuing worked: success sends a start event, and
        // failure sends a generic error event and logs.
        this.fetch.enqueue(request, new Func<Request>() {
            @Override
            public void call(@NonNull final Request request) {
                sendEvent(new DownloadStartEvent(episode));
            }
        }, new Func<com.tonyodev.fetch2.Error>() {
            @Override
            public void call(@NonNull com.tonyodev.fetch2.Error error) {
                sendEvent(new DownloadErrorEvent(episode, getString(R.string.error_generic)));
                Timber.e(error.getThrowable());
            }
        });

        // Recorded without waiting for the enqueue result.
        RatingManager.saveSignificantAction(this);
    }

    @Override
    public void pause(final Episode episode) {
        if (!validateState()) { return; }

        // pause, resume and stop all find the Fetch id through episodeToDownloadMap, so an episode
        // without an entry yields id 0.
        this.fetch.pause(episodeToDownloadMap.get(episode.getId()));
    }

    @Override
    public void resume(final Episode episode) {
        if (!validateState()) { return; }

        this.fetch.resume(episodeToDownloadMap.get(episode.getId()));
    }

    @Override
    public void stop(final Episode episode) {
        if (!validateState()) { return; }

        // Cancelling keeps the episode in both maps, so it stays in getDownloadList and retryAll
        // retries it.
        this.fetch.cancel(episodeToDownloadMap.get(episode.getId()));
    }

    @Override
    public void clear() {
        if (!validateState()) { return; }

        // Removes every Fetch download but leaves both maps as they are.
        this.fetch.removeAll();
    }

    /**
     * Called from onCompleted. The episode is null when episodeMap has no entry for the download
     * identifier. The method sets the file path and 100 percent, saves the episode, then asks the
     * media scanner to index the file.
     */
    private void saveDownload(final Episode episode, final String file) {
        if (episode != null) {
            episode.setDownloadFile(file);
            episode.setDownloadPercent(100);

            saveEpisode(episode);
            MediaScanner.scanMedia(this, file);
        } else {
            Timber.e("Could not found download episode");
        }
    }

    private void saveEpisode(final Episode episode) {
        // The completion event carries the item returned by the save, while the error event
        // carries the episode passed in.
        final SaveEpisodeDetailImpl saveEpisodeDetail = new SaveEpisodeDetailImpl(mEpisodeDataStore);
        saveEpisodeDetail.execute(episode,
            new InteractorCallback.ResultDetailCallback<Episode>() {
                @Override
                public void onSuccess(final Episode item) {
                    sendEvent(new DownloadCompleteEvent(item));
                }

                @Override
                public void onError(final ExceptionBundle exceptionBundle) {
                    sendEvent(new DownloadErrorEvent(episode, exceptionBundle.getMessage()));
                }
            });
    }

    @Override
    public void retryAll() {
        if (!validateState()) { return; }

        // Iterates a snapshot from getDownloadList, so only episodes in episodeMap are retried.
        for (final Episode episode : getDownloadList()) {
            this.fetch.retry(episodeToDownloadMap.get(episode.getId()));
        }
    }

    @Override
    public void remove(final Episode episode) {
        if (!validateState()) { return; }

        // Drops the episode from episodeMap but not from episodeToDownloadMap.
        this.fetch.remove(episodeToDownloadMap.get(episode.getId()));
        episodeMap.remove(episode.getId());
    }

    @Override
    public void delete(final Episode episode) {
        if (!validateState()) { return; }

        // Maps are handled as in remove; only the Fetch call differs.
        this.fetch.delete(episodeToDownloadMap.get(episode.getId()));
        episodeMap.remove(episode.getId());
    }

    private boolean validateState() {
        return this.fetch != null && !this.fetch.isClosed();
    }

    /**
     * Shows a toast and returns false when offline, or when the preference is "wifi" without Wi-Fi
     * or "mobile" without mobile data. Any other preference value passes once connected.
     */
    private boolean validateNetwork() {
        if (!Helper.isNetworkConnected(this)) {
            Helper.toast(this, R.string.msg_network_disconnected);
            return false;
        } else {
            final String networkType = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("download_method", "wifi");
            if (networkType.equals("wifi") && !Helper.isWifiNetworking(this)) {
                Helper.toast(this, R.string.msg_wifi_disconnected);
                return false;
            } else if (networkType.equals("mobile") && !Helper.isMobileNetworking
                (this)) {
                Helper.toast(this, R.string.msg_mobile_network_disconnected);
                return false;
            }
        }
        return true;
    }

    /**
     * Only the error, progress and completion callbacks act. Each maps the download identifier
     * back through episodeMap, which yields null for an untracked download.
     */
    private FetchListener fetchListener = new FetchListener() {
        @Override
        public void onQueued(@NonNull final Download download, final boolean waitingOnNetwork) {
        }

        @Override
        public void onDownloadBlockUpdated(@NonNull final Download download,
                                           @NonNull final DownloadBlock downloadBlock,
                                           final int totalBlocks) {
        }

        @Override
        public void onError(@NonNull final Download download, @NonNull final com.tonyodev.fetch2
            .Error error, final Throwable throwable) {
            if (episodeMap == null) { return; }

            // The message falls back to the generic error string when Fetch gives no throwable.
            sendEvent(new DownloadErrorEvent(episodeMap.get((int) download.getIdentifier()),
                throwable != null ? throwable.getMessage() : getString(R.string.error_generic)));
            Timber.e(throwable);
        }

        @Override
        public void onProgress(@NonNull final Download download, final long etaInMilliSeconds,
                               final long downloadedBytesPerSecond) {
            if (episodeMap == null) { return; }

            // Progress is passed on as Fetch reports it, without scaling.
            final int progress = download.getProgress();
            final Episode episode = episodeMap.get((int) download.getIdentifier());
            sendEvent(new DownloadProgressEvent(episode, progress));
        }

        @Override
        public void onCompleted(@NonNull final Download download) {
            if (episodeMap == null) { return; }

            // download.getFile() is the absolute path given to the Request in download, so the
            // stored path is the file that was written.
            saveDownload(episodeMap.get((int) download.getIdentifier()), download.getFile());
        }

        @Override
        public void onAdded(@NonNull final Download download) {
        }

        @Override
        public void onCancelled(@NonNull final Download download) {
        }

        @Override
        public void onRemoved(@NonNull final Download download) {
        }

        @Override
        public void onDeleted(@NonNull final Download download) {
        }

        @Override
        public void onStarted(@NonNull final Download download,
                              @NonNull final List<? extends DownloadBlock> downloadBlocks,
                                     final int totalBlocks) {

        }

        @Override
        public void onWaitingNetwork(@NonNull final Download download) {
        }

        @Override
        public void onPaused(@NonNull final Download download) {

        }

        @Override
        public void onResumed(@NonNull final Download download) {

        }
    };

    private void sendEvent(final Event<? extends EventBus.EventHandler> event) {
        // All events go to the default EventBus instance.
        EventBus.getDefault().fireEvent(event);
    }
}
