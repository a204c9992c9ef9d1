/*
 * Signals that the player is being set up. dispatch passes the event to onInit, and handlers read
 * the episode through getInitEpisode.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class PlayerInitEvent implements Event<PlayerInitEvent.PlayerInitEventHandler> {

    public abstract static class PlayerInitEventHandler extends EventBus.EventHandler {
        public abstract void onInit(PlayerInitEvent event);
    }

    public static final EventType<PlayerInitEvent> TYPE = new EventType<>();

    /**
     * No constructor sets this, so it stays null unless setEpisode runs before the event is fired.
     */
    private Episode mEpisode;

    public Episode getInitEpisode() {
        return mEpisode;
    }

    @Override
    public void dispatch(PlayerInitEventHandler handler) {

        if (handler == null) {
            return;
        }

        handler.onInit(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }

    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }
}
