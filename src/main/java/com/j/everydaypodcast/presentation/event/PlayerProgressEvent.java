/*
 * Reports the playback position and duration for an episode. dispatch passes the event plus
 * progress and duration to onProgress for each non-null handler. Each of the two constructors sets
 * only one field, so callers fill the others through setters before firing.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class PlayerProgressEvent implements Event<PlayerProgressEvent.PlayerProgressEventHandler> {

    public abstract static class PlayerProgressEventHandler extends EventBus.EventHandler {
        public abstract void onProgress(PlayerProgressEvent e, long progress, long duration);
    }

    public static final EventType<PlayerProgressEvent> TYPE = new EventType<>();

    private long mProgress;
    /**
     * Neither constructor sets the duration, so it is 0 until setDuration runs, and any handler
     * that divides progress by it must allow for 0.
     */
    private long mDuration;
    private Episode mEpisode;

    public PlayerProgressEvent(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    public void setEpisode(Episode episode) {
        this.mEpisode = episode;
    }

    /**
     * This constructor leaves the episode null; call setEpisode if handlers need it.
     */
    public PlayerProgressEvent(long progress) {
        mProgress = progress;
    }

    public long getProgress() {
        return mProgress;
    }

    public void setProgress(long progress) {
        mProgress = progress;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    @Override
    public void dispatch(PlayerProgressEventHandler handler) {

        if (handler == null) {
            return;
        }

        handler.onProgress(this, mProgress, mDuration);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
