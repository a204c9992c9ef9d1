/*
 * Gives the app one shared ORMLite database helper and simple static calls for saving, querying,
 * deleting and clearing entities. getHelper fetches the helper through OpenHelperManager on first
 * use and keeps it in a static field until release drops it. Every data call goes through getDao,
 * which asks that helper for its cached RuntimeExceptionDao for the entity's class.
 */
package com.j.everydaypodcast.data.repository.dao;

import android.content.Context;

import com.j.everydaypodcast.data.repository.database.SQLiteDatabaseHelper;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class DaoHelper
{
    /**
     * Null until the first getHelper call, and again after release.
     */
    private static SQLiteDatabaseHelper mDBHelper;

    public static SQLiteDatabaseHelper getHelper(Context context)
    {
        // The helper is fetched only when nothing is cached, so OpenHelperManager is asked once
        // per cache fill, which matches the single releaseHelper call in release.
        if (mDBHelper == null)
        {
            mDBHelper = OpenHelperManager.getHelper(context, SQLiteDatabaseHelper.class);
        }
        return mDBHelper;
    }

    public static void release()
    {
        // Releasing only when a helper is cached keeps repeated release calls from releasing more
        // times than the helper was obtained.
        if (mDBHelper != null)
        {
            OpenHelperManager.releaseHelper();
            mDBHelper = null;
        }
    }

    public static RuntimeExceptionDao getDao(Context context, Class clazz)
    {
        return getHelper(context).getADao(clazz);
    }

    public static void save(Context context, Object entity)
    {
        // The DAO is chosen from the runtime class of the entity, so entity must not be null.
        // createOrUpdate inserts when no row has the entity's id and updates otherwise.
        getDao(context, entity.getClass()).createOrUpdate(entity);
    }

    public static <E> E queryById(Context context, Class<E> clazz, long id)
    {
        // The cast is unchecked because getDao returns a raw DAO.
        return (E) getDao(context, clazz).queryForId(id);
    }

    public static <E> List<E> queryAll(Context context, Class<E> clazz)
    {
        return getDao(context, clazz).queryForAll();
    }

    public static <E> void delete(Context context, E element)
    {
        getDao(context, element.getClass()).delete(element);
    }

    public static <E> void delete(Context context, int id, Class<E> clazz)
    {
        getDao(context, clazz).deleteById(id);
    }

    public static <E> void saveEntities(Context context, Collection<E> list, Class<E> clazz)
    {
        RuntimeExceptionDao<E, Integer> dao = getDao(context, clazz);
        // Each element is saved on its own, so one failure is logged and the loop goes on with the
        // rest.
        for (E element : list)
        {
            try
            {
                dao.createOrUpdate(element);
            }
            catch (Exception ex)
            {
                Log.d("English Podcast", "Fail save response " + Log.getStackTraceString(ex));
            }
        }
    }

    public static <E> void clearEntities(Context context, Class<E> clazz)
    {
        try
        {
            // Deletes every row but keeps the table. A SQLException is only printed.
            TableUtils.clearTable(getHelper(context).getConnectionSource(), clazz);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }
}
