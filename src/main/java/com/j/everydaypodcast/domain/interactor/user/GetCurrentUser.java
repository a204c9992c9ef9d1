/*
 * Declares the use case that fetches the user the data store treats as current.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetCurrentUser extends Interactor{
    void execute(InteractorCallback.ResultDetailCallback<User> callback);
}
