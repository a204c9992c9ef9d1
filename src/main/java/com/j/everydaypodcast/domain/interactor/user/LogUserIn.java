/*
 * Declares the use case that signs a user in with an email and password and returns the resulting
 * User.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface LogUserIn extends Interactor {
    void execute(String email, String password, InteractorCallback.ResultDetailCallback<User> callback);
}
