/*
 * Runs episode playback in a service built around a single ExoPlayer, which is created in onCreate
 * and released when the service is destroyed or its task is removed. play(Episode) resumes from
 * the saved position, picks a local file or a cached HTTP stream, prepares the player and starts a
 * media session. Bound clients reach the service through the local binder, and notification
 * intents are passed on to the playing list. Player state changes post reusable event objects on
 * the EventBus, while a background observer thread posts progress and buffering every 300 ms and
 * writes the remaining time onto the current episode. Audio focus and the becoming-noisy broadcast
 * pause, duck or resume playback.
 */
package com.j.everydaypodcast.presentation.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.PlayerBufferingEvent;
import com.j.everydaypodcast.presentation.event.PlayerDoneEvent;
import com.j.everydaypodcast.presentation.event.PlayerErrorEvent;
import com.j.everydaypodcast.presentation.event.PlayerInitEvent;
import com.j.everydaypodcast.presentation.event.PlayerPauseEvent;
import com.j.everydaypodcast.presentation.event.PlayerProgressEvent;
import com.j.everydaypodcast.presentation.event.PlayerStartEvent;
import com.j.everydaypodcast.presentation.event.PlayerStopEvent;
import com.j.everydaypodcast.presentation.notification.NotificationUtil;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.view.RatingManager;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import timber.log.Timber;

public class PlayerServiceImpl extends PlayerService {

  /**
   * Static, so one SimpleCache per process is built by the first streamed episode and reused by
   * every later stream and service instance.
   */
  private static SimpleCache cache;
  /**
   * Runnable for the progress thread; stopObserveProgressChange nulls it and
   * startObserveProgressChange makes a new one, so it is only reused when it was never stopped.
   */
  private MediaObserver mObserver = new MediaObserver();
  /**
   * Normal speed until setSpeed succeeds; getSpeed reports this value and does not read it back
   * from the player.
   */
  private float currentSpeed = 1.0f;
  private SimpleExoPlayer mPlayer;
  private Episode mEpisode;
  private Thread mMediaObserverThread;
  /**
   * The event objects are created once in setup and reused; play(Episode) sets the episode on each
   * of them before they are fired again.
   */
  private PlayerPauseEvent mPauseEvent;
  private PlayerStartEvent mStartEvent;
  private PlayerStopEvent mStopEvent;
  private PlayerInitEvent mInitEvent;
  private PlayerProgressEvent mProgressEvent;
  private PlayerDoneEvent mDoneEvent;
  private PlayerBufferingEvent mBufferingEvent;
  private PlayerErrorEvent mErrorEvent;
  /**
   * Bound clients get this service instance back through getService and call its public methods
   * directly.
   */
  private LocalBinder<PlayerService> mLocalBinder = new LocalBinder<PlayerService>() {
    @Override public PlayerService getService() {
      return PlayerServiceImpl.this;
    }
  };

  private EpisodeStateUpdater mEpisodeStateUpdater;

  /**
   * ExoPlayer also calls onPlayerStateChanged when only playWhenReady changes, so pausing a ready
   * player reaches STATE_READY again and takes the pause branch of handlePlayerReadyState.
   */
  private Player.DefaultEventListener mPlayerListener = new Player.DefaultEventListener() {
    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // mPlayer is nulled in handleDestroy, and callbacks that arrive afterwards must not touch
      // it.
      if (mPlayer == null) {
        return;
      }
      switch (playbackState) {
        case Player.STATE_BUFFERING:
          Log.d("English Podcast", "Player buffering " + mPlayer.getBufferedPercentage());
          mBufferingEvent.setPercent(mPlayer.getBufferedPercentage());
          mBufferingEvent.setState(true);
          EventBus.getDefault().fireEvent(mBufferingEvent);
          break;
        case Player.STATE_ENDED:
          Log.d("English Podcast", "Player ended");
          EventBus.getDefault().fireEvent(mDoneEvent);
          // The observer thread is stopped at the end so that it stops posting progress for a
          // finished episode.
          stopObserveProgressChange();
          break;
        case Player.STATE_IDLE:
          break;
        case Player.STATE_READY:
          Log.d("English Podcast", "Player playing " + isPlaying());
          handlePlayerReadyState();
          break;
        default:
          break;
      }
    }

    // The player is left as it is; a later play() finds it in STATE_IDLE and prepares the episode
    // again.
    @Override public void onPlayerError(ExoPlaybackException error) {
      EventBus.getDefault().fireEvent(mErrorEvent);
      stopObserveProgressChange();
      unregisterHeadsetEvent();
      unregisterAudioFocus();
    }
  };

  /**
   * Fires when audio output is about to switch to the speaker, for example when headphones are
   * unplugged. Clearing playWhenReady then leads to the pause path in handlePlayerReadyState,
   * which also unregisters this receiver.
   */
  private BroadcastReceiver mNoisyAudioStreamReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
        if (mPlayer != null) {
          mPlayer.setPlayWhenReady(false);
        }
      }
    }
  };

  private AudioManager mAudioManager;

  private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
      new AudioFocusListener();
  /**
   * -1 means no volume was saved during ducking, and focus gain then restores full volume 1.0.
   */
  private float volumeOnFocusGain = -1;
  /**
   * Guards the focus flags, which registerAudioFocus sets from the caller's thread and the focus
   * listener sets from its callbacks.
   */
  private final Object focusLock = new Object();
  private boolean resumeOnFocusGain;
  private boolean resumeVolumeOnFocusGain;
  private boolean playbackDelayed;
  private boolean playbackNowAuthorized;
  /**
   * Tracks whether the noisy receiver is registered, so that unregisterHeadsetEvent can be called
   * from error, pause and destroy paths without unregistering twice.
   */
  private boolean mHeadSetEventRegistered;

  private MediaSessionCompat mediaSession;

  @Override public void play(Episode episode) {
    if (episode == null) {
      return;
    }
    // Stopping here fires mStopEvent while it still carries the previous episode, because the
    // events are given the new episode only further down.
    stopObserveProgressChange();
    stop();
    mEpisode = episode;
    mPlayer.setPlayWhenReady(true);
    if (episode.getState() == 2) {
      mPlayer.seekTo(0);
    }
    // The resume point comes from the stored length minus the remaining time. Example: duration
    // 600000 ms and 150000 ms left give a seek to 450000 ms; 0 ms left, or a remaining time equal
    // to the length, starts at 0.
    if (episode.getDuration() > 0 && episode.getDurationLeft() > 0 && episode.getDurationLeft()
        < episode.getDuration()) {
      mPlayer.seekTo(episode.getDuration() - episode.getDurationLeft());
    } else {
      mPlayer.seekTo(0);
    }
    final MediaSource medias;
    // A downloaded file that still exists on disk is played locally; otherwise the enclosure URL
    // is streamed.
    if (!TextUtils.isEmpty(episode.getDownloadFile()) && new File(
        episode.getDownloadFile()).exists()) {
      medias = fileSource(episode.getDownloadFile());
    } else {
      medias = buildMediaSource(getEpisodeUri(episode));
    }

    // resetPosition is false, so the seek made above survives prepare.
    mPlayer.prepare(medias, false, false);
    registerAudioFocus();
    mInitEvent.setEpisode(episode);
    mStartEvent.setEpisode(episode);
    mStopEvent.setEpisode(episode);
    mPauseEvent.setEpisode(episode);
    mDoneEvent.setEpisode(episode);
    mProgressEvent.setEpisode(episode);
    mErrorEvent.setEpisode(episode);
    // The init event goes out before the notification and media session are set up, so listeners
    // learn the new episode first.
    EventBus.getDefault().fireEvent(mInitEvent);
    notifyPlaying();
    startMediaSession();
    // Each new episode counts as a significant action for the rating prompt.
    RatingManager.saveSignificantAction(this);
    Log.d("English Podcast", "Init " + episode.getEnclosure());
  }

  /**
   * Any earlier session is released first, so the service holds at most one active session. The
   * connector routes media-button and system transport commands to mPlayer, and the queue
   * navigator handles skip requests.
   */
  private void startMediaSession() {
    if (mediaSession != null) {
      mediaSession.release();
      mediaSession = null;
    }
    mediaSession = new MediaSessionCompat(this, "PlayerService");
    MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
    mediaSessionConnector.setPlayer(mPlayer, null, null);
    mediaSessionConnector.setQueueNavigator(new PlayingListQueueNavigator(mediaSession));
    mediaSession.setActive(true);
  }

  private MediaSource buildMediaSource(Uri uri) {

    // The user agent is built from the Android release and device model.
    String userAgent = getString(R.string.user_agent_string, Build.VERSION.RELEASE, Build.MODEL);
    // 20 * 1024 * 1024 = 20,971,520 bytes. The same limit bounds the ExoPlayer LRU media cache and
    // the OkHttp HTTP cache.
    long exoPlayerCacheSize = 20 * 1024 * 1024;

    if (cache == null) {
      File downloadDirectory = new File(getCacheDir(), "media");
      LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize);
      cache = new SimpleCache(downloadDirectory, evictor);
    }

    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .cache(new Cache(getCacheDir(), exoPlayerCacheSize))
        .build();
    DataSource.Factory dataSourceFactory =
        new OkHttpDataSourceFactory(client, userAgent, null);
    // Reads go to the SimpleCache first and fall through to OkHttp on a miss, so replayed ranges
    // of a stream avoid the network.
    DataSource.Factory factory = new CacheDataSourceFactory(cache, dataSourceFactory);
    return new ExtractorMediaSource.Factory(factory).createMediaSource(uri);
  }

  private MediaSource fileSource(String filePath) {
    final Uri uri = Uri.fromFile(new File(filePath));
    DataSpec dataSpec = new DataSpec(uri);
    final FileDataSource fileDataSource = new FileDataSource();
    try {
      fileDataSource.open(dataSpec);
    } catch (FileDataSource.FileDataSourceException e) {
      Timber.e(e);
    }

    // The factory returns the same FileDataSource each time it is asked, and that source was
    // opened above.
    DataSource.Factory factory = () -> fileDataSource;
    return new ExtractorMediaSource.Factory(factory).setExtractorsFactory(
        new DefaultExtractorsFactory()).createMediaSource(uri);
  }

  private Uri getEpisodeUri(Episode episode) {
    if (episode.getDownloadFile() != null) {
      if (new File(episode.getDownloadFile()).exists()) {
        return Uri.parse(episode.getDownloadFile());
      } else {
        // Fall back
        Uri.parse(episode.getEnclosure());
      }
    }
    return Uri.parse(episode.getEnclosure());
  }

  /**
   * Resumes the current episode. An ended player restarts from 0, and an idle one, after stop or
   * an error, is fully prepared again through play(Episode).
   */
  @Override public void play() {
    if (mPlayer != null) {
      mPlayer.setPlayWhenReady(true);
      if (mPlayer.getPlaybackState() == Player.STATE_ENDED) {
        mPlayer.seekTo(0);
      } else if (mPlayer.getPlaybackState() == Player.STATE_IDLE) {
        // Not prepared yet
        if (mEpisode != null) {
          play(mEpisode);
        }
      }
    }
    // The observer and focus request run even when mPlayer is null.
    startObserveProgressChange();
    registerAudioFocus();
    EventBus.getDefault().fireEvent(mStartEvent);
  }

  @Override public void pause() {
    if (mPlayer != null) {
      mPlayer.setPlayWhenReady(false);
    }
    // Focus is abandoned on pause, so a later play() has to request it again.
    stopObserveProgressChange();
    unregisterAudioFocus();
    EventBus.getDefault().fireEvent(mPauseEvent);
  }

  @Override public void stop() {
    if (mPlayer != null) {
      mPlayer.stop();
    }
    stopObserveProgressChange();
    unregisterAudioFocus();
    EventBus.getDefault().fireEvent(mStopEvent);
    // Stop also removes the player notification, which pause leaves in place.
    NotificationUtil.cancelNotificationPlayer(this);
  }

  @Override public void seek(long time) {
    if (mPlayer != null) {
      mPlayer.seekTo(time);
      // The progress event is posted at once, so listeners see the new position without waiting
      // for the observer's next 300 ms tick.
      mProgressEvent.setProgress(mPlayer.getCurrentPosition());
      EventBus.getDefault().fireEvent(mProgressEvent);
    }
  }

  @Override public float setSpeed(float speed) {
    if (mPlayer != null) {
      PlaybackParameters playbackParameters = new PlaybackParameters(speed);
      mPlayer.setPlaybackParameters(playbackParameters);
      this.currentSpeed = speed;
    }

    // The requested speed is returned even when there is no player and currentSpeed is left
    // unchanged.
    return speed;
  }

  @Override public float getSpeed() {
    return currentSpeed;
  }

  @Override public void clear() {
    pause();
    stop();
    // Without an episode, isInit is false and play() no longer has an episode to prepare again.
    mEpisode = null;
  }

  @Override public boolean isInit() {
    return mEpisode != null && mPlayer != null;
  }

  /**
   * Playing means ready with playWhenReady set; a ready player that is paused, or one still
   * buffering, counts as not playing.
   */
  @Override public boolean isPlaying() {
    return mPlayer != null
        && mPlayer.getPlaybackState() == Player.STATE_READY
        && mPlayer.getPlayWhenReady();
  }

  @Override public long getDuration() {
    if (mPlayer != null) {
      // ExoPlayer reports a negative value while the length is unknown, and this clamps it to 0.
      return mPlayer.getDuration() > 0 ? mPlayer.getDuration() : 0;
    }
    return 0;
  }

  @Override public long getProgress() {
    if (mPlayer != null) {
      return mPlayer.getCurrentPosition();
    }
    return 0;
  }

  @Override public IBinder onBind(Intent intent) {
    return mLocalBinder;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // With START_STICKY the system may restart the service with a null intent, hence the null
    // check. Only intents that carry the notification category are handled.
    if (intent != null && intent.getCategories() != null && intent.getCategories()
        .contains("com.angolix.englishpodcast.notificationPlayerService")) {
      handleIntentPlayerNotification(intent);
    }
    return START_STICKY;
  }

  @Override public void onCreate() {
    super.onCreate();
    setup();
  }

  @Override public void onDestroy() {
    Log.d("English Podcast", "Service destroyed");
    handleDestroy();
    super.onDestroy();
  }

  @Override public void onTaskRemoved(Intent rootIntent) {
    // Both onTaskRemoved and onDestroy call handleDestroy; the null checks and the headset flag
    // let a second run skip what was already released.
    handleDestroy();
    super.onTaskRemoved(rootIntent);
    Log.d("English Podcast", "Service task removed");
  }

  private void handleIntentPlayerNotification(Intent intent) {
    String action = intent.getAction();
    Log.d("English Podcast", "Notification action " + action);
    // Handle intent
    if ("playerPlay".equals(action)) {
      // Notification buttons go to the playing list and not straight to the player, so that list
      // state such as the current index stays in step.
      PlayingListFactory.getInstance().toggleCurrent();
    } else if ("playerNext".equals(action)) {
      PlayingListFactory.getInstance().next();
    } else if ("playerBack".equals(action)) {
      PlayingListFactory.getInstance().back();
    }
  }

  /**
   * The progress thread is stopped first, so its loop never meets a null mPlayer. Nulling mPlayer
   * makes the player listener and focus listener skip their work afterwards.
   */
  private void handleDestroy() {
    stopObserveProgressChange();
    if (mPlayer != null) {
      mPlayer.release();
      mPlayer = null;
    }
    if (mediaSession != null) {
      mediaSession.release();
      mediaSession = null;
    }
    NotificationUtil.cancelNotificationPlayer(this);
    PlayingListFactory.getInstance().release();

    if (mEpisodeStateUpdater != null) {
      mEpisodeStateUpdater.onDestroy();
    }
    unregisterHeadsetEvent();
    unregisterAudioFocus();
    Log.d("English Podcast", "Saved last playing list");
  }

  private void setup() {

    // Runs from onCreate, so the player exists before any client can bind and call play.
    if (mPlayer == null) {
      mPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getApplicationContext()),
          new DefaultTrackSelector(),
          new ExoPlayerCustomLoadControl());
      mPlayer.addListener(mPlayerListener);
    }

    mInitEvent = new PlayerInitEvent();
    mBufferingEvent = new PlayerBufferingEvent(0);
    // mEpisode is still null at onCreate, so these events start without an episode until
    // play(Episode) fills it in.
    mStartEvent = new PlayerStartEvent(mEpisode);
    mDoneEvent = new PlayerDoneEvent(mEpisode);
    mStopEvent = new PlayerStopEvent(mEpisode);
    mErrorEvent = new PlayerErrorEvent(mEpisode);
    mPauseEvent = new PlayerPauseEvent(mEpisode);
    mProgressEvent = new PlayerProgressEvent(mEpisode);
    mEpisodeStateUpdater = new EpisodeStateUpdater(getApplicationContext());
    mEpisodeStateUpdater.initialize();
    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * A thread is started only when none is recorded; after a stop, the join cleared the thread so a
   * fresh one starts here.
   */
  private void startObserveProgressChange() {
    if (mObserver != null) {
      mObserver.reset();
    } else {
      mObserver = new MediaObserver();
    }
    if (mMediaObserverThread == null) {
      mMediaObserverThread = new Thread(mObserver);
      mMediaObserverThread.start();
    }
  }

  /**
   * The flag makes the loop exit after its current sleep, and join waits for that, so this call
   * can block for about 300 ms on the calling thread.
   */
  private void stopObserveProgressChange() {
    if (mObserver != null && mMediaObserverThread != null) {
      mObserver.stop();
      mObserver = null;
      try {
        mMediaObserverThread.join();
        mMediaObserverThread = null;
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  private void setVolume(float volume) {
    mPlayer.setVolume(volume);
  }

  /**
   * Reached both when playback starts and when a ready player is paused. The playing branch stores
   * the real length on the episode and registers the noisy receiver, which is only needed while
   * sound is playing.
   */
  private void handlePlayerReadyState() {
    if (isPlaying()) {
      mEpisode.setDuration(mPlayer.getDuration());
      EventBus.getDefault().fireEvent(mStartEvent);
      startObserveProgressChange();
      registerHeadsetEvent();
    } else {
      EventBus.getDefault().fireEvent(mPauseEvent);
      stopObserveProgressChange();
      unregisterHeadsetEvent();
    }
    notifyPlaying();
  }

  private void notifyPlaying() {
    NotificationUtil.notifyPlaying(this, mEpisode, isPlaying());
  }

  private void closeNotification() {
    MainThreadImpl.getInstance().postDelay(() -> {
      if (!isPlaying()) {
        NotificationUtil.cancelNotificationPlayer(getApplicationContext());
      }
    }, 3000);
  }

  /**
   * The flags record whether playback was granted now or delayed. A delayed grant is later
   * completed by AUDIOFOCUS_GAIN, which calls play().
   */
  private void registerAudioFocus() {
    int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN);

    synchronized (focusLock) {
      if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
        playbackNowAuthorized = false;
      } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        playbackNowAuthorized = true;
      } else if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
        playbackDelayed = true;
        playbackNowAuthorized = false;
      }
    }
  }

  private void unregisterAudioFocus() {
    mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
  }

  private void registerHeadsetEvent() {
    // Register headsetEvent
    IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    registerReceiver(mNoisyAudioStreamReceiver, intentFilter);
    mHeadSetEventRegistered = true;
  }

  private void unregisterHeadsetEvent() {
    if (mHeadSetEventRegistered) {
      unregisterReceiver(mNoisyAudioStreamReceiver);
      mHeadSetEventRegistered = false;
    }
  }

  private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Transient loss keeps the focus request, so GAIN arrives later and resumes. Full loss goes
     * through pause(), which abandons focus, so no GAIN resumes it.
     */
    @Override public void onAudioFocusChange(int focusChange) {
      if (mPlayer == null) {
        return;
      }
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          Log.d("English Podcast", "AUDIOFOCUS_GAIN");
          if (playbackDelayed || resumeOnFocusGain) {
            synchronized (focusLock) {
              playbackDelayed = false;
              resumeOnFocusGain = false;
            }
            play();
          }
          if (resumeVolumeOnFocusGain) {
            synchronized (focusLock) {
              resumeVolumeOnFocusGain = false;
            }
            // Restores the volume saved while ducking, or 1.0 when the sentinel -1 is still set.
            setVolume(volumeOnFocusGain >= 0 ? volumeOnFocusGain : 1.0f);
          }
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          Log.d("English Podcast", "AUDIOFOCUS_LOSS");
          synchronized (focusLock) {
            resumeOnFocusGain = false;
            playbackDelayed = false;
          }
          pause();
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          Log.d("English Podcast", "AUDIOFOCUS_LOSS_TRANSIENT");

          synchronized (focusLock) {
            resumeOnFocusGain = true;
            playbackDelayed = false;
          }
          // Only playWhenReady is cleared, not pause(), so audio focus is kept and the later gain
          // can resume playback.
          mPlayer.setPlayWhenReady(false);
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          Log.d("English Podcast", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
          if (isPlaying()) {
            synchronized (focusLock) {
              resumeVolumeOnFocusGain = true;
              // The current volume is saved before dropping to 0.1, so that gain can restore it.
              volumeOnFocusGain = mPlayer.getVolume();
            }
            setVolume(0.1f);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Runs on its own thread and posts events from there, not from the main thread. Each pass reuses
   * the shared event objects.
   */
  private class MediaObserver implements Runnable {
    AtomicBoolean mStop = new AtomicBoolean(false);

    public void stop() {
      mStop.set(true);
    }

    public void reset() {
      mStop.set(false);
    }

    @Override public void run() {
      while (!mStop.get()) {
        if (mPlayer != null) {
          long duration = getDuration();
          long currentPosition = getProgress();

          // Stores the remaining time on the episode, which play(Episode) uses as its resume
          // point. Example: duration 600000 ms at position 450000 ms leaves 150000 ms.
          mEpisode.setDurationLeft(duration - currentPosition);

          if (mProgressEvent != null) {
            mProgressEvent.setDuration(getDuration());
            mProgressEvent.setProgress(getProgress());
            EventBus.getDefault().fireEvent(mProgressEvent);
          }
          if (mBufferingEvent != null) {
            mBufferingEvent.setPercent(mPlayer.getBufferedPercentage());
            mBufferingEvent.setState(mPlayer.getPlaybackState() == Player.STATE_BUFFERING);
            EventBus.getDefault().fireEvent(mBufferingEvent);
          }
        }
        try {
          Thread.sleep(300L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
