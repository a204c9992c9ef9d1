/*
 * Creates an account by passing the email, password and display name to the user data store's
 * register method and relaying the User or the error. execute saves all four arguments and then
 * calls run. The order of those assignments does not matter, but every one must happen before run
 * reads the fields.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IUserDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class RegisterUserImpl implements RegisterUser {
    private IUserDataStore mUserDataStore;
    private String mEmail;
    private String mPassword;
    private String mDisplayName;
    private InteractorCallback.ResultDetailCallback<User> mCallback;

    public RegisterUserImpl(IUserDataStore dataStore){
        mUserDataStore = dataStore;
    }

    @Override
    public void execute(String email, String password, String displayName, InteractorCallback.ResultDetailCallback<User> callback) {
        mEmail = email;
        mPassword = password;
        mDisplayName = displayName;
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        // The three strings go to register in the same order execute took them, and no null or
        // format check happens here.
        mUserDataStore.register(mEmail, mPassword, mDisplayName, new DataStore.DataStoreCallback<User>() {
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
