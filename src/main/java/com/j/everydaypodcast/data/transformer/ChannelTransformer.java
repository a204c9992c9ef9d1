/*
 * Two-way conversion between the app's Channel model and some other representation T.
 */
package com.j.everydaypodcast.data.transformer;

import com.j.everydaypodcast.data.model.Channel;

public interface ChannelTransformer <T>{

    Channel transform(T channel);

    T transform(Channel channel);

}
