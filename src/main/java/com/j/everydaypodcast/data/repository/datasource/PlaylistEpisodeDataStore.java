/*
 * Keeps the links between playlists and episodes in the local database, using ORMLite DAOs
 * obtained from DaoHelper. Every outcome goes to a DataStoreCallback instead of being returned. A
 * save does not insert again a pair of episode_id and playlist_id that already exists. The
 * delete-by methods first query the matching rows and then delete with the same where clause, so
 * callbacks receive the rows as they were before removal. Each caught SQLException is passed on as
 * an ExceptionBundle, and the delete methods also log it.
 */
package com.j.everydaypodcast.data.repository.datasource;

import android.content.Context;

import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PlaylistEpisodeDataStore implements IPlaylistEpisodeDataStore {

    /**
     * Holds the application context, so the store does not keep a shorter-lived Context such as an
     * Activity alive.
     */
    private Context mContext;

    public PlaylistEpisodeDataStore(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Nothing is queried when no callback is given. Page and size are not passed on, so the
     * callback gets the full result of DaoHelper.queryAll.
     */
    @Override
    public void getEntityList(int page, int size, DataStoreCallback callback) {
        if (callback != null) {
            List<PlaylistEpisode> results = DaoHelper.queryAll(mContext, PlaylistEpisode.class);
            callback.onSuccess(results);
        }
    }

    /**
     * Looks up by primary key only when a callback is given. The lookup result goes to onSuccess
     * as it is, and this method has no error path.
     */
    @Override
    public void getEntityDetail(int id, DataStoreCallback callback) {
        if (callback != null) {
            PlaylistEpisode result = DaoHelper.queryById(mContext, PlaylistEpisode.class, id);
            callback.onSuccess(result);
        }
    }

    @Override
    public void saveEntity(PlaylistEpisode entity, DataStoreCallback callback) {
        RuntimeExceptionDao<PlaylistEpisode, Integer> dao = DaoHelper.getDao(mContext, PlaylistEpisode.class);
        QueryBuilder<PlaylistEpisode, Integer> queryBuilder = dao.queryBuilder();

        // check if playlist episode is existed
        try {
            // Both columns must match. If episode 5 is already in playlist 1, saving episode 5 to
            // playlist 2 still inserts a new link.
            List<PlaylistEpisode> check = queryBuilder.where().eq("episode_id", entity.getEpisode())
                    .and().eq("playlist_id", entity.getPlaylist())
                    .query();

            // if playlist episode is existed
            if (check.size() > 0) {
                // new playlist episode is not saved
                if (callback != null) {
                    // The caller's object is reported, not the row found in check.
                    callback.onSuccess(entity);
                }
            } else {
                // otherwise insert new playlist episode
                dao.createOrUpdate(entity);
                // Reached only if createOrUpdate did not throw. RuntimeExceptionDao turns database
                // errors into unchecked exceptions, which this SQLException catch does not handle.
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }
        } catch (SQLException e) {
            // Only building the where clause and running the lookup can raise the SQLException
            // handled here.
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    /**
     * Each item goes through saveEntity, so pairs that already exist are skipped one by one. The
     * callback gets the first failure, or success with the whole list.
     */
    @Override
    public void saveEntityList(List<PlaylistEpisode> entityList, DataStoreCallback callback) {
        DataStore.ListSaveCallback itemCallback = new DataStore.ListSaveCallback();
        for (PlaylistEpisode playlistEpisode : entityList) {
            saveEntity(playlistEpisode, itemCallback);
        }
        // Runs after every item has been attempted. With a null callback the collected outcome is
        // dropped.
        itemCallback.report(callback, entityList);
    }

    /**
     * Success carries the id passed in, and no delete result is checked.
     */
    @Override
    public void deleteEntity(int id, DataStoreCallback callback) {
        DaoHelper.delete(mContext, id, PlaylistEpisode.class);
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    @Override
    public void deleteEntityList(List<PlaylistEpisode> entityList, DataStoreCallback callback) {

    }

    @Override
    public void releaseStoreResource() {

    }

    /**
     * Removes the link for one episode in one playlist. The rows are read before the delete so
     * that success can carry one of them. With no match the error names the episode id: episodeId
     * 7 gives "No item deleted for id 7".
     */
    @Override
    public void deleteByEpisodeId(int episodeId, int playlistId, DataStoreCallback<PlaylistEpisode> callback) {
        RuntimeExceptionDao<PlaylistEpisode, Integer> playlistEpisodeDao = DaoHelper.getDao(mContext, PlaylistEpisode.class);
        DeleteBuilder<PlaylistEpisode, Integer> deleteBuilder = playlistEpisodeDao.deleteBuilder();

        QueryBuilder<PlaylistEpisode, Integer> query = playlistEpisodeDao.queryBuilder();
        try {
            List<PlaylistEpisode> playlistEpisodes = query.where().eq("episode_id", episodeId).and().eq("playlist_id", playlistId).query();

            deleteBuilder.where().eq("episode_id", episodeId).and().eq("playlist_id", playlistId);

            int count = deleteBuilder.delete();

            if (callback != null) {
                if (count > 0) {
                    // If several rows matched, all of them are deleted but only the first one read
                    // is reported.
                    callback.onSuccess(playlistEpisodes.get(0));
                } else {
                    callback.onError(new ExceptionBundle(
                            "No item deleted for id " + episodeId, new Exception("No item deleted for id " + episodeId)));
                }
            }
        } catch (SQLException e) {
            // The stack trace is logged under a fixed tag, so the failure shows up even when
            // callback is null.
            Log.d("English Podcast", Log.getStackTraceString(e));
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    /**
     * Returns the rows as they were before deletion. Success is reported even when no id matched,
     * and then the list is empty. A failed lookup is reported as an error and deletes nothing.
     */
    @Override
    public void deleteByEpisodeIds(List<Integer> episodeIds, int playlistId, DataStoreCallback<List<PlaylistEpisode>> callback) {
        QueryBuilder<PlaylistEpisode, Integer> queryBuilder = DaoHelper.getDao(mContext, PlaylistEpisode.class).queryBuilder();

        List<PlaylistEpisode> results = new ArrayList<>();
        try {
            // A single IN query gathers every matching link up front, because the per-id deletes
            // below leave nothing to read back.
            queryBuilder.where().in("episode_id", episodeIds)
                    .and().eq("playlist_id", playlistId);

            results = queryBuilder.query();
        } catch (SQLException e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
            return;
        }
        // Each id is deleted with a null callback. An id with no row, or whose delete fails, does
        // not change the success reported below.
        for (Integer episodeId : episodeIds) {
            deleteByEpisodeId(episodeId, playlistId, null);
        }
        if (callback != null) {
            callback.onSuccess(results);
        }
    }

    /**
     * Unlike deleteByEpisodeIds, an empty playlist is reported as an error that names the playlist
     * id. On success the list holds every link the playlist had.
     */
    @Override
    public void deleteByPlaylistId(int playlistId, DataStoreCallback<List<PlaylistEpisode>> callback) {
        RuntimeExceptionDao<PlaylistEpisode, Integer> playlistEpisodeDao = DaoHelper.getDao(mContext, PlaylistEpisode.class);
        DeleteBuilder<PlaylistEpisode, Integer> deleteBuilder = playlistEpisodeDao.deleteBuilder();

        QueryBuilder<PlaylistEpisode, Integer> query = playlistEpisodeDao.queryBuilder();
        try {
            List<PlaylistEpisode> playlistEpisodes = query.where().eq("playlist_id", playlistId).query();

            deleteBuilder.where().eq("playlist_id", playlistId);

            int count = deleteBuilder.delete();

            if (callback != null) {
                if (count > 0) {
                    callback.onSuccess(playlistEpisodes);
                } else {
                    callback.onError(new ExceptionBundle(
                            "No item deleted for id " + playlistId, new Exception("No item deleted for id " + playlistId)));
                }
            }
        } catch (SQLException e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }

    /**
     * Same read-then-delete pattern, over several playlists in one IN clause. Success needs at
     * least one deleted row: for ids [2, 9] where only playlist 2 has links, the callback gets
     * playlist 2's links. No match at all gives the "No item deleted" error.
     */
    @Override
    public void deleteByPlaylistIds(List<Integer> playlistIds, DataStoreCallback<List<PlaylistEpisode>> callback) {
        RuntimeExceptionDao<PlaylistEpisode, Integer> playlistEpisodeDao = DaoHelper.getDao(mContext, PlaylistEpisode.class);
        DeleteBuilder<PlaylistEpisode, Integer> deleteBuilder = playlistEpisodeDao.deleteBuilder();

        QueryBuilder<PlaylistEpisode, Integer> query = playlistEpisodeDao.queryBuilder();
        try {
            List<PlaylistEpisode> playlistEpisodes = query.where().in("playlist_id", playlistIds).query();

            deleteBuilder.where().in("playlist_id", playlistIds);

            int count = deleteBuilder.delete();

            if (callback != null) {
                if (count > 0) {
                    callback.onSuccess(playlistEpisodes);
                } else {
                    callback.onError(new ExceptionBundle(
                            "No item deleted", new Exception("No item deleted")));
                }
            }
        } catch (SQLException e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
            if (callback != null) {
                callback.onError(new ExceptionBundle(e.getMessage(), e));
            }
        }
    }
}
