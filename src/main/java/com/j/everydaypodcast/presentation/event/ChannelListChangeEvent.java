/*
 * Sends a notice with no data that the channel list changed. EventBus finds the handlers
 * registered under TYPE and passes each to dispatch, which calls onChanged.
 */
package com.j.everydaypodcast.presentation.event;

public class ChannelListChangeEvent implements Event<ChannelListChangeEvent.ChannelListChangeEventHandler> {

    public abstract static class ChannelListChangeEventHandler extends EventBus.EventHandler {
        public abstract void onChanged();
    }

    public static final EventType<ChannelListChangeEvent> TYPE = new EventType<>();

    @Override
    public void dispatch(ChannelListChangeEventHandler handler) {
        // A null handler is skipped and gets no call.
        if (handler == null) {
            return;
        }
        handler.onChanged();
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
