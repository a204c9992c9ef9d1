/*
 * Declares the use case that stores a user's details and returns the User the data store reports.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface SaveUserInfo extends Interactor{
    void execute(User user, InteractorCallback.ResultDetailCallback<User> callback);
}
