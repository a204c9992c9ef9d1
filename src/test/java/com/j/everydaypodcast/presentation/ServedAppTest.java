/*
 * Base for Robolectric tests that run the app against a local MockWebServer. Before each test it
 * releases the DAO helper, deletes every database, answers requests from the files map, reports
 * Wi-Fi connected and hands the server root to RunApp.prepareHost; after it, the RSS reader, DAO
 * helper and server are shut down. Subclasses put bodies such as those from feed into files, then
 * drive the app with subscribe, startMain, touch and clickPopupItem. The main looper is paused and
 * the app works on other threads, so waitUntil alternates idling that looper with real sleeps.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cydavia.module.rssparser.RssReader;
import com.cydavia.module.rssparser.ShadowXmlSax;
import com.j.everydaypodcast.RunApp;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.dao.RssDaoUtils;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.utils.SubscriptionUpdater;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The host of this package's tests: feeds and configs.json served on this machine, the app server
 * setting pointed at it, Wi-Fi on (feeds are read on Wi-Fi only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlSax.class)
public abstract class ServedAppTest {
    final Application app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();
    /** Path → body; other paths answer 404. */
    final Map<String, String> files = new ConcurrentHashMap<>();

    /**
     * Builds an RSS 2.0 channel whose items are numbered from 1. For example, feed("Alpha
     * English", 2) gives Lesson 1 dated Mon, 01 Mar 2020 and Lesson 2 dated Mon, 02 Mar 2020, each
     * with an audio/mpeg enclosure. With 0 episodes the channel has no items.
     */
    static String feed(String title, int episodes) {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
                .append(title).append("</title><link>https://podcast.test/</link><description>About ").append(title).append("</description>\n");
        for (int i = 1; i <= episodes; i++) {
            rss.append("<item><title>Lesson ").append(i).append("</title><pubDate>Mon, 0").append(i)
                    .append(" Mar 2020 10:00:00 +0000</pubDate><enclosure url=\"https://podcast.test/").append(title.hashCode()).append('/').append(i)
                    .append(".mp3\" length=\"1000\" type=\"audio/mpeg\"/></item>\n");
        }
        return rss.append("</channel></rss>\n").toString();
    }

    @Before
    public void serve() throws Exception {
        // Each test starts on an empty database, whatever an earlier test's saves left open.
        DaoHelper.release();
        // Clearing ORMLite's static helper makes the next getHelper build a new one on the fresh,
        // empty database.
        OpenHelperManager.setHelper(null);
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        // Matches the request path exactly, with any query string included, so /feed.xml?x=1 gets
        // 404 unless that exact key is in files; tests use an absent path such as /gone.xml to get
        // a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = files.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        online(true);
        RunApp.prepareHost(url("/"));
    }

    @After
    public void stop() throws Exception {
        // The RssReader comes from getInstance rather than being made per test, so it is torn down
        // explicitly after each one.
        RssReader.getInstance().initialize(app).destroy();
        DaoHelper.release();
        server.shutdown();
    }

    /**
     * false leaves no active network at all, not mobile data; true reports a connected, available
     * Wi-Fi network.
     */
    void online(boolean wifi) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(!wifi ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** Subscribes to a feed as the Library's Subscribe does; returns the new episode count. */
    int subscribe(String feedUrl) throws InterruptedException {
        Channel channel = new Channel();
        channel.setFeedUrl(feedUrl);
        // -1 means no answer yet; 0 new episodes is a valid answer, hence the >= 0 test.
        AtomicInteger saved = new AtomicInteger(-1);
        SubscriptionUpdater.update(app, new ChannelDataStore(app), new EpisodeDataStore(app), channel, new RssDaoUtils.SaveFeedCallback() {
            @Override
            public void onSuccess(Channel subscribed, int newCount) {
                saved.set(newCount);
            }

            // Errors are dropped, so saved stays -1 and waitUntil below fails with "not in time".
            @Override
            public void onError(ExceptionBundle exceptionBundle) {
            }
        });
        waitUntil(() -> saved.get() >= 0);
        return saved.get();
    }

    /** The stored channel of a feed, or null. */
    Channel stored(String feedUrl) {
        // Compares feed URLs exactly, so callers must build the URL the same way, e.g. through
        // url(path).
        return DaoHelper.queryAll(app, Channel.class).stream().filter(c -> c.getFeedUrl().equals(feedUrl)).findFirst().orElse(null);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        // Runs only tasks due at the current virtual time; it neither advances the clock nor waits
        // for worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's worker threads (downloads, saves) run until done. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms virtual idling plus a 10 ms real sleep, about ten seconds of
        // each. The sleep lets worker threads progress; the idling delivers what they post to the
        // main thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    /** A finger on a row's centre, lifted after a tap or held for a long press. */
    static void touch(ListView list, int position, boolean longPress) {
        // Scrolls the row into view; the 100 ms idle lets the list lay it out before its child is
        // looked up.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // With tap timeout T and long-press timeout L, a tap is held T + 50 ms and a long press T
        // + L + 50 ms; the extra 50 ms lets the view's delayed press checks run before the finger
        // lifts.
        int held = ViewConfiguration.getTapTimeout() + (longPress ? ViewConfiguration.getLongPressTimeout() : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held + 50));
        list.dispatchTouchEvent(MotionEvent.obtain(0, held + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks an item of the popup menu shown last. */
    void clickPopupItem(int itemId) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The popup's content is cast to a ListView and each adapter item to a MenuItem, so this
        // works only for popups built that way.
        ListView items = (ListView) popup.getContentView();
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((android.view.MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + itemId);
    }
}
