/*
 * Stores and reads Playlist rows through DaoHelper and hands outcomes to a DataStoreCallback.
 * Single saves and deletes act on one row, while the list variants hand the list to DaoHelper or
 * loop over deleteEntity; getEntityList ignores its limit and offset and returns every playlist.
 */
package com.j.everydaypodcast.data.repository.datasource;

import android.content.Context;

import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class PlaylistDataStore implements IPlaylistDataStore {

    private Context mContext;

    public PlaylistDataStore(Context context){
        mContext = context.getApplicationContext();
    }

    @Override
    public void getEntityList(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback != null){
            List<Playlist> entities = DaoHelper.queryAll(mContext, Playlist.class);
            callback.onSuccess(entities);
        }
    }

    @Override
    public void getEntityDetail(int id, DataStore.DataStoreCallback callback) {
        if (callback != null){
            Playlist playlist = DaoHelper.queryById(mContext, Playlist.class, id);
            callback.onSuccess(playlist);
        }
    }

    @Override
    public void saveEntity(Playlist entity, DataStore.DataStoreCallback callback) {
        DaoHelper.save(mContext, entity);
        if (callback != null){
            callback.onSuccess(entity);
        }
    }

    @Override
    public void saveEntityList(List<Playlist> entityList, DataStore.DataStoreCallback callback) {
        DaoHelper.saveEntities(mContext, entityList, Playlist.class);
        if (callback != null){
            callback.onSuccess(entityList);
        }
    }

    @Override
    public void deleteEntity(int id, DataStore.DataStoreCallback callback) {
        DeleteBuilder<Playlist, Integer> deleteBuilder = DaoHelper.getDao(mContext, Playlist.class).deleteBuilder();
        try {
            deleteBuilder.where().eq("id", id);
            int numberRowDeleted = deleteBuilder.delete();
            if (callback != null) {
                if (numberRowDeleted > 0) {
                    callback.onSuccess(id);
                } else {
                    callback.onError(new ExceptionBundle());
                }
            }
        } catch (SQLException e) {
            if (callback != null){
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    @Override
    public void deleteEntityList(List<Playlist> entityList, DataStore.DataStoreCallback callback) {
        for (Playlist entity : entityList){
            deleteEntity(entity.getId(), null);
        }
        if (callback != null){
            callback.onSuccess(entityList);
        }
    }

    @Override
    public void releaseStoreResource() {

    }
}
