/*
 * Carries a newly subscribed Channel to handlers. dispatch passes the event to
 * onNewChannelSubscribed, and handlers read the channel through getSubscribedChannel.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Channel;

public class NewSubscribeEvent implements Event<NewSubscribeEvent.NewSubscribeEventHandler> {

    public abstract static class NewSubscribeEventHandler extends EventBus.EventHandler {
        public abstract void onNewChannelSubscribed(NewSubscribeEvent event);
    }

    public static final EventType<NewSubscribeEventHandler> TYPE = new EventType<>();

    private Channel mSubscribedChannel;

    /**
     * The channel reference is stored as given, with no check.
     */
    public NewSubscribeEvent(Channel channel) {
        mSubscribedChannel = channel;
    }

    public Channel getSubscribedChannel() {
        return mSubscribedChannel;
    }

    @Override
    public void dispatch(NewSubscribeEventHandler handler) {
        handler.onNewChannelSubscribed(this);
    }

    @Override
    public EventType getType() {
        // Handlers must register under this same TYPE object for fireEvent to reach them.
        return TYPE;
    }
}
