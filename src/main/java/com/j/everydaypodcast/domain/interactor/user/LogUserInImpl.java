/*
 * Signs a user in by passing the email and password to the user data store's login method and
 * relaying the User or the error. execute saves the three arguments and calls run, which reads
 * them back. The credentials stay in the fields after the call finishes.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IUserDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class LogUserInImpl implements LogUserIn {
    private IUserDataStore mDataStore;
    private String mEmail;
    /**
     * Held until the next execute replaces it; run sends it to login without checks or changes.
     */
    private String mPassword;
    private InteractorCallback.ResultDetailCallback<User> mCallback;

    public LogUserInImpl(IUserDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(String email, String password, InteractorCallback.ResultDetailCallback<User> callback) {
        mEmail = email;
        mPassword = password;
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        mDataStore.login(mEmail, mPassword, new DataStore.DataStoreCallback<User>() {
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
