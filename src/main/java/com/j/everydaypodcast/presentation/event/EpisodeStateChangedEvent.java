/*
 * Marks a change in an episode's state. The event holds the episode, but dispatch calls onChanged
 * with no arguments, so handlers get neither the event nor the episode through the callback.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class EpisodeStateChangedEvent implements Event<EpisodeStateChangedEvent.EpisodeStateChangedEventHandler> {

    public abstract static class EpisodeStateChangedEventHandler extends EventBus.EventHandler {
        public abstract void onChanged();
    }

    public static final EventType<EpisodeStateChangedEvent> TYPE = new EventType<>();

    private Episode mEpisode;

    public EpisodeStateChangedEvent(Episode episode) {
        mEpisode = episode;
    }

    /**
     * The episode can be changed after construction, but since the callback passes nothing, a
     * handler can reach it only through a reference to the event kept some other way.
     */
    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    @Override
    public void dispatch(EpisodeStateChangedEventHandler handler) {
        if (handler != null) {
            handler.onChanged();
        }
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
