/*
 * Declares the use case that signs the given user out, with a raw result callback.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface LogUserOut extends Interactor{
    void execute(User user, InteractorCallback.ResultDetailCallback callback);
}
