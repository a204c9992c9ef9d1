/*
 * Channel library operations kept outside DataStore: fetch all, save a list locally, and fetch by
 * last update. Each reports a List of Channel.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.Channel;

import java.util.List;

public interface ILibraryDataStore {
    void getAllLibrary(DataStore.DataStoreCallback<List<Channel>> callback);

    void saveToLocal(List<Channel> channels, DataStore.DataStoreCallback<List<Channel>> callback);

    void getByLastUpdate(DataStore.DataStoreCallback<List<Channel>> callback);
}
