/*
 * Checks that ItunesSearchResultParser turns an iTunes search reply into channels, dropping a
 * result that has no feedUrl, while the JVM's default time zone is Asia/Tokyo. The Before hook
 * changes the process-wide default zone and the After hook puts the saved one back, so later tests
 * see the zone they started with.
 */
package com.cydavia.module.rssparser;

import static org.junit.Assert.assertEquals;

import com.cydavia.module.rssparser.model.RssChannel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

/** An iTunes search reply becomes channels; a result lacking a field is left out. */
@RunWith(RobolectricTestRunner.class)
public class ItunesSearchResultParserTest {
    /**
     * Captured when the test instance is built, before inTokyo runs, so restoreZone returns the
     * zone the run began with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    // a device away from UTC: the reply's times end in Z
    @Before
    public void inTokyo() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void parsesSearchResults() throws Exception {
        JsonObject reply = JsonParser.parseString("{\"resultCount\":2,\"results\":["
                + "{\"trackName\":\"Daily English\",\"feedUrl\":\"https://podcast.test/feed.xml\","
                + "\"artworkUrl600\":\"https://podcast.test/600.png\",\"releaseDate\":\"2020-03-02T10:00:00Z\","
                + "\"trackCount\":120,\"primaryGenreName\":\"Education\"},"
                + "{\"trackName\":\"No feed\",\"artworkUrl600\":\"x\",\"releaseDate\":\"2020-03-02T10:00:00Z\","
                + "\"trackCount\":1,\"primaryGenreName\":\"Education\"}]}").getAsJsonObject();
        List<RssChannel> channels = new ItunesSearchResultParser().parse(reply);
        // One channel, not two: the second result has no feedUrl and is left out.
        assertEquals(1, channels.size());
        assertEquals("Daily English", channels.get(0).getTitle());
        assertEquals("https://podcast.test/feed.xml", channels.get(0).getFeedUrl());
        assertEquals("https://podcast.test/600.png", channels.get(0).getImage());
        // 2020-03-02T10:00:00Z is 1583143200000 ms since the epoch. Getting that value while the
        // zone is Tokyo shows the trailing Z is read as UTC, not as local time.
        assertEquals(1583143200000L, channels.get(0).getPubDate().getTime());
    }
}
