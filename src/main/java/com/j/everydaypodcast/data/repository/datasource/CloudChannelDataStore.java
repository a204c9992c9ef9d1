/*
 * Implements the channel data-store contract with methods that take no action. None reads or
 * writes data, and none invokes the callback it is given, so a caller waiting on onSuccess or
 * onError receives neither. Because it shares the interface with ChannelDataStore, code that holds
 * an IChannelDataStore can be given either one; only the local store produces results.
 */
package com.j.everydaypodcast.data.repository.datasource;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;

import java.util.List;

public class CloudChannelDataStore implements IChannelDataStore {
    @Override
    public void releaseStoreResource() {

    }

    @Override
    public void getEntityList(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getEntityDetail(int id, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void saveEntity(Channel entity, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void saveEntityList(List<Channel> entityList, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void deleteEntityList(List<Channel> entityList, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void deleteEntity(int id, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByNullColorList(DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getBySubscription(DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByFeedUrl(String feedUrl, DataStore.DataStoreCallback<Channel> callback) {

    }
}
