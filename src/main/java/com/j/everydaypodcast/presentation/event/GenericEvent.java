/*
 * An event with no data whose dispatch calls onEvent on the handler.
 */
package com.j.everydaypodcast.presentation.event;

public class GenericEvent implements Event<GenericEvent.GenericHandler> {

    /**
     * This is declared as a non-static inner class, so every handler instance needs an enclosing
     * GenericEvent.
     */
    public abstract class GenericHandler extends EventBus.EventHandler {
        public abstract void onEvent();
    }

    public static final EventType<GenericEvent> TYPE = new EventType<>();

    @Override
    public void dispatch(GenericHandler handler) {
        handler.onEvent();
    }

    @Override
    public EventType getType() {
        return null;
    }
}
