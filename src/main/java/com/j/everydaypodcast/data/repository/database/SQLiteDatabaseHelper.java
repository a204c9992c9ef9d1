/*
 * ORMLite open helper for the app's SQLite file. The constructor copies a bundled database from
 * assets when no file exists yet. Android then runs onCreate or onUpgrade depending on the version
 * stored in the opened file. onCreate builds the nine tables, saves the default colors and then
 * calls onUpgrade from version 0, so a fresh database and an upgraded one pass through the same
 * trigger and channel data steps. getADao keeps one DAO per entity class, and DaoHelper's calls go
 * through it.
 */
package com.j.everydaypodcast.data.repository.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.model.Product;
import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;

public class SQLiteDatabaseHelper extends OrmLiteSqliteOpenHelper
{
    /**
     * The same name is used for the database path and for the asset copied by copyDatabase.
     */
    private static final String DATABASE_NAME = "epodv2.db";
    private Context context;

    // if you make any alterations to the database tables/fields,
    // you must increment the database version.
    // this will cause an installed database to be updated.
    private static final int DATABASE_VERSION = 4;
    /**
     * Holds one DAO per entity class for the lifetime of this helper.
     */
    private HashMap<Class, RuntimeExceptionDao> daoHashMap = new HashMap<>();

    public SQLiteDatabaseHelper(Context context)
    {
        // R.raw.ormlite_config is the table configuration written by DatabaseConfigUtil.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        this.context = context;

        // The copy happens before the database is first opened. The version stored in the copied
        // file then decides whether onCreate or onUpgrade runs.
        if (!isDatabaseExist()) copyDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            // createTable fails if a table already exists. Any failure jumps to the catch, which
            // skips the remaining tables, the seeding and the upgrade steps, and the error is only
            // logged.
            TableUtils.createTable(connectionSource, Channel.class);
            TableUtils.createTable(connectionSource, Episode.class);
            TableUtils.createTable(connectionSource, Playlist.class);
            TableUtils.createTable(connectionSource, PlaylistEpisode.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, WordList.class);
            TableUtils.createTable(connectionSource, Word.class);
            TableUtils.createTable(connectionSource, Color.class);
            TableUtils.createTable(connectionSource, Product.class);

            // initiate default data
            initiateDefaultData();
            // a fresh database then takes every upgrade step (0: the tables already have the new columns)
            onUpgrade(database, connectionSource, 0, DATABASE_VERSION);
        }
        catch (Exception e)
        {
            Log.d("Database", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // Each trigger is dropped before it is created, so the block can run again. topic_count
        // counts a channel's episodes whose state is null or not 3, and new_count also leaves out
        // state 2. For example, episodes with states null, 2 and 3 give topic_count 2 and
        // new_count 1.
        if (oldVersion < 2)
        {
            database.execSQL("DROP TRIGGER IF EXISTS \"update_topic_count\"");
            database.execSQL("DROP TRIGGER IF EXISTS \"update_episode_state_change\"");
            database.execSQL("DROP TRIGGER IF EXISTS \"update_playlist_episode_count\"");
            database.execSQL("DROP TRIGGER IF EXISTS \"update_playlist_episode_count_for_deletion\"");

            database.execSQL("CREATE TRIGGER \"update_topic_count\" AFTER INSERT ON \"episode\" \n" +
                    "BEGIN\n" +
                    "UPDATE channel SET\n" +
                    "topic_count = (SELECT COUNT(id) FROM episode WHERE channel_id = new.channel_id AND (state IS NULL OR state != 3)) , \n" +
                    "new_count = (SELECT COUNT(id) FROM episode WHERE channel_id = new.channel_id AND (state IS NULL OR (state != 3 AND state != 2)))\n" +
                    "WHERE id = new.channel_id;\n" +
                    "END");

            // Runs only when the state column of an episode changes, and does the same recount as
            // the insert trigger.
            database.execSQL("CREATE TRIGGER \"update_episode_state_change\" AFTER UPDATE OF state ON \"episode\" \n" +
                    "BEGIN\n" +
                    "UPDATE channel SET\n" +
                    "topic_count = (SELECT COUNT(id) FROM episode WHERE channel_id = new.channel_id AND (state IS NULL OR state != 3)) , \n" +
                    "new_count = (SELECT COUNT(id) FROM episode WHERE channel_id = new.channel_id AND (state IS NULL OR (state != 3 AND state != 2)))\n" +
                    "WHERE id = new.channel_id;\n" +
                    "END");

            // After a playlist_episode row is added, eps_count is recounted from every row that
            // has the new row's playlist_id.
            database.execSQL("CREATE TRIGGER \"update_playlist_episode_count\" AFTER INSERT ON \"playlist_episode\" \n" +
                    "BEGIN\n" +
                    "UPDATE playlist SET \n" +
                    "eps_count = (SELECT COUNT(episode_id) FROM playlist_episode WHERE playlist_id = new.playlist_id)\n" +
                    "WHERE id = new.playlist_id;\n" +
                    "END");

            // a DELETE trigger only has the old row
            database.execSQL("CREATE TRIGGER \"update_playlist_episode_count_for_deletion\" AFTER DELETE ON \"playlist_episode\" \n" +
                    "BEGIN\n" +
                    "UPDATE playlist SET \n" +
                    "eps_count = (SELECT COUNT(episode_id) FROM playlist_episode WHERE playlist_id = old.playlist_id)\n" +
                    "WHERE id = old.playlist_id;\n" +
                    "END");
        }

        // The episode table gets a channel_name column, which is filled from the title of each
        // episode's channel.
        if (oldVersion > 0 && oldVersion < 3) {
            database.execSQL("ALTER TABLE \"episode\" ADD channel_name TEXT;");
            database.execSQL("UPDATE episode SET channel_name = (SELECT title FROM channel WHERE id = episode.channel_id);");
        }

        // Both a fresh database and any upgrade from below version 4 reload the channel data.
        if (oldVersion < 4) addNewData();
    }

    /**
     * Creates the DAO for a class on its first request and returns the cached one after that.
     */
    public RuntimeExceptionDao getADao(Class clazz)
    {
        RuntimeExceptionDao dao = daoHashMap.get(clazz);
        if (dao == null)
        {
            dao = getRuntimeExceptionDao(clazz);
            daoHashMap.put(clazz, dao);
        }
        return dao;
    }

    private boolean isDatabaseExist() {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();
    }

    private void copyDatabase() {
        try {
            File dbFile = context.getDatabasePath(DATABASE_NAME);
            File dir = new File(dbFile.getParent());

            // mkdirs returns false when the directory already exists, so the isDirectory check
            // tells that case apart from a real failure. If there is still no directory, the copy
            // is skipped and normal creation takes over.
            if (!dir.mkdirs() && !dir.isDirectory()) {
                return;
            }

            //Open your local db as the input stream
            InputStream myInput = context.getAssets().open(DATABASE_NAME);

            // Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(dbFile);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Each write copies
            // only the bytes read in that pass.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            // A partly written copy is removed, so the next open creates a fresh database.
            context.getDatabasePath(DATABASE_NAME).delete();
        }
    }

    /**
     * One Color object is reused for all ten rows, and they share the created and last pick time.
     * Setting id to 0 before each save makes createOrUpdate find no existing row, so a new row is
     * inserted each time and the previous one is not overwritten. Green and purple are each saved
     * twice, as separate rows.
     */
    private void initiateDefaultData() {
        final Date now = new Date();
        Log.d("English Podcast", "Generate default color");
        Color color = new Color(context.getResources().getColor(R.color.colorPrimary));
        color.setCreated(now);
        color.setLastPick(now);
        // insert primary
        DaoHelper.save(context, color);

        // insert green
        color.setId(0);
        color.setColor(context.getResources().getColor(R.color.colorGreen));
        DaoHelper.save(context, color);

        // insert text gray
        color.setId(0);
        color.setColor(context.getResources().getColor(R.color.colorTextGray));
        DaoHelper.save(context, color);

        // insert blue
        color.setId(0);
        color.setColor(context.getResources().getColor(android.R.color.holo_blue_dark));
        DaoHelper.save(context, color);

        // insert purple
        color.setId(0);
        color.setColor(context.getResources().getColor(R.color.colorPurple));
        DaoHelper.save(context, color);

        // insert icon red
        color.setId(0);
        color.setColor(context.getResources().getColor(android.R.color.holo_red_dark));
        DaoHelper.save(context, color);

        // insert icon gray
        color.setId(0);
        color.setColor(context.getResources().getColor(R.color.colorLightGray));
        DaoHelper.save(context, color);

        // insert icon green
        color.setId(0);
        color.setColor(context.getResources().getColor(R.color.colorGreen));
        DaoHelper.save(context, color);

        // insert icon green default
        color.setId(0);
        color.setColor(context.getResources().getColor(android.R.color.holo_green_light));
        DaoHelper.save(context, color);

        // insert icon purple
        color.setId(0);
        color.setColor(context.getResources().getColor(R.color.colorPurple));
        DaoHelper.save(context, color);
    }

    // replace channel data with the statements from the raw channels resource
    @SuppressWarnings("unchecked")
    private void addNewData() {
        // Every channel row is removed first so that the resource's statements replace the old
        // channels.
        DaoHelper.clearEntities(context, Channel.class);
        RuntimeExceptionDao channelDao = DaoHelper.getDao(context, Channel.class);
        InputStream inputStream = context.getResources().openRawResource(R.raw.channels_sql_v4);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            // Each line of the resource is run as one raw SQL statement. The first failing
            // statement stops the remaining lines, and the error is only printed.
            while (reader.ready()) {
                channelDao.executeRawNoArgs(reader.readLine());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reader and the stream are closed in separate try blocks, so a failure closing one
        // still lets the other be closed.
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
