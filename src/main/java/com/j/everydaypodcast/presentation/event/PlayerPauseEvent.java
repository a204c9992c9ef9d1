/*
 * Signals that playback paused on an episode. dispatch passes the event to onPause for each
 * non-null handler registered under TYPE.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class PlayerPauseEvent implements Event<PlayerPauseEvent.PlayerPauseEventHandler> {

    public abstract static class PlayerPauseEventHandler extends EventBus.EventHandler {
        public abstract void onPause(PlayerPauseEvent event);
    }

    public static final EventType<PlayerPauseEvent> TYPE = new EventType<>();

    private Episode mEpisode;

    public PlayerPauseEvent(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    /**
     * The setter allows one instance to be reused across episodes; handlers see the value the
     * field holds when the event is fired.
     */
    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }

    @Override
    public void dispatch(PlayerPauseEventHandler handler) {

        if (handler == null) {
            return;
        }

        handler.onPause(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
