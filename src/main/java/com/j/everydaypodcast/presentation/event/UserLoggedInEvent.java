/*
 * Carries the user who has just logged in and passes that user to a UserLoggedInEventHandler
 * through dispatch, with the shared static TYPE identifying this kind of event.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.User;

public class UserLoggedInEvent implements Event<UserLoggedInEvent.UserLoggedInEventHandler> {
    public static final EventType<UserLoggedInEvent> TYPE = new EventType<>();

    private User mUser;

    public UserLoggedInEvent(User user) {
        this.mUser = user;
    }

    @Override
    public void dispatch(UserLoggedInEventHandler handler) {
        if (handler == null) {
            return;
        }
        // The user goes to the handler as its own argument, because the event has no getter for
        // it.
        handler.onLoggedIn(this, mUser);
    }

    @Override
    public EventType<UserLoggedInEvent> getType() {
        return TYPE;
    }

    public abstract static class UserLoggedInEventHandler extends EventBus.EventHandler {
        public abstract void onLoggedIn(UserLoggedInEvent event, User user);
    }
}
