/*
 * Stores and reads Channel rows in the local ORMLite database through DaoHelper, calling the given
 * callback before each method returns. The only state kept is the application context taken at
 * construction, which each method passes to DaoHelper. Queries filter on the color, is_subscribe,
 * subscribe_date and feed_url columns. saveEntity chooses between update and insert by the
 * entity's id, and saveEntityList reuses it for each item.
 */
package com.j.everydaypodcast.data.repository.datasource;

import android.content.Context;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ChannelDataStore implements IChannelDataStore {
    private Context mContext;

    /**
     * Keeps the application context rather than the one passed in, so the store does not hold on
     * to a shorter-lived context; a null context throws NullPointerException here.
     */
    public ChannelDataStore(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void releaseStoreResource() {

    }

    /**
     * page and pageSize are ignored: every Channel row comes back in one list.
     */
    @Override
    public void getEntityList(int page, int pageSize, DataStore.DataStoreCallback callback) {
        if (callback != null) {
            callback.onSuccess(DaoHelper.queryAll(mContext, Channel.class));
        }
    }

    @Override
    public void getEntityDetail(int id, DataStore.DataStoreCallback callback) {
        if (callback != null) {
            callback.onSuccess(DaoHelper.queryById(mContext, Channel.class, id));
        }
    }

    /**
     * An id above 0 is treated as an existing row and updated; 0 or below inserts. For example, id
     * 7 updates row 7, while a new Channel with id 0 is created. Any exception, including the
     * runtime ones RuntimeExceptionDao throws or a null entity, is caught and sent to onError
     * wrapped in ExceptionBundle. With a null callback it is silently dropped.
     */
    @Override
    public void saveEntity(Channel entity, DataStore.DataStoreCallback callback) {
        Exception e = null;
        try {
            RuntimeExceptionDao daoChannel = DaoHelper.getDao(mContext, Channel.class);
            if (entity.getId() > 0) {
                daoChannel.update(entity);
            } else {
                daoChannel.create(entity);
            }
        } catch (Exception ex) {
            e = ex;
        }
        if (callback != null) {
            if (e != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            } else {
                callback.onSuccess(entity);
            }
        }
    }

    @Override
    public void saveEntityList(List<Channel> entityList, DataStore.DataStoreCallback callback) {
        // Each item is saved on its own, so one failure does not stop the others. The first
        // failure goes to onError; otherwise onSuccess receives the same list it was given.
        DataStore.ListSaveCallback itemCallback = new DataStore.ListSaveCallback();
        for (Channel entity : entityList) {
            saveEntity(entity, itemCallback);
        }

        itemCallback.report(callback, entityList);
    }

    @Override
    public void deleteEntityList(List<Channel> entityList, DataStore.DataStoreCallback callback) {

    }

    /**
     * onSuccess receives null here, whereas ColorDataStore hands back the deleted id.
     */
    @Override
    public void deleteEntity(int id, DataStore.DataStoreCallback callback) {
        DaoHelper.delete(mContext, id, Channel.class);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Selects channels whose color column is -1 or 0, that is color = -1 OR color = 0. Only
     * SQLException is caught, so other errors from fetching the DAO or building the query reach
     * the caller.
     */
    @Override
    public void getByNullColorList(DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        QueryBuilder builder = DaoHelper.getDao(mContext, Channel.class).queryBuilder();
        try {
            builder.where().eq("color", -1).or().eq("color", 0);
            List<Channel> results = builder.query();
            callback.onSuccess(results);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getBySubscription(DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        RuntimeExceptionDao<Channel, Integer> daoChannel = DaoHelper.getDao(mContext, Channel.class);
        try {
            QueryBuilder<Channel, Integer> queryBuilder = daoChannel.queryBuilder();
            queryBuilder.where().eq("is_subscribe", true);
            // false means descending, so the most recently subscribed channel comes first.
            queryBuilder.orderBy("subscribe_date", false);
            List<Channel> channels = queryBuilder.query();
            callback.onSuccess(channels);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByFeedUrl(String feedUrl, DataStore.DataStoreCallback<Channel> callback) {
        if (callback == null) {
            return;
        }
        RuntimeExceptionDao<Channel, Integer> daoChannel = DaoHelper.getDao(mContext, Channel.class);
        try {
            QueryBuilder<Channel, Integer> queryBuilder = daoChannel.queryBuilder();
            queryBuilder.where().eq("feed_url", feedUrl);
            // Yields the first matching row, or null when no channel has this feed URL; null is
            // passed to onSuccess as a normal result, not as an error.
            Channel channel = queryBuilder.queryForFirst();
            callback.onSuccess(channel);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }

    }
}
