/*
 * Fills the database with one channel and four episodes that differ in state, publish date,
 * favourite, download and last play time. It then checks what each EpisodeDataStore list query
 * returns, how marking episodes played changes the new list, and the counts that triggers keep on
 * channel and playlist rows. Each StoreResult is read straight after its call, so every store call
 * here answers before it returns. After each test, DaoHelper.release drops the helper, and the
 * next test builds its data again.
 */
package com.j.everydaypodcast.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.PlaylistDataStore;
import com.j.everydaypodcast.data.repository.datasource.PlaylistEpisodeDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The episode queries behind the lists, on a fresh database. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeListsTest {
    /**
     * One day in milliseconds, 86,400,000; the long literal makes later multiples of it long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final EpisodeDataStore store = new EpisodeDataStore(context);
    private final ChannelDataStore channels = new ChannelDataStore(context);
    private Channel channel;
    /**
     * today: state 0, favourite, downloaded. tenDays: state 2, last played a day ago. fortyDays:
     * state 0, last played now. removed: state 3, one day old.
     */
    private Episode today, tenDays, fortyDays, removed;

    @Before
    public void fill() {
        channel = new Channel("Daily English", "https://feed.test/rss");
        channels.saveEntity(channel, null);
        today = save("today", 0, 0);
        today.setFavorite(true);
        today.setDownloadFile("/downloads/today.mp3");
        // Saved a second time because save already stored the episode before these fields were
        // set.
        store.saveEntity(today, null);
        tenDays = save("tenDays", 10, 2);
        tenDays.setLastPlayTime(new Date(System.currentTimeMillis() - DAY));
        store.saveEntity(tenDays, null);
        fortyDays = save("fortyDays", 40, 0);
        fortyDays.setLastPlayTime(new Date());
        store.saveEntity(fortyDays, null);
        removed = save("removed", 1, 3);
    }

    @After
    public void release() {
        DaoHelper.release();
    }

    /**
     * Stores an episode of the channel, published daysAgo days before now with the given state,
     * and returns it so callers can set more fields and save it again.
     */
    private Episode save(String title, int daysAgo, int state) {
        Episode episode = new Episode(title, "https://media.test/" + title + ".mp3");
        episode.setChannel(channel);
        // daysAgo * DAY is a long: 40 days is 3,456,000,000 ms, which is past the int range.
        episode.setPubDate(new Date(System.currentTimeMillis() - daysAgo * DAY));
        episode.setState(state);
        store.saveEntity(episode, null);
        return episode;
    }

    /**
     * Keeps the order the query returned, so the assertions check ordering as well as membership.
     */
    private static List<String> titles(StoreResult<List<Episode>> result) {
        List<String> titles = new ArrayList<>();
        for (Episode episode : result.value) titles.add(episode.getTitle());
        return titles;
    }

    private Channel storedChannel() {
        StoreResult<Channel> result = new StoreResult<>();
        channels.getEntityDetail(channel.getId(), result);
        return result.value;
    }

    @Test
    public void listsFilterByStateDateFavoriteDownloadAndPlayTime() {
        StoreResult<List<Episode>> r = new StoreResult<>();
        // removed (state 3) is left out and the rest come newest first.
        store.getByWhatToLearn(0, 0, r);
        assertEquals(Arrays.asList("today", "tenDays", "fortyDays"), titles(r));
        // With 2 and 1, only the third row, fortyDays, comes back, so these two arguments select a
        // window of the full list.
        store.getByWhatToLearn(2, 1, r);
        assertEquals(Arrays.asList("fortyDays"), titles(r));
        // Only today is within 7 days; removed is just one day old but is excluded by its state.
        store.getBy7Days(0, 0, r);
        assertEquals(Arrays.asList("today"), titles(r));
        // The 30-day window adds tenDays, while fortyDays falls outside it.
        store.getBy30Days(0, 0, r);
        assertEquals(Arrays.asList("today", "tenDays"), titles(r));
        store.getByFavorite(0, 0, r);
        assertEquals(Arrays.asList("today"), titles(r));
        store.getByDownload(0, 0, r);
        assertEquals(Arrays.asList("today"), titles(r));
        // Ordered by last play time, most recent first: fortyDays (now) before tenDays (a day
        // ago). today was never played.
        store.getByPlayHistory(0, 0, r);
        assertEquals(Arrays.asList("fortyDays", "tenDays"), titles(r));
        // 3, because removed is left out here too.
        store.getByChannel(channel.getId(), 0, 0, r);
        assertEquals(3, r.value.size());
        // the triggers count the channel's episodes: all but the removed one, new ones not played
        assertEquals(3, storedChannel().getEpisodeCount());
        // 2 counts today and fortyDays, both state 0; tenDays (state 2) and removed (state 3) are
        // not counted.
        assertEquals(2, storedChannel().getNewCount());
    }

    @Test
    public void markPlayedAndMarkAllPlayed() {
        // playing: state 1, two days old.
        save("playing", 2, 1);
        store.markPlayed(today.getId(), null);
        StoreResult<List<Episode>> r = new StoreResult<>();
        store.getByNew(0, 0, r);
        // today has left the new list after markPlayed, while playing (state 1) and fortyDays
        // (state 0) stay, newest first.
        assertEquals(Arrays.asList("playing", "fortyDays"), titles(r));
        // Still 2: today left the count and playing joined it.
        assertEquals(2, storedChannel().getNewCount());

        store.markAllPlayed(null);
        store.getByNew(0, 0, r);
        // Only playing survives markAllPlayed; fortyDays has gone.
        assertEquals(Arrays.asList("playing"), titles(r));
        store.getByPlaying(0, 0, r);
        assertEquals(Arrays.asList("playing"), titles(r));
        StoreResult<Episode> removedNow = new StoreResult<>();
        store.getEntityDetail(removed.getId(), removedNow);
        // removed keeps state 3, so marking all episodes played does not bring it back.
        assertEquals(3, removedNow.value.getState());
    }

    @Test
    public void playlistEpisodesWithCountKeptByTriggers() {
        Playlist playlist = new Playlist("Commute", 0xff3366);
        PlaylistDataStore playlists = new PlaylistDataStore(context);
        playlists.saveEntity(playlist, null);
        PlaylistEpisodeDataStore links = new PlaylistEpisodeDataStore(context);
        links.saveEntity(new PlaylistEpisode(today, playlist), null);
        links.saveEntity(new PlaylistEpisode(fortyDays, playlist), null);
        // The list below still holds today once and the count is 2, so this repeated link, given
        // by ids only, adds no second entry.
        links.saveEntity(new PlaylistEpisode(today.getId(), playlist.getId()), null);

        StoreResult<List<Episode>> r = new StoreResult<>();
        store.getByPlaylist(playlist.getId(), 0, 0, r);
        assertEquals(Arrays.asList("today", "fortyDays"), titles(r));
        StoreResult<Playlist> stored = new StoreResult<>();
        playlists.getEntityDetail(playlist.getId(), stored);
        // The count on the playlist row comes from the triggers on link inserts.
        assertEquals(2, stored.value.getEpsCount());

        links.deleteByEpisodeIds(Arrays.asList(today.getId()), playlist.getId(), null);
        store.getByPlaylist(playlist.getId(), 0, 0, r);
        assertEquals(Arrays.asList("fortyDays"), titles(r));
        playlists.getEntityDetail(playlist.getId(), stored);
        // Deleting today's link brings the trigger-kept count down from 2 to 1.
        assertEquals(1, stored.value.getEpsCount());
    }

    @Test
    public void savingListsReportsTheOutcome() {
        Playlist playlist = new Playlist("Commute", 0xff3366);
        new PlaylistDataStore(context).saveEntity(playlist, null);
        StoreResult<List<PlaylistEpisode>> links = new StoreResult<>();
        new PlaylistEpisodeDataStore(context).saveEntityList(Arrays.asList(new PlaylistEpisode(today, playlist)), links);
        // The saved link comes back as a one-element list.
        assertEquals(1, links.value.size());

        // the database refuses one row of each list, as when the disk is full
        DaoHelper.getHelper(context).getWritableDatabase().execSQL("CREATE TRIGGER refuse_channel BEFORE INSERT ON channel "
                + "WHEN new.title = 'Refused' BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        DaoHelper.getHelper(context).getWritableDatabase().execSQL("CREATE TRIGGER refuse_episode BEFORE INSERT ON episode "
                + "WHEN new.title = 'Refused' BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        StoreResult<List<Channel>> savedChannels = new StoreResult<>();
        // Weekly alone would be accepted, but because Refused aborts, the callback gets an error
        // and value stays null.
        channels.saveEntityList(Arrays.asList(new Channel("Weekly", "https://feed.test/weekly"), new Channel("Refused", "https://feed.test/no")), savedChannels);
        assertNull(savedChannels.value);
        assertNotNull(savedChannels.error);
        StoreResult<List<Episode>> savedEpisodes = new StoreResult<>();
        // The episode list fails the same way: no list, only an error.
        store.saveEntityList(Arrays.asList(new Episode("Weekly", "https://media.test/w.mp3"), new Episode("Refused", "https://media.test/r.mp3")), savedEpisodes);
        assertNull(savedEpisodes.value);
        assertNotNull(savedEpisodes.error);
    }
}
