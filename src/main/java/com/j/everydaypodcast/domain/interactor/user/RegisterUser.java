/*
 * Declares the use case that creates an account from an email, a password and a display name, and
 * returns a User.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface RegisterUser extends Interactor{
      void execute(String email, String password, String displayName, InteractorCallback.ResultDetailCallback<User> callback);
}
