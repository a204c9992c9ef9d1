/*
 * Carries the episode whose playback has stopped and passes it to a PlayerStopEventHandler through
 * dispatch. The static TYPE is shared by every instance and identifies this kind of event, and
 * setEpisode can replace the episode before dispatching.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class PlayerStopEvent implements Event<PlayerStopEvent.PlayerStopEventHandler> {
    public static final EventType<PlayerStopEvent> TYPE = new EventType<>();

    private Episode mEpisode;

    public PlayerStopEvent(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }

    public EventType<PlayerStopEvent> getType() {
        return TYPE;
    }

    public void dispatch(PlayerStopEvent.PlayerStopEventHandler handler) {
        // With a null handler, dispatch does nothing.
        if (handler == null) {
            return;
        }
        handler.onStop(this);
    }

    public abstract static class PlayerStopEventHandler extends EventBus.EventHandler {
        public abstract void onStop(PlayerStopEvent event);
    }
}
