/*
 * Reports a player error for an episode. dispatch calls onError with the event, which carries no
 * error detail beyond the episode.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class PlayerErrorEvent implements Event<PlayerErrorEvent.PlayerErrorEventHandler> {

    public abstract static class PlayerErrorEventHandler extends EventBus.EventHandler {
        public abstract void onError(PlayerErrorEvent event);
    }

    public static final EventType<PlayerErrorEvent> TYPE = new EventType<>();

    private Episode mEpisode;

    public PlayerErrorEvent(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    /**
     * The episode can be swapped after construction, so handlers read whatever was set last when
     * the event is fired.
     */
    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }

    @Override
    public void dispatch(PlayerErrorEventHandler handler) {

        if (handler == null) {
            return;
        }

        handler.onError(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
