/*
 * Signals with no data that the episode list changed. Handlers registered under TYPE get onChanged
 * with no arguments and must fetch any new data themselves.
 */
package com.j.everydaypodcast.presentation.event;

public class EpisodeListChangeEvent implements Event<EpisodeListChangeEvent.EpisodeListChangeEventHandler> {

    public static final EventType<EpisodeListChangeEvent> TYPE = new EventType<>();

    public abstract static class EpisodeListChangeEventHandler extends EventBus.EventHandler {
        public abstract void onChanged();
    }

    @Override
    public void dispatch(EpisodeListChangeEventHandler handler) {
        // Null handlers are skipped.
        if (handler != null) {
            handler.onChanged();
        }
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
