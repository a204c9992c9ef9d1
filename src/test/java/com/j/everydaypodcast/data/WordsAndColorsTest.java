/*
 * Stores word lists, words, colors and channels in the app database and reads them back through
 * the data stores. Each test reads results from a StoreResult right after the call, because these
 * stores call back before they return. A fresh database already holds colors and channel rows, and
 * the tests count on those rows. One test sets the database version back to 3 and reopens the
 * database to run the upgrade.
 */
package com.j.everydaypodcast.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.ColorDataStore;
import com.j.everydaypodcast.data.repository.datasource.WordDataStore;
import com.j.everydaypodcast.data.repository.datasource.WordListDataStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** Word lists and words, recent colors, and what a fresh database starts with. */
@RunWith(RobolectricTestRunner.class)
public class WordsAndColorsTest {
    /**
     * Robolectric gives each test its own application, so the database the stores open belongs to
     * that test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Releases the shared helper after each test, so the next test gets a new helper rather than
     * one tied to this test's application.
     */
    @After
    public void release() {
        DaoHelper.release();
    }

    @Test
    public void wordListsAndWords() {
        WordList list = new WordList("Travel", -1);
        list.setCreated(new Date());
        new WordListDataStore(context).saveEntity(list, null);
        // Saving puts the new row id back into the same object, so the word saved next can point
        // at this list.
        assertTrue(list.getId() > 0);
        Word word = new Word("luggage", "the bags you travel with");
        word.setList(list);
        new WordDataStore(context).saveEntity(word, null);

        StoreResult<List<WordList>> lists = new StoreResult<>();
        new WordListDataStore(context).getEntityList(0, 0, lists);
        assertEquals("Travel", lists.value.get(0).getName());
        StoreResult<List<Word>> words = new StoreResult<>();
        new WordDataStore(context).getEntityList(0, 0, words);
        assertEquals("luggage", words.value.get(0).getWord());
        // The word keeps its link to the list after the round trip through the store, because both
        // ids match.
        assertEquals(list.getId(), words.value.get(0).getList().getId());
    }

    @Test
    public void recentColorsNewestPickFirst() {
        ColorDataStore colors = new ColorDataStore(context);
        Color picked = new Color(0xff123456);
        // The pick time is one minute in the future, so it is newer than any default color and
        // sorts first among the recent colors.
        picked.setLastPick(new Date(System.currentTimeMillis() + 60000));
        colors.saveEntity(picked, null);

        StoreResult<List<Color>> recent = new StoreResult<>();
        colors.getRecently(3, recent);
        assertEquals(3, recent.value.size());
        assertEquals(0xff123456, recent.value.get(0).getColor());
        // A count of 0 reads every color, not none: 11 rows come back, the saved one included.
        colors.getRecently(0, recent);
        // ten default colors come with a fresh database
        assertEquals(11, recent.value.size());
    }

    @Test
    public void freshDatabaseHasTheChannelRows() {
        StoreResult<List<Channel>> channels = new StoreResult<>();
        new ChannelDataStore(context).getEntityList(0, 0, channels);
        // Three channel rows, with the first one's feed URL ending in /feed.xml, are what a new
        // database starts with.
        assertEquals(3, channels.value.size());
        assertTrue(channels.value.get(0).getFeedUrl().endsWith("/feed.xml"));
    }

    @Test
    public void version3DatabaseTakesTheChannelRowsOfVersion4() {
        ChannelDataStore store = new ChannelDataStore(context);
        // This extra row is on top of the three starting rows, so a count of 3 later shows the
        // upgrade replaced the rows instead of adding to them.
        store.saveEntity(new Channel("Old channel", "https://old.test/rss"), null);
        // Marking the open database as version 3 and releasing the helper makes the next store
        // call reopen it and run the upgrade from 3.
        DaoHelper.getHelper(context).getWritableDatabase().setVersion(3);
        DaoHelper.release();

        StoreResult<List<Channel>> channels = new StoreResult<>();
        store.getEntityList(0, 0, channels);
        assertEquals(3, channels.value.size());
        assertTrue(channels.value.get(0).getFeedUrl().endsWith("/feed.xml"));
    }
}
