/*
 * Fetches the current user from the user data store and relays it to a typed callback. It takes no
 * input: execute only stores the callback and calls run. run asks the store and forwards either
 * the User or the ExceptionBundle.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IUserDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class GetCurrentUserImpl implements GetCurrentUser {

    private IUserDataStore mDataStore;
    private InteractorCallback.ResultDetailCallback<User> mCallback;

    public GetCurrentUserImpl(IUserDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(InteractorCallback.ResultDetailCallback<User> callback) {
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        mDataStore.getCurrentUser(new DataStore.DataStoreCallback<User>() {
            @Override
            public void onSuccess(User object) {
                // A null User from the store is passed on as it is, because this class does not
                // check it.
                if (mCallback != null) mCallback.onSuccess(object);
            }

            @Override
            public void onError(ExceptionBundle exception) {
                if (mCallback != null) mCallback.onError(exception);
            }
        });
    }



}
