/*
 * Account operations that each report a User through a callback: register, login by username and
 * password, loginWithGooglePlus by token and email, logout, current user and saving user info.
 * loginWithFacebook and loginWithTwitter take no arguments and no callback.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.User;

public interface IUserDataStore {
    void register(String username, String password, String email,
                  final DataStore.DataStoreCallback<User> callback);

    void login(String username, String password,
               final DataStore.DataStoreCallback<User> callback);

    void loginWithFacebook();

    void loginWithGooglePlus(String token, String email, final DataStore.DataStoreCallback<User> callback);

    void loginWithTwitter();

    void logout(User user, final DataStore.DataStoreCallback<User> callback);

    void getCurrentUser(final DataStore.DataStoreCallback<User> callback);

    void saveUserInfo(User user, final DataStore.DataStoreCallback<User> callback);
}
