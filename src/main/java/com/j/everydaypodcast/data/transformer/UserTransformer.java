/*
 * Two-way conversion between the app's User model and some other representation T.
 */
package com.j.everydaypodcast.data.transformer;

import com.j.everydaypodcast.data.model.User;

public interface UserTransformer<T> {

    User transform(T user);

    T transform(User user);

}
