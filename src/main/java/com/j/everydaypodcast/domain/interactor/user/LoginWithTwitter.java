/*
 * Declares a sign-in use case that takes only a callback, and that callback expects a list of
 * users.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface LoginWithTwitter extends Interactor{
    void execute(InteractorCallback.ResultListCallback<User> callback);
}
