/*
 * Reads a feed served by a MockWebServer on this machine through RssReader, with the active
 * network shown as connected Wi-Fi and ShadowXmlSax doing the XML parsing. The parsed feed is then
 * stored with RssDaoUtils.saveFeed and the episodes are read back. Reading and saving answer
 * through callbacks, so waitFor advances the main looper and sleeps until a callback fills its
 * AtomicReference. start initialises the RssReader singleton, and stop destroys it, releases the
 * database helper and shuts the server down.
 */
package com.cydavia.module.rssparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cydavia.module.rssparser.model.RssEpisode;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.dao.RssDaoUtils;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Subscribing from a feed served on this machine: RssReader.sync, then RssDaoUtils.saveFeed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlSax.class)
public class RssReaderTest {
    /**
     * The two items give their text and duration in different ways. The first has a description
     * and a duration in plain seconds; the second has itunes:summary and a duration in h:mm:ss.
     * The only image is the channel's itunes:image.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n"
            + "<channel><title>Daily English</title><link>https://podcast.test/</link>\n"
            + "<description>Learn a little every day</description>\n"
            + "<itunes:image href=\"https://podcast.test/cover.png\"/>\n"
            + "<item><title>Ordering coffee</title><pubDate>Mon, 02 Mar 2020 10:00:00 +0000</pubDate>\n"
            + "<description>At the cafe</description><itunes:duration>3600</itunes:duration>\n"
            + "<enclosure url=\"https://podcast.test/1.mp3\" length=\"1000\" type=\"audio/mpeg\"/></item>\n"
            + "<item><title>At the airport</title><pubDate>Tue, 03 Mar 2020 10:00:00 +0000</pubDate>\n"
            + "<itunes:summary>Checking in</itunes:summary><itunes:duration>1:02:03</itunes:duration>\n"
            + "<enclosure url=\"https://podcast.test/2.mp3\" length=\"2000\" type=\"audio/mpeg\"/></item>\n"
            + "</channel></rss>\n";

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
        // feeds are read on Wi-Fi only
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Initialised only after the network is set to Wi-Fi, because the reader works on Wi-Fi
        // only.
        RssReader.getInstance().initialize(context);
    }

    @After
    public void stop() throws Exception {
        RssReader.getInstance().destroy();
        DaoHelper.release();
        server.shutdown();
    }

    private static void waitFor(AtomicReference<?> result) throws InterruptedException {
        // Up to 1000 rounds. Each round moves the paused main looper 10 ms forward so posted
        // callbacks run, and sleeps 10 ms of real time for background threads. That is at least
        // about 10 s before the assertion below fails.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertNotNull("no answer in time", result.get());
    }

    private Object[] sync(String url) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        // Wrapping error and feed in an array makes the reference non-null even when one of them
        // is null, and a non-null reference is what waitFor waits for.
        RssReader.getInstance().sync(context, url, (error, feed) -> result.set(new Object[]{error, feed}));
        waitFor(result);
        return result.get();
    }

    @Test
    public void subscribeSavesChannelEpisodesAndCounts() throws Exception {
        server.enqueue(new MockResponse().setBody(FEED));
        String url = server.url("/feed.xml").toString();
        Object[] read = sync(url);
        // A null error means read[1] holds the parsed RssFeed.
        assertNull(read[0]);

        ChannelDataStore channels = new ChannelDataStore(context);
        EpisodeDataStore episodes = new EpisodeDataStore(context);
        AtomicReference<Object[]> saved = new AtomicReference<>();
        RssDaoUtils.saveFeed(channels, episodes, (RssFeed) read[1], new RssDaoUtils.SaveFeedCallback() {
            @Override
            public void onSuccess(Channel channel, int updatedNewCount) {
                saved.set(new Object[]{channel, updatedNewCount});
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                saved.set(new Object[]{exceptionBundle});
            }
        });
        waitFor(saved);
        Channel channel = (Channel) saved.get()[0];
        assertEquals("Daily English", channel.getTitle());
        // The channel keeps the exact URL it was read from, including the server's randomly chosen
        // port.
        assertEquals(url, channel.getFeedUrl());
        assertTrue(channel.isSubscribe());
        assertEquals(2, channel.getEpisodeCount());
        // updatedNewCount is 2 because both items were new to the database.
        assertEquals(2, saved.get()[1]);

        AtomicReference<List<Episode>> stored = new AtomicReference<>();
        // stored is read straight after this call with no waitFor, so the test relies on the
        // callback having run before getByChannel returns.
        episodes.getByChannel(channel.getId(), 0, 0, new DataStore.DataStoreCallback<List<Episode>>() {
            @Override
            public void onSuccess(List<Episode> result) {
                stored.set(result);
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
            }
        });
        // Newest first: the airport item, dated a day after the coffee item, comes back at index
        // 0.
        Episode airport = stored.get().get(0), coffee = stored.get().get(1);
        assertEquals("At the airport", airport.getTitle());
        // 1:02:03 is 3600 + 120 + 3 = 3723 s, stored in milliseconds as 3723000.
        assertEquals(3723000L, airport.getDuration());
        assertEquals("Checking in", airport.getShortDescription());
        // A bare 3600 is read as seconds, giving 3600000 ms.
        assertEquals(3600000L, coffee.getDuration());
        assertEquals("https://podcast.test/1.mp3", coffee.getEnclosure());
        // This item has no image or channel name of its own, so it takes the channel's
        // itunes:image and title.
        assertEquals("https://podcast.test/cover.png", coffee.getImage());
        assertEquals("Daily English", coffee.getChannelName());
    }

    @Test
    public void entitiesLineBreaksAndMediaTypesSurviveReading() throws Exception {
        // This feed covers &amp;, a numeric entity and a line break inside text, an entity inside
        // an attribute, a line break between attributes, and a second item with no enclosure.
        server.enqueue(new MockResponse().setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n"
                + "<channel><title>Daily English</title>\n"
                + "<item><title>Ordering coffee</title><itunes:summary>Coffee &amp; tea\nat Tom&#8217;s</itunes:summary>\n"
                + "<enclosure url=\"https://podcast.test/1.mp3?a=1&amp;b=2\"\nlength=\"1000\" type=\"audio/mpeg\"/></item>\n"
                + "<item><title>Words of the week</title><description>Text only</description></item>\n"
                + "</channel></rss>\n"));
        Object[] read = sync(server.url("/feed.xml").toString());
        assertNull(read[0]);
        List<RssEpisode> items = ((RssFeed) read[1]).getRssEpisodes();
        // &#8217; becomes U+2019, &amp; becomes &, and the line break in the summary is kept.
        assertEquals("Coffee & tea\nat Tom\u2019s", items.get(0).getShortDescription());
        assertEquals("https://podcast.test/1.mp3?a=1&b=2", items.get(0).getEnclosure());
        // An audio/mpeg enclosure marks the item as audio, while the item without an enclosure is
        // classed as news.
        assertEquals(Parser.TYPE_AUDIO, items.get(0).getMediaType());
        assertEquals(Parser.TYPE_NEWS, items.get(1).getMediaType());
    }

    // Its own sandbox, so the feed's date formats are first built here, as on a French device.
    @Test
    @Config(shadows = ShadowXmlSax.class, instrumentedPackages = "com.cydavia.module.rssparser.utils")
    public void feedDatesReadOnAFrenchDevice() throws Exception {
        // The saved locale is put back in finally, so a failing assertion does not leave French as
        // the default for later tests.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            server.enqueue(new MockResponse().setBody(FEED));
            Object[] read = sync(server.url("/feed.xml").toString());
            // The pubDate's English day and month names must still parse under Locale.FRANCE;
            // 1583143200000 is 2020-03-02 10:00 UTC, the first item's date.
            assertEquals(1583143200000L, ((RssFeed) read[1]).getRssEpisodes().get(0).getPubDate().getTime());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void missingFeedReportsAnError() throws Exception {
        // A 404 must come back as an error with no feed, rather than as an empty feed.
        server.enqueue(new MockResponse().setResponseCode(404));
        Object[] read = sync(server.url("/gone.xml").toString());
        assertNotNull(read[0]);
        assertNull(read[1]);
    }
}
