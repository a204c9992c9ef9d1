/*
 * Reads and updates Episode rows through ORMLite DAOs fetched from DaoHelper on each call, and
 * hands results to a DataStoreCallback instead of returning them. Most queries share one shape: a
 * where clause that leaves out rows whose state is 3, the value markDeleted writes, newest
 * pub_date first, and optional paging in which offset counts pages of limit rows. Writes either
 * merge incoming episodes by their enclosure value or change only the state column, where
 * markPlayed and the other mark methods write 2.
 */
package com.j.everydaypodcast.data.repository.datasource;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class EpisodeDataStore implements IEpisodeDataStore {

    /**
     * Application context, so a long-lived store does not hold on to an Activity or other
     * short-lived context.
     */
    private Context mContext;

    /**
     * The context must be non-null; only its application context is kept.
     */
    public EpisodeDataStore(Context context){
        mContext = context.getApplicationContext();
    }

    @Override
    public void getEntityList(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback != null) {
            List<Episode> entities;
            RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
            QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
            try {
                if (limit > 0) {
                    queryBuilder.offset(Long.valueOf(limit * offset));
                    queryBuilder.limit(Long.valueOf(limit));
                }
                Where<Episode, Integer> selectQuery = queryBuilder.where();
                selectQuery.not().eq("state", 3);
                entities = queryBuilder.query();
                callback.onSuccess(entities);
            } catch (SQLException e) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    @Override
    public void getEntityDetail(int id, DataStore.DataStoreCallback callback) {
        if (callback != null){
            callback.onSuccess(DaoHelper.queryById(mContext, Episode.class, id));
        }
    }

    @Override
    public void saveEntity(Episode entity, DataStore.DataStoreCallback callback) {
        Exception exception = null;
        try {
            RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
            // Runs on every save, even when the entity already has an id; only the check below
            // decides whether the result is used.
            List<Episode> results = dao.queryForEq("enclosure", entity.getEnclosure());
            // Id 0 marks an episode not yet stored. If its enclosure is already in the table, the
            // stored row is refreshed instead of inserting a second row for the same file; if
            // several rows share it, only the first returned is touched.
            if (entity.getId() == 0 && results.size() > 0){
                Episode result = results.get(0);
                result.setLink(entity.getLink());
                result.setDescription(entity.getDescription());
                result.setDuration(entity.getDuration());
                result.setFileSize(entity.getFileSize());
                result.setImage(entity.getImage());
                result.setShortDescription(entity.getShortDescription());
                result.setTitle(entity.getTitle());
                result.setType(entity.getType());
                result.setMediaType(entity.getMediaType());
                // Only the fields copied above change; every other column of the stored row keeps
                // its value.
                dao.update(result);
                // Gives the caller's object the stored row's id, so later saves or deletes through
                // it reach that row.
                entity.setId(result.getId());
            }else {
                // A set id, or an enclosure not seen before, goes to createOrUpdate, which inserts
                // or updates by id.
                dao.createOrUpdate(entity);
            }
        }catch (Exception e){
            exception = e;
        }
        if (callback != null){
            if (exception != null){
                callback.onError(new ExceptionBundle(exception.getMessage(), exception));
            }else {
                callback.onSuccess(entity);
            }
        }
    }

    @Override
    public void saveEntityList(List<Episode> entityList, DataStore.DataStoreCallback callback) {
        // Each item is saved on its own, so one failure does not stop the others. Once the loop
        // ends the callback gets the first failure, or success with the whole list.
        DataStore.ListSaveCallback itemCallback = new DataStore.ListSaveCallback();
        for (Episode entity : entityList){
            saveEntity(entity, itemCallback);
        }
        itemCallback.report(callback, entityList);
    }

    @Override
    public void deleteEntity(int id, DataStore.DataStoreCallback callback) {
        DaoHelper.delete(mContext, id, Episode.class);
        if (callback != null){
            callback.onSuccess(null);
        }
    }

    @Override
    public void deleteEntityList(List<Episode> entityList, DataStore.DataStoreCallback callback) {
        DeleteBuilder<Episode, Integer> deleteBuilder = DaoHelper.getDao(mContext, Episode.class).deleteBuilder();
        try {
            int numberRowDeleted = 0;
            for (Episode entity : entityList){
                // The same builder is reused; each pass builds a new where clause on the current
                // episode's id before running the delete.
                deleteBuilder.where().eq("id", entity.getId());
                numberRowDeleted += deleteBuilder.delete();
            }
            if (callback != null) {
                if (numberRowDeleted > 0) {
                    callback.onSuccess(new Object());
                } else {
                    callback.onError(new ExceptionBundle("", new Exception("Delete fail")));
                }
            }
        } catch (SQLException e) {
            if (callback != null){
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    @Override
    public void deleteByChannel(int channelId, DataStore.DataStoreCallback callback) {
        DeleteBuilder<Episode, Integer> deleteBuilder = DaoHelper.getDao(mContext, Episode.class).deleteBuilder();
        try {
            deleteBuilder.where().eq("channel_id", channelId);
            int numberRowDeleted = deleteBuilder.delete();
            if (callback != null){
                if (numberRowDeleted > 0){
                    callback.onSuccess(channelId);
                }else {
                    callback.onError(new ExceptionBundle("", new Exception("Delete fail")));
                }
            }
        } catch (SQLException e) {
            if (callback != null){
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    @Override
    public void markDeleted(int episodeId, DataStore.DataStoreCallback callback) {
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        UpdateBuilder<Episode, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.where().eq("id", episodeId);
            updateBuilder.updateColumnValue("state", 3);
            int rowsUpdated = updateBuilder.update();
            Episode entity = dao.queryForId(episodeId);
            if (callback != null) {
                if (rowsUpdated > 0) {
                    callback.onSuccess(entity);
                } else {
                    callback.onError(new ExceptionBundle("Cannot delete episode. Id " + entity, new Exception("Cannot delete episode. Id " + entity)));
                }
            }
        } catch (SQLException e) {
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    @Override
    public void getByNullColorList(DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
        try {
            Where<Episode, Integer> selectQuery = queryBuilder.where();
            selectQuery.eq("color", -1).or().eq("color", 0);
            List<Episode> entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByChannel(int channelId, int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        List<Episode> entities;
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
        try {
            Where<Episode, Integer> selectQuery = queryBuilder.where();
            selectQuery.eq("channel_id", channelId).and().not().eq("state", 3);
            queryBuilder.orderBy("pub_date", false);
            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (Exception e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByDownload(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        List<Episode> entities;
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
        try {
            Where<Episode, Integer> selectQuery = queryBuilder.where();
            selectQuery.isNotNull("download_file");
            queryBuilder.orderBy("pub_date", false);
            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByFavorite(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        List<Episode> entities;
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
        try {
            Where<Episode, Integer> selectQuery = queryBuilder.where();
            selectQuery.eq("favorite", true).and().not().eq("state", 3);
            queryBuilder.orderBy("pub_date", false);
            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByPlaylist(int playlistId, int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            QueryBuilder<Episode, Integer> queryBuilder = DaoHelper.getDao(mContext, Episode.class).queryBuilder();
            Where<Episode, Integer> selectQuery = queryBuilder.where();
            selectQuery.not().eq("state", 3);
            RuntimeExceptionDao<PlaylistEpisode, Integer> dao = DaoHelper.getDao(mContext, PlaylistEpisode.class);
            QueryBuilder<PlaylistEpisode, Integer> joinQueryBuilder = dao.queryBuilder();
            Where<PlaylistEpisode, Integer> joinWhere = joinQueryBuilder.where();
            joinWhere.eq("playlist_id", playlistId);
            // ORMLite joins the two tables through the foreign field linking them, so the
            // playlist_id filter on the PlaylistEpisode side decides which episodes come back,
            // while the order comes from the episode's pub_date.
            queryBuilder.join(joinQueryBuilder);
            queryBuilder.orderBy("pub_date", false);
            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            List<Episode> entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByWhatToLearn(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        List<Episode> entities;
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().not().eq("state", 3);
            queryBuilder.orderBy("pub_date", false);
            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByPlayHistory(int limit, int offset, final DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        List<Episode> entities;
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().isNotNull("last_play_time").and().not().eq("state", 3);
            queryBuilder.orderBy("last_play_time", false);

            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByIds(List<Integer> videoIds, final DataStore.DataStoreCallback<List<Episode>> callback) {
        if (callback == null) {
            return;
        }
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().in("id", videoIds).and().not().eq("state", 3);
            List<Episode> entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void markAllPlayedByChannel(int channelId, DataStore.DataStoreCallback callback) {
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            UpdateBuilder<Episode, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("channel_id", channelId);
            updateBuilder.updateColumnValue("state", 2);
            updateBuilder.update();
            if (callback != null) {
                callback.onSuccess(channelId);
            }
        } catch (SQLException e) {
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    @Override
    public void markPlayed(int episodeId, DataStore.DataStoreCallback callback) {
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            UpdateBuilder<Episode, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("id", episodeId);
            updateBuilder.updateColumnValue("state", 2);
            updateBuilder.update();
            if (callback != null) {
                callback.onSuccess(episodeId);
            }
        } catch (SQLException e) {
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    @Override
    public void markAllPlayed(DataStore.DataStoreCallback callback) {
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            UpdateBuilder<Episode, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().not().eq("state", 3).and().not().eq("state", 1);
            updateBuilder.updateColumnValue("state", 2);
            updateBuilder.update();
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (SQLException e) {
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    @Override
    public void releaseStoreResource() {

    }

    @Override
    public void getBy7Days(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            Calendar a7DayAgoCalendar = Calendar.getInstance();
            // The cutoff is midnight seven calendar days back, with hours, minutes and seconds
            // cleared. Adding to DAY_OF_MONTH rolls across months, e.g. a call on 3 March gives 24
            // February in a non-leap year.
            a7DayAgoCalendar.add(Calendar.DAY_OF_MONTH, -7);
            a7DayAgoCalendar.set(Calendar.HOUR_OF_DAY, 0);
            a7DayAgoCalendar.set(Calendar.MINUTE, 0);
            a7DayAgoCalendar.set(Calendar.SECOND, 0);
            QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().not().eq("state", 3).and().ge("pub_date", a7DayAgoCalendar.getTime());
            queryBuilder.orderBy("pub_date", false);

            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            List<Episode> entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getByNew(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("state", 0).or().eq("state", 1);
            queryBuilder.orderBy("pub_date", false);

            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            List<Episode> entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }


    @Override
    public void getByPlaying(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("state", 1);
            queryBuilder.orderBy("pub_date", false);

            if (limit > 0){
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            List<Episode> entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }

    @Override
    public void getBy30Days(int limit, int offset, DataStore.DataStoreCallback callback) {
        if (callback == null) {
            return;
        }
        RuntimeExceptionDao<Episode, Integer> dao = DaoHelper.getDao(mContext, Episode.class);
        try {
            Calendar a30DayAgoCalendar = Calendar.getInstance();
            a30DayAgoCalendar.add(Calendar.DAY_OF_MONTH, -30);
            a30DayAgoCalendar.set(Calendar.HOUR_OF_DAY, 0);
            a30DayAgoCalendar.set(Calendar.MINUTE, 0);
            a30DayAgoCalendar.set(Calendar.SECOND, 0);
            QueryBuilder<Episode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().not().eq("state", 3).and().ge("pub_date", a30DayAgoCalendar.getTime());
            queryBuilder.orderBy("pub_date", false);

            if (limit > 0) {
                queryBuilder.offset(Long.valueOf(limit * offset));
                queryBuilder.limit(Long.valueOf(limit));
            }
            List<Episode> entities = queryBuilder.query();
            callback.onSuccess(entities);
        } catch (SQLException e) {
            callback.onError(new ExceptionBundle(e.getMessage(), e));
        }
    }
}
