package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.RunApp;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.activity.SettingsActivity;
import com.j.everydaypodcast.presentation.activity.SplashActivity;
import com.j.everydaypodcast.presentation.fragment.EpisodeListFragment;
import com.j.everydaypodcast.presentation.fragment.LibraryFragment;
import com.j.everydaypodcast.presentation.fragment.MainFragment;
import com.j.everydaypodcast.presentation.fragment.PlaylistFragment;
import com.j.everydaypodcast.presentation.fragment.SubscriptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The launcher's start: Splash, past its delay, opens the main screen and its drawer's screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMainScreenWhoseDrawerOpensScreens() {
        // The app server is looked for on this machine (nothing listens there).
        RunApp.prepareHost("http://127.0.0.1:1/");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds of virtual time must cover Splash's delay for the started intent to be
        // there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity also removes the intent it returns, which the second test relies
        // on.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(main) instanceof MainFragment);
        assertEquals("English Podcast", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(main.getResources().getStringArray(R.array.main_pager_titles).length,
                ((TabLayout) main.findViewById(R.id.pagerTabs)).getTabCount());

        // Drawer positions are found by title text, so the order of nav_drawer_items can change
        // without breaking the test.
        List<String> items = Arrays.asList(main.getResources().getStringArray(R.array.nav_drawer_items));
        // Each row pairs a drawer title with the fragment class it should show; Favorite and
        // Download both expect EpisodeListFragment.
        Object[][] screens = {
                {R.string.navigation_subscription, SubscriptionFragment.class},
                {R.string.navigation_library, LibraryFragment.class},
                {R.string.navigation_playlist, PlaylistFragment.class},
                {R.string.navigation_favorite, EpisodeListFragment.class},
                {R.string.navigation_download, EpisodeListFragment.class},
                {R.string.navigation_what_to_learn, MainFragment.class}};
        ListView drawer = main.findViewById(R.id.navList);
        for (Object[] screen : screens) {
            String title = main.getString((Integer) screen[0]);
            drawer.performItemClick(null, items.indexOf(title), 0);
            shadowOf(Looper.getMainLooper()).idle();
            // Using the title as the message names the entry whose screen was wrong.
            assertEquals(title, screen[1], top(main).getClass());
        }

        // Settings starts an activity instead of replacing the fragment, so it is checked through
        // the started intent.
        drawer.performItemClick(null, items.indexOf(main.getString(R.string.navigation_settings)), 0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashTurnedInItsDelayOpensTheMainScreenOnceAndLeftByBackNot() {
        RunApp.prepareHost("http://127.0.0.1:1/");

        ActivityController<SplashActivity> turned = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreation during the delay is what turning the device does to the activity.
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(),
                shadowOf(turned.get()).getNextStartedActivity().getComponent().getClassName());
        // A second pop finds nothing, so the old and new instances together started MainActivity
        // once.
        assertNull(shadowOf(turned.get()).getNextStartedActivity());

        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back comes before the delay ends, so after five seconds no start may have been made.
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
