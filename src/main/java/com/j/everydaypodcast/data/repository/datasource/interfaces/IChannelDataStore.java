/*
 * Adds three lookups to the generic Channel store: by feed URL, getByNullColorList and by
 * subscription.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.Channel;

public interface IChannelDataStore extends DataStore<Channel> {
    void getByFeedUrl(String feedUrl, DataStoreCallback<Channel> callback);

    void getByNullColorList(DataStoreCallback callback);

    void getBySubscription(DataStoreCallback callback);
}
