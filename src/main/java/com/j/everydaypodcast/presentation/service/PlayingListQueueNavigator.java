/*
 * Connects media-session transport controls to the shared playing list from PlayingListFactory:
 * skip next and previous call next() and back(), and the description for any window is built from
 * the current episode. Only those two skip actions are advertised; queue-item skips and custom
 * commands do nothing.
 */
package com.j.everydaypodcast.presentation.service;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.j.everydaypodcast.data.model.Episode;

public class PlayingListQueueNavigator extends TimelineQueueNavigator {
    PlayingListQueueNavigator(MediaSessionCompat mediaSession) {
        super(mediaSession);
    }

    @Override
    public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
        // The window index is ignored; the description always comes from the current episode, or
        // is null when there is none.
        Episode current = PlayingListFactory.getInstance().getCurrent();
        if (current == null) return null;
        return new MediaDescriptionCompat.Builder()
                .setTitle(current.getTitle())
                .setDescription(current.getShortDescription())
                .setIconUri(current.getImage() != null ? Uri.parse(current.getImage()) : null)
                .setMediaId(String.valueOf(current.getId()))
                .setMediaUri(Uri.parse(current.getEnclosure())).build();
    }

    @Override
    public void onSkipToPrevious(Player player) {
        PlayingListFactory.getInstance().back();
    }

    @Override
    public void onSkipToQueueItem(Player player, long id) {

    }

    @Override
    public void onSkipToNext(Player player) {
        PlayingListFactory.getInstance().next();
    }

    @Override
    public String[] getCommands() {
        return new String[0];
    }

    @Override
    public void onCommand(Player player, String command, Bundle extras, ResultReceiver cb) {

    }

    @Override
    public long getSupportedQueueNavigatorActions(@Nullable Player player) {
        // Both actions are combined with a bitwise OR of their flag bits.
        return PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
    }
}
