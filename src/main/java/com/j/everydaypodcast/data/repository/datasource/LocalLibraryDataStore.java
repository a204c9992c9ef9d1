/*
 * Reads Channel rows from the local database through DaoHelper and its ORMLite DAO, handing
 * results to a DataStoreCallback; the reading methods return at once without querying when the
 * callback is null.
 */
package com.j.everydaypodcast.data.repository.datasource;

import android.content.Context;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.ILibraryDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class LocalLibraryDataStore implements ILibraryDataStore {

    private Context mContext;

    public LocalLibraryDataStore(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void getAllLibrary(DataStore.DataStoreCallback<List<Channel>> callback) {
        // Returns every channel in the order DaoHelper's query gives, with no paging or filter.
        if (callback != null){
            List<Channel> entities = DaoHelper.queryAll(mContext, Channel.class);
            callback.onSuccess(entities);
        }
    }

    @Override
    public void getByLastUpdate(DataStore.DataStoreCallback<List<Channel>> callback) {
        if (callback == null) return;
        RuntimeExceptionDao<Channel, Integer> dao = DaoHelper.getDao(mContext, Channel.class);
        try {
            QueryBuilder<Channel, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("pub_date", false);
            List<Channel> entities = queryBuilder.query();
            callback.onSuccess(entities);
        }catch (SQLException e){
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void saveToLocal(List<Channel> entityList, DataStore.DataStoreCallback<List<Channel>> callback) {
        if (callback != null){
            callback.onSuccess(entityList);
        }
    }


}
