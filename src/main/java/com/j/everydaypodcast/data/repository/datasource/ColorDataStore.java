/*
 * Keeps Color rows in the local database through DaoHelper and answers on the callback before each
 * method returns. The only stored state is the application context taken at construction. Beyond
 * the shared store operations, getRecently lists colors by their last_pick time, newest first.
 * saveEntity echoes the saved entity back and deleteEntity echoes the id.
 */
package com.j.everydaypodcast.data.repository.datasource;

import android.content.Context;

import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IColorDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ColorDataStore implements IColorDataStore {
    private Context mContext;

    /**
     * Stores the application context, not the one passed in; a null context throws
     * NullPointerException.
     */
    public ColorDataStore(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void releaseStoreResource() {

    }

    /**
     * page and pageSize are ignored: the whole Color table comes back.
     */
    @Override
    public void getEntityList(int page, int pageSize, DataStore.DataStoreCallback callback) {
        if (callback != null) {
            callback.onSuccess(DaoHelper.queryAll(mContext, Color.class));
        }
    }

    @Override
    public void getEntityDetail(int id, DataStore.DataStoreCallback callback) {
        if (callback != null) {
            callback.onSuccess(DaoHelper.queryById(mContext, Color.class, id));
        }
    }

    /**
     * There is no try block, so an exception from DaoHelper.save propagates to the caller and
     * neither callback method runs.
     */
    @Override
    public void saveEntity(Color entity, DataStore.DataStoreCallback callback) {
        DaoHelper.save(mContext, entity);
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void saveEntityList(List<Color> entityList, DataStore.DataStoreCallback callback) {

    }

    @Override
    public void deleteEntityList(List<Color> entityList, DataStore.DataStoreCallback callback) {

    }

    /**
     * onSuccess receives the id that was passed in, not a Color object.
     */
    @Override
    public void deleteEntity(int id, DataStore.DataStoreCallback callback) {
        DaoHelper.delete(mContext, id, Color.class);
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    /**
     * A limit of 0 or less puts no cap on the rows. For example, limit 3 yields the three colors
     * with the latest last_pick values. Only SQLException from the query goes to onError.
     */
    @Override
    public void getRecently(long limit, DataStore.DataStoreCallback callback) {

        if (callback == null) {
            return;
        }
        QueryBuilder builder = DaoHelper.getDao(mContext, Color.class).queryBuilder();
        if (limit > 0)
            builder.limit(limit);
        // false means descending, so the most recent pick comes first.
        builder.orderBy("last_pick", false);
        try {
            List<Color> results = builder.query();
            callback.onSuccess(results);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }

    }
}
