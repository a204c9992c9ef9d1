/*
 * Reports the player's buffering percent, with an optional episode and a buffering flag. dispatch
 * passes the event and the percent to onBuffering, so handlers read the flag and the episode
 * through getters. All fields have setters, so a caller can reuse one instance and set percent,
 * state and episode before each fireEvent.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class PlayerBufferingEvent implements Event<PlayerBufferingEvent.PlayerBufferingEventHandler> {

    public abstract static class PlayerBufferingEventHandler extends EventBus.EventHandler {
        public abstract void onBuffering(PlayerBufferingEvent e, int percent);
    }

    public static final EventType<PlayerBufferingEvent> TYPE = new EventType<>();

    private int mPercent;
    /**
     * This flag is false until setState is called, since neither constructor sets it.
     */
    private boolean mState;

    private Episode mEpisode;

    public PlayerBufferingEvent(Episode episode, int percent) {
        mEpisode = episode;
        mPercent = percent;
    }

    /**
     * This constructor leaves the episode null until setEpisode is called.
     */
    public PlayerBufferingEvent(int percent) {
        mPercent = percent;
    }

    public void setState(boolean state) {
        mState = state;
    }

    public boolean isBuffering() {
        return mState;
    }

    public int getPercent() {
        return mPercent;
    }

    public void setPercent(int percent) {
        mPercent = percent;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }

    @Override
    public void dispatch(PlayerBufferingEventHandler handler) {
        if (handler == null) {
            return;
        }

        handler.onBuffering(this, mPercent);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
