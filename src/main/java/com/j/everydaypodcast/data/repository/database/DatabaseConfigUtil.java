/*
 * Standalone program that uses ORMLite's OrmLiteConfigUtil to write the table configuration file
 * ormlite_config.txt for the listed entity classes. SQLiteDatabaseHelper loads that configuration
 * as R.raw.ormlite_config.
 */
package com.j.everydaypodcast.data.repository.database;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.model.Product;
import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil
{
    /**
     * Lists the same nine entity classes that SQLiteDatabaseHelper.onCreate creates tables for. A
     * class missing here would have no entry in the generated configuration.
     */
    private static final Class<?>[] classes = new Class[]
            {
                    Channel.class,
                    Playlist.class,
                    Episode.class,
                    PlaylistEpisode.class,
                    WordList.class,
                    User.class,
                    Word.class,
                    Color.class,
                    Product.class
            };

    public static void main(String[] args) throws Exception
    {
        writeConfigFile("ormlite_config.txt", classes);
    }
}
