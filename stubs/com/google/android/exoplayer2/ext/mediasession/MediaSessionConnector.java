// Working replacement for ExoPlayer 2's MediaSessionConnector (extension-mediasession): the media
// session's play, pause, seek and stop reach the player, its skip commands reach the QueueNavigator,
// and the session's playback state (with the navigator's actions) follows the player.
package com.google.android.exoplayer2.ext.mediasession;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

import java.util.Arrays;

public final class MediaSessionConnector {
    private static final long PLAYER_ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP;

    private final MediaSessionCompat mediaSession;
    private Player player;
    private QueueNavigator queueNavigator;

    /** Not supported; the app passes none. */
    public interface PlaybackPreparer {
    }

    /** Not supported; the app passes none. */
    public interface CustomActionProvider {
    }

    public interface QueueNavigator {
        long getSupportedQueueNavigatorActions(@Nullable Player player);

        void onTimelineChanged(Player player);

        void onSkipToPrevious(Player player);

        void onSkipToQueueItem(Player player, long id);

        void onSkipToNext(Player player);

        String[] getCommands();

        void onCommand(Player player, String command, Bundle extras, ResultReceiver cb);
    }

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    /**
     * Unlike ExoPlayer's connector, which takes a null player to disconnect and detaches the
     * previous player, this one needs a non-null player and leaves any earlier player's listener
     * attached, still publishing.
     */
    public void setPlayer(Player player, PlaybackPreparer playbackPreparer, CustomActionProvider... customActionProviders) {
        this.player = player;
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                publishPlaybackState();
            }
        });
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPause() {
                player.setPlayWhenReady(false);
            }

            @Override
            public void onSeekTo(long pos) {
                player.seekTo(pos);
            }

            @Override
            public void onStop() {
                player.stop();
            }

            @Override
            public void onSkipToNext() {
                if (queueNavigator != null) {
                    queueNavigator.onSkipToNext(player);
                }
            }

            @Override
            public void onSkipToPrevious() {
                if (queueNavigator != null) {
                    queueNavigator.onSkipToPrevious(player);
                }
            }

            @Override
            public void onSkipToQueueItem(long id) {
                if (queueNavigator != null) {
                    queueNavigator.onSkipToQueueItem(player, id);
                }
            }

            @Override
            public void onCommand(String command, Bundle extras, ResultReceiver cb) {
                if (queueNavigator != null && Arrays.asList(queueNavigator.getCommands()).contains(command)) {
                    queueNavigator.onCommand(player, command, extras, cb);
                }
            }
        });
        publishPlaybackState();
    }

    /**
     * Unlike ExoPlayer's connector, this reads the player at once, through onTimelineChanged and
     * then the published state, so setPlayer must run first.
     */
    public void setQueueNavigator(QueueNavigator queueNavigator) {
        this.queueNavigator = queueNavigator;
        queueNavigator.onTimelineChanged(player);
        publishPlaybackState();
    }

    private void publishPlaybackState() {
        int state;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case Player.STATE_READY:
                state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_ENDED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            default:
                state = PlaybackStateCompat.STATE_NONE;
                break;
        }
        long actions = PLAYER_ACTIONS | (queueNavigator != null ? queueNavigator.getSupportedQueueNavigatorActions(player) : 0);
        // ExoPlayer's connector publishes the player's own playback speed; here the speed is 1
        // while playing and 0 otherwise, whatever speed the player was given.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, player.getCurrentPosition(), state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f)
                .build());
    }
}
