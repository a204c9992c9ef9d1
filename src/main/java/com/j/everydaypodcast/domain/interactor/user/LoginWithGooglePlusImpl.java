/*
 * Signs a user in with Google Plus credentials by passing the open id and access token to the user
 * data store and relaying its answer. execute stores both strings and the callback, then run hands
 * them to loginWithGooglePlus. The anonymous callback reads mCallback only when the store replies.
 */
package com.j.everydaypodcast.domain.interactor.user;

import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IUserDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class LoginWithGooglePlusImpl implements LoginWithGooglePlus {

    private IUserDataStore mUserDataStore;
    private String mOpenId;
    /**
     * Kept in a field after the call and sent to the store unchanged; the next execute overwrites
     * it.
     */
    private String mAccessToken;
    private InteractorCallback.ResultDetailCallback<User> mCallback;


    public LoginWithGooglePlusImpl(IUserDataStore dataStore){
        mUserDataStore = dataStore;
    }

    @Override
    public void execute(String openId, String accessToken, InteractorCallback.ResultDetailCallback<User> callback) {
        mOpenId = openId;
        mAccessToken = accessToken;
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        mUserDataStore.loginWithGooglePlus(mOpenId, mAccessToken, new DataStore.DataStoreCallback<User>() {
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
