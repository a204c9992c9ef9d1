/*
 * Signals with no data that the player's playing list changed. dispatch passes the event to
 * onListChanged, and since the event carries no list, handlers must read the list elsewhere.
 */
package com.j.everydaypodcast.presentation.event;

public class PlayerPlayingListChangeEvent implements Event<PlayerPlayingListChangeEvent.PlayerPlayingListChangeEventHandler> {

    public abstract static class PlayerPlayingListChangeEventHandler extends EventBus.EventHandler {
        public abstract void onListChanged(PlayerPlayingListChangeEvent event);
    }

    public static final EventType<PlayerPlayingListChangeEvent> TYPE = new EventType<>();

    @Override
    public void dispatch(PlayerPlayingListChangeEventHandler handler) {

        // Null handlers are ignored.
        if (handler == null) {
            return;
        }

        handler.onListChanged(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
