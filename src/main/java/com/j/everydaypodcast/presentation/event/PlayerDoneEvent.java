/*
 * Signals that playback of an episode finished. For each handler under TYPE, dispatch passes the
 * event to onDone, and it skips null handlers.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class PlayerDoneEvent implements Event<PlayerDoneEvent.PlayerDoneEventHandler> {

    public abstract static class PlayerDoneEventHandler extends EventBus.EventHandler {
        public abstract void onDone(PlayerDoneEvent event);
    }

    public static final EventType<PlayerDoneEvent> TYPE = new EventType<>();

    private Episode mEpisode;

    public PlayerDoneEvent(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    /**
     * Replacing the episode lets one instance be fired again for a later episode; handlers see the
     * value set before fireEvent.
     */
    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }

    @Override
    public void dispatch(PlayerDoneEventHandler handler) {

        if (handler == null) {
            return;
        }

        handler.onDone(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
