/*
 * Saves a User's details through the user data store's saveUserInfo method and relays the store's
 * User or the error. execute keeps the user and the callback in fields and calls run, which reads
 * them.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IUserDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class SaveUserInfoImpl implements SaveUserInfo{
    private IUserDataStore mUserDataStore;
    private User mUser;
    private InteractorCallback.ResultDetailCallback<User> mCallback;

    public SaveUserInfoImpl(IUserDataStore dataStore){
        mUserDataStore = dataStore;
    }

    @Override
    public void execute(User user, InteractorCallback.ResultDetailCallback<User> callback) {
        mUser = user;
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        mUserDataStore.saveUserInfo(mUser, new DataStore.DataStoreCallback<User>() {
            @Override
            public void onSuccess(User object) {
                // The callback gets the store's User object, not mUser; when no callback is set,
                // the result is dropped.
                if (mCallback != null) mCallback.onSuccess(object);
            }

            @Override
            public void onError(ExceptionBundle exception) {
                if (mCallback != null) mCallback.onError(exception);
            }
        });
    }

}
