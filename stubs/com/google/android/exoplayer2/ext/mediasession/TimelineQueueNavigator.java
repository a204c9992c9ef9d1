// Working replacement for ExoPlayer 2's TimelineQueueNavigator (extension-mediasession): publishes
// the playing item's description as the media session's queue; subclasses handle the skips.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;

import java.util.Collections;

public abstract class TimelineQueueNavigator implements MediaSessionConnector.QueueNavigator {
    private final MediaSessionCompat mediaSession;

    public TimelineQueueNavigator(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    public abstract MediaDescriptionCompat getMediaDescription(Player player, int windowIndex);

    /**
     * The player holds one item (window 0): the queue is that item, or empty without one.
     */
    @Override
    public void onTimelineChanged(Player player) {
        MediaDescriptionCompat description = getMediaDescription(player, 0);
        mediaSession.setQueue(description == null ? Collections.emptyList()
                : Collections.singletonList(new MediaSessionCompat.QueueItem(description, 0)));
    }
}
