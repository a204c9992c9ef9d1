/*
 * Carries the episode whose playback has started and passes it to a PlayerStartEventHandler
 * through dispatch. The static TYPE is shared by every instance and identifies this kind of event,
 * and setEpisode can swap the episode before dispatching.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class PlayerStartEvent implements Event<PlayerStartEvent.PlayerStartEventHandler> {
    public static final EventType<PlayerStartEvent> TYPE = new EventType<>();

    private Episode mEpisode;

    public PlayerStartEvent(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }

    public EventType<PlayerStartEvent> getType() {
        return TYPE;
    }

    public void dispatch(PlayerStartEvent.PlayerStartEventHandler handler) {
        // With a null handler, dispatch returns quietly instead of throwing.
        if (handler == null) {
            return;
        }
        handler.onStart(this);
    }

    public abstract static class PlayerStartEventHandler extends EventBus.EventHandler {
        public abstract void onStart(PlayerStartEvent event);
    }
}
