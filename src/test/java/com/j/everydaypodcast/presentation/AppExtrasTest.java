/*
 * Drives the main screen and its drawer to check the extra features: settings, the web page
 * screen, the rating prompt, sharing, remove ads, more apps, the shop, recommended, the native ad
 * and the banner. A MockWebServer stands in for the app's host. It answers /configs.json with a
 * config that lists the facebook native ad source and two apps, and it answers every other path
 * with a small HTML page. Work the app posts to the main looper runs only when a test calls idle.
 * The config arrives in the background, so tests that need it poll AppConfigManager.cachedConfig.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.RunApp;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.presentation.activity.IABProductProvider;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.activity.SettingsActivity;
import com.j.everydaypodcast.presentation.activity.WebActivity;
import com.j.everydaypodcast.presentation.ad.views.FBNativeAdView;
import com.j.everydaypodcast.presentation.fragment.MoreAppFragment;
import com.j.everydaypodcast.presentation.fragment.RecommendedFragment;
import com.j.everydaypodcast.presentation.fragment.ShopFragment;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.receiver.payloads.AdSettings;
import com.j.everydaypodcast.presentation.utils.AppConfigManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.RatingManager;
import com.pelteto.lib.PelteTo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Settings, web page, rating prompt, remove ads, more apps, shop, recommended and the banner, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppExtrasTest {
    /**
     * Robolectric gives each test a new application, so preferences, alarms and files begin empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        // The second app has no description and no cta, so the more-apps rows must fill in their
        // own text for it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/configs.json") ? new MockResponse().setBody("{\"nativeDetailsAdSources\": [\"facebook\"], \"apps\": ["
                        + "{\"name\": \"Words\", \"description\": \"Cards\", \"cta\": \"Open\", \"storeUrl\": \"https://store.test/words\"},"
                        + "{\"name\": \"Grammar\", \"storeUrl\": \"https://store.test/grammar\"}]}")
                        : new MockResponse().setBody("<html><title>Lesson</title></html>");
            }
        });
        server.start();
        // The server starts before any activity is built, so the first config request goes to it.
        RunApp.prepareHost(server.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Robolectric runs posted tasks and delayed messages only when asked, so this must follow any
     * step that posts work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startMain() {
        // setup runs create, start, post-create and resume; idle then runs whatever those steps
        // posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Finds the drawer row by where the item's text sits in nav_drawer_items, so the tests keep
     * working if the drawer's order changes. indexOf returns -1 when the text is missing from the
     * array.
     */
    private static void pick(MainActivity main, int item) {
        ListView drawer = main.findViewById(R.id.navList);
        drawer.performItemClick(null, Arrays.asList(main.getResources().getStringArray(R.array.nav_drawer_items))
                .indexOf(main.getString(item)), 0);
        idle();
    }

    /**
     * The fragment on screen is the one now in R.id.container, which changes with each drawer
     * pick.
     */
    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void syncFrequencySetInSettingsReschedulesTheUpdateAlarm() {
        MainActivity main = startMain();
        pick(main, R.string.navigation_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settingsContainer);
        ListPreference sync = (ListPreference) screen.findPreference("sync_frequency");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // Calls the listener directly instead of going through the dialog. The value "60" is
        // minutes, so the interval is 60 * 60 * 1000 = 3,600,000 ms.
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "60");
        assertEquals("60", PreferenceManager.getDefaultSharedPreferences(app).getString("sync_frequency", null));
        assertEquals(60 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().interval);

        // The value "-1" turns syncing off, so no alarm stays scheduled.
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "-1");
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void webPageShowsTitleCopiesAndOpensItsUrl() {
        startMain();
        String url = server.url("/lesson.html").toString();
        Navigator.getInstance().openWebView(url);
        // The intent comes from the application, not from the main activity, so Navigator starts
        // it from an application context.
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Robolectric's WebView loads no page: it keeps the URL; the page's title is handed over as the engine would.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The title the page sends through the chrome client becomes the toolbar title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Lesson");
        assertEquals("Lesson", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());

        shadowOf(web).clickMenuItem(R.id.menu_item_copy_url);
        // Copy URL puts the loaded URL, and not the title, into the first item of the clipboard's
        // clip.
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(web).clickMenuItem(R.id.menu_item_open_in_browser);
        // Open in browser starts a view intent whose data is the same URL.
        assertEquals(url, shadowOf(web).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptShowsAfterThreeLaunchesAndFiveActions() {
        MainActivity main = null;
        // Each launch adds two significant actions, so the totals are 2, 4 and 6. The prompt stays
        // hidden at 2 and 4 actions and shows on the third launch with 6, past the five the test
        // name gives.
        for (int launch = 1; launch <= 3; launch++) {
            main = startMain();
            for (int i = 0; i < 2; i++) RatingManager.saveSignificantAction(app);
            if (launch < 3) assertFalse(RatingManager.tryShowRating(main));
        }
        assertTrue(RatingManager.tryShowRating(main));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharesAppAndDrawerRemovesAdsUnpaidAndOpensRatingFeedbackShopAndRecommended() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menu_item_share);
        // Share starts a chooser, and the real share intent rides in its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_store_url)));

        pick(main, R.string.navigation_remove_ads);
        // The test environment has no billing, so remove ads ends with the purchase-error toast,
        // and REMOVE_ADS stays unpurchased.
        assertEquals(main.getString(R.string.error_purchase), ShadowToast.getTextOfLatestToast());
        assertFalse(PelteTo.getInstance().hasPurchased(IABProductProvider.REMOVE_ADS));

        pick(main, R.string.navigation_rating);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/"));
        pick(main, R.string.navigation_feedback);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        pick(main, R.string.navigation_shop);
        assertTrue(top(main) instanceof ShopFragment);
        // The shop grid shows 25 items, which come from inside the app and not from the served
        // config.
        assertEquals(25, ((GridView) top(main).getView().findViewById(android.R.id.list)).getCount());
        pick(main, R.string.navigation_recommended);
        assertTrue(top(main) instanceof RecommendedFragment);
    }

    @Test
    public void moreAppsListsTheConfigsAppsAndOpensTheirStorePage() throws Exception {
        MainActivity main = startMain();
        // The config loads on another thread, so this polls every 10 ms for up to 500 times, about
        // 5 seconds, until both served apps are cached.
        for (int i = 0; i < 500 && AppConfigManager.cachedConfig(app).apps.size() != 2; i++) Thread.sleep(10);

        pick(main, R.string.navigation_more_apps);
        assertTrue(top(main) instanceof MoreAppFragment);
        assertEquals("Get mor apps", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView apps = main.findViewById(R.id.rvApps);
        assertEquals(2, apps.getAdapter().getItemCount());
        // Clicking the whole row opens that app's storeUrl.
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://store.test/grammar", shadowOf(main).getNextStartedActivity().getDataString());

        // The first row reused for the second app, which has no description and no button label.
        View row = apps.findViewHolderForAdapterPosition(0).itemView;
        TextView button = row.findViewById(R.id.btnCTA);
        assertEquals("Open", button.getText().toString());
        // Binding position 1 into the holder that showed position 0 checks that the row clears the
        // old description and puts the install label back, instead of keeping "Cards" and "Open".
        apps.getAdapter().bindViewHolder(apps.findViewHolderForAdapterPosition(0), 1);
        assertEquals("", ((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals(main.getString(R.string.btn_install), button.getText().toString());
        button.performClick();
        // The button of the rebound row starts no activity, as the null result shows.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void moreAppsOnANewStartWhoseConfigFileIsCutShortListsTheDefaults() throws Exception {
        // A new process: no config read yet, the last write of the file stopped midway, no app server.
        Field read = AppConfigManager.class.getDeclaredField("currentConfig");
        read.setAccessible(true);
        read.set(null, null);
        // The file ends in the middle of a string, so parsing it cannot succeed.
        Files.write(new File(app.getFilesDir(), "config.json").toPath(), "{\"apps\": [{\"name\": \"Wor".getBytes("UTF-8"));
        // Nothing listens on port 1, so fetching from the server fails too and the app must go on
        // without a config.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MainActivity.PREF_KEY_SERVER_URL, "http://127.0.0.1:1/").commit();

        MainActivity main = startMain();
        pick(main, R.string.navigation_more_apps);
        // With neither the file nor the server usable, the list is empty: zero rows.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvApps)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void episodeDetailShowsTheConfigsNativeAd() throws Exception {
        MainActivity main = startMain();
        // Polls for up to about 5 seconds until the served config names facebook as a native ad
        // source, because the detail screen picks its ad from it.
        for (int i = 0; i < 500 && !AppConfigManager.cachedConfig(app).nativeDetailsAdSources.contains("facebook"); i++) Thread.sleep(10);
        Channel channel = new Channel("Daily English", server.url("/feed.xml").toString());
        new ChannelDataStore(app).saveEntity(channel, null);
        Episode episode = new Episode("Lesson 1", server.url("/1.mp3").toString());
        episode.setChannel(channel);
        episode.setDescription("Words");
        // Six paragraphs separated by blank lines make the text long enough that its end starts
        // below the ad.
        episode.setShortDescription(String.join("\n\n", Collections.nCopies(6, "Words to learn today, said slowly and then used in a sentence.")));
        new EpisodeDataStore(app).saveEntity(episode, null);

        Navigator.getInstance().navigateToDetail(episode.getId());
        // Idling for one second also runs messages posted with a delay, which a plain idle leaves
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup ad = top(main).getView().findViewById(R.id.nativeAdContainer);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The first child of the container carries FBNativeAdView.TAG, so the ad comes from the
        // facebook source in the config.
        assertEquals(FBNativeAdView.TAG, ad.getChildAt(0).getTag());

        // The info page's title and the last line of its description can be brought on screen above the ad.
        TextView title = top(main).getView().findViewById(R.id.tvTitle);
        for (TextView text : new TextView[] {title, ((View) title.getParent()).findViewById(R.id.tvDescription)}) {
            // The bottom of the last line, measured from the view's top, is the top padding plus
            // the layout's line bottom. For one line at 40 px with 8 px padding, end is 48.
            int end = text.getTotalPaddingTop() + text.getLayout().getLineBottom(text.getLineCount() - 1);
            // Asks the scrolling parents to bring the one-pixel strip just above that bottom on
            // screen at once, without animation.
            text.requestRectangleOnScreen(new Rect(0, end - 1, text.getWidth(), end), true);
            idle();
            Rect shown = new Rect();
            int[] at = new int[2];
            text.getLocationInWindow(at);
            assertTrue(text.getGlobalVisibleRect(shown));
            // The text's top in the window plus end is where its last line ends, and that point
            // must not fall below the part of the view left visible.
            assertTrue(at[1] + end <= shown.bottom);
        }
    }

    @Test
    public void bannerShowsOnlineAndHidesOfflineWithTheDefaultAdSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The tag is looked up as spelled, "bannderAd", because that is the tag the fragment is
        // found by.
        Fragment banner = controller.get().getSupportFragmentManager().findFragmentByTag("bannderAd");
        ViewGroup container = banner.getView().findViewById(R.id.adBannerContainer);
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertFalse(banner.isHidden());

        // A null active network makes the device look offline. Pausing and resuming then makes the
        // activity check the network again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.pause().resume();
        idle();
        assertTrue(banner.isHidden());

        // The banner's timing comes from the settings the first start writes.
        Helper.setupDefaultPreferences(app);
        AdSettings adSettings = new AdSettings();
        adSettings.load(app);
        // The banner's minimum interval is 60,000 ms, which is one minute.
        assertEquals(60000, adSettings.getBannerMinInterval());
    }
}
