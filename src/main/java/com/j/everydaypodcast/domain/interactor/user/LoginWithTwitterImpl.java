/*
 * Implements LoginWithTwitter with no fields and no constructor, so it is created with the default
 * constructor and needs no data store.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class LoginWithTwitterImpl implements LoginWithTwitter {
    @Override
    public void execute(InteractorCallback.ResultListCallback<User> callback) {
    }

    @Override
    public void run() {

    }
}
