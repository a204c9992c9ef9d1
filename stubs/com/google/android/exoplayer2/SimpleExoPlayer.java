// Working replacement for ExoPlayer 2's SimpleExoPlayer: hands playback to android.media.MediaPlayer
// (a stream URL or a local file) and reports its states (STATE_BUFFERING while preparing or
// buffering, STATE_READY, STATE_ENDED, STATE_IDLE after stop or an error) and its errors to the
// listeners as ExoPlayer does: on the thread that prepared it, onPlayerStateChanged whenever
// playWhenReady or the state changes.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    // The MediaPlayer fields are guarded by this: the app reads positions from another thread.
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    /** Where playback starts once prepared, and the position while nothing is prepared. */
    private long position;
    /** The position asked for until MediaPlayer has finished seeking, else -1. */
    private long seekingTo = -1;
    private float speed = 1f;
    private float volume = 1f;
    private volatile int playbackState = STATE_IDLE;
    private volatile boolean playWhenReady;
    private volatile int bufferedPercentage;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * resetPosition false keeps the position set by an earlier seekTo.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        synchronized (this) {
            mediaPlayer = player;
            if (resetPosition) {
                position = 0;
            }
        }
        player.setOnPreparedListener(mp -> onPrepared(mp));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        player.setOnSeekCompleteListener(mp -> {
            synchronized (this) {
                if (mp == mediaPlayer) {
                    seekingTo = -1;
                }
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
            return false;
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                onError(new IOException("MediaPlayer error " + what + " (" + extra + ")"));
            }
            return true;
        });
        Uri uri = mediaSource.getUri();
        // A local file is all there; a stream reports its buffering.
        bufferedPercentage = uri.getScheme() == null || "file".equals(uri.getScheme()) ? 100 : 0;
        setState(STATE_BUFFERING);
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(e);
        }
    }

    private void onPrepared(MediaPlayer mp) {
        synchronized (this) {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            mp.setVolume(volume, volume);
            if (position > 0) {
                seekingTo = position;
                mp.seekTo((int) position);
            }
            if (playWhenReady) {
                start();
            }
        }
        setState(STATE_READY);
    }

    private void onError(Exception e) {
        releaseMediaPlayer();
        setState(STATE_IDLE);
        ExoPlaybackException error = new ExoPlaybackException(e);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    /** Called holding this, with the player prepared. */
    private void start() {
        mediaPlayer.start();
        if (speed != 1f) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    private synchronized void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (prepared) {
                position = seekingTo >= 0 ? seekingTo : mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            seekingTo = -1;
        }
    }

    private void setState(int state) {
        if (state != playbackState) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == this.playWhenReady) {
            return;
        }
        synchronized (this) {
            this.playWhenReady = playWhenReady;
            if (prepared && playbackState == STATE_READY) {
                if (playWhenReady) {
                    start();
                } else {
                    mediaPlayer.pause();
                }
            }
        }
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Before prepare, the position is kept and playback starts there. Seeking an ended player
     * makes it ready again.
     */
    @Override
    public void seekTo(long positionMs) {
        boolean ended;
        final MediaPlayer seeking;
        synchronized (this) {
            position = positionMs;
            if (!prepared) {
                return;
            }
            seekingTo = positionMs;
            mediaPlayer.seekTo((int) positionMs);
            ended = playbackState == STATE_ENDED;
            if (ended && playWhenReady) {
                start();
            }
            seeking = mediaPlayer;
        }
        if (ended) {
            // As ExoPlayer does, the new state reaches the listeners after seekTo has returned.
            handler.post(() -> {
                if (seeking == mediaPlayer && playbackState == STATE_ENDED) {
                    setState(STATE_READY);
                }
            });
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (!prepared) {
            return position;
        }
        return seekingTo >= 0 ? seekingTo : mediaPlayer.getCurrentPosition();
    }

    /**
     * Negative while unknown.
     */
    public synchronized long getDuration() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public synchronized void setPlaybackParameters(PlaybackParameters playbackParameters) {
        speed = playbackParameters.speed;
        // MediaPlayer starts playing when given a speed, so a paused player gets it on start.
        if (prepared && playbackState == STATE_READY && playWhenReady) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
        if (prepared) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Keeps the position and playWhenReady; prepare must run again to play.
     */
    @Override
    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        listeners.clear();
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
    }
}
