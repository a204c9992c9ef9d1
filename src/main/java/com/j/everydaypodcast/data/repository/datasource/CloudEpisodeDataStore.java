/*
 * Implements the episode data-store contract with methods whose bodies are empty. None reads or
 * writes episodes, and none invokes the callback it receives, so a caller blocked on onSuccess or
 * onError waits without end, and a caller that only chains work in the callback never continues.
 * It shares IEpisodeDataStore with any local episode store, so code holding the interface can be
 * given this class without a compile error; the difference shows only at run time.
 */
package com.j.everydaypodcast.data.repository.datasource;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;

import java.util.List;

public class CloudEpisodeDataStore implements IEpisodeDataStore {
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
    public void saveEntity(Episode entity, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void saveEntityList(List<Episode> entityList, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void deleteEntityList(List<Episode> entityList, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void deleteEntity(int id, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByNullColorList(DataStore.DataStoreCallback callback) {

    }

    /**
     * The mark and delete methods below change no row, whatever id or channel id is passed.
     */
    @Override
    public void markPlayed(int id, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void markDeleted(int id, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void markAllPlayed(DataStore.DataStoreCallback callback) {

    }

    @Override
    public void markAllPlayedByChannel(int channelId, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void deleteByChannel(int channelId, DataStore.DataStoreCallback callback) {

    }

    /**
     * Paging arguments and the channel or playlist id in these queries are accepted and unused,
     * and no list is returned.
     */
    @Override
    public void getByChannel(int channelId, int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByFavorite(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    /**
     * The typed callback never receives a list, not even an empty one.
     */
    @Override
    public void getByIds(List<Integer> episodeIds, DataStore.DataStoreCallback<List<Episode>> callback) {

    }

    @Override
    public void getBy7Days(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getBy30Days(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByNew(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByDownload(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByPlayHistory(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByPlaying(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByWhatToLearn(int page, int pageSize, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void getByPlaylist(int playlistId, int page, int pageSize, DataStore.DataStoreCallback callback) {

    }
}
