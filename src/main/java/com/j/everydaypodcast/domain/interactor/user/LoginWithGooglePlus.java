/*
 * Declares the use case that signs a user in with a Google Plus open id and access token and
 * returns one User.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface LoginWithGooglePlus extends Interactor{
    void execute(String openId, String accessToken, InteractorCallback.ResultDetailCallback<User> callback);
}
