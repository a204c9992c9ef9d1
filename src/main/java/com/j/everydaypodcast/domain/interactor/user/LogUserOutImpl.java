/*
 * Signs the given user out through the user data store's logout method and relays the outcome.
 * execute stores the user and the callback, then run calls logout with them.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IUserDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class LogUserOutImpl implements LogUserOut {
    /**
     * Public, so code outside the class can read or replace it; run uses whichever store it holds
     * when called.
     */
    public IUserDataStore mUserDataStore;
    private User mUser;
    private InteractorCallback.ResultDetailCallback<User> mCallback;

    public LogUserOutImpl(IUserDataStore dataStore){
        mUserDataStore = dataStore;
    }

    @Override
    public void execute(User user, InteractorCallback.ResultDetailCallback callback) {
        mUser = user;
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        mUserDataStore.logout(mUser, new DataStore.DataStoreCallback<User>() {
            @Override
            public void onSuccess(User object) {
                if (mCallback != null) mCallback.onSuccess(object);
            }

            @Override
            public void onError(ExceptionBundle exception) {
                if (mCallback != null) mCallback.onError(exception);
            }
        });
    }

}
