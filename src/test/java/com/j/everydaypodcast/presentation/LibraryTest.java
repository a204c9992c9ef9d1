/*
 * Robolectric tests for the app config fetched from the test server and for the Library grid built
 * from its channel list. startWithConfig serves a config with one channel and one app, plus a feed
 * with two episodes for that channel. It waits until the config has been cached. Each test then
 * opens the Library through the Navigator, acts on a grid row, and checks the row, the toasts and
 * the channel stored under the feed URL.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.AppConfig;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.activity.ChannelInfoActivity;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.AppConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The app config from the app server, and the Library built from its channel list. */
public class LibraryTest extends ServedAppTest {

    private MainActivity startWithConfig() throws Exception {
        // The config lists one channel, whose feed URL is on the test server, and one app entry.
        files.put("/configs.json", "{\"channels\":[{\"title\":\"Daily English\",\"feedUrl\":\"" + url("/feed.xml") + "\"}],"
                + "\"apps\":[{\"name\":\"Word Cards\",\"storeUrl\":\"https://store.test/cards\"}]}");
        // The feed served for that channel holds two episodes.
        files.put("/feed.xml", feed("Daily English", 2));
        MainActivity main = startMain();
        // Waits until the cached config includes the channel, so the Library has something to
        // list.
        waitUntil(() -> AppConfigManager.cachedConfig(app).channels.stream().anyMatch(c -> c.getFeedUrl().equals(url("/feed.xml"))));
        return main;
    }

    private GridView openLibrary(MainActivity main) throws Exception {
        Navigator.getInstance().navigateToLibrary();
        idle();
        GridView grid = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(android.R.id.list);
        // The grid shows the single channel from the config.
        waitUntil(() -> grid.getCount() == 1);
        return grid;
    }

    private static Channel row(GridView grid) {
        return (Channel) grid.getItemAtPosition(0);
    }

    @Test
    public void appConfigIsLoadedAndCached() throws Exception {
        startWithConfig();
        // The config is the first request the app sends to the server.
        assertEquals("/configs.json", server.takeRequest().getPath());
        // The cached config is written to config.json in the files directory and read back as
        // UTF-8.
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "config.json").toPath()), "UTF-8");
        assertTrue(saved, saved.contains(url("/feed.xml")) && saved.contains("Word Cards"));
        AppConfig cached = AppConfigManager.cachedConfig(app);
        assertEquals("Daily English", cached.channels.get(0).getTitle());
        assertEquals("https://store.test/cards", cached.apps.get(0).storeUrl);
    }

    @Test
    public void subscribeFromTheLibraryThenDeleteTheChannel() throws Exception {
        GridView grid = openLibrary(startWithConfig());
        // A channel that comes only from the config is not subscribed yet.
        assertFalse(row(grid).isSubscribe());
        grid.getChildAt(0).findViewById(R.id.btnSubscribe).performClick();
        waitUntil(() -> row(grid).isSubscribe());
        // The success toast names the feed URL.
        assertEquals(app.getString(R.string.msg_subscribe_success, url("/feed.xml")), ShadowToast.getTextOfLatestToast());
        idle();
        // The button is looked up again after the looper runs, because the row may have been
        // rebound.
        Button button = grid.getChildAt(0).findViewById(R.id.btnSubscribe);
        assertEquals(app.getString(R.string.title_btn_subscribed), button.getText().toString());
        // stored looks up the channel by its feed URL and, as the delete check below shows,
        // returns null when none is stored.
        assertTrue(stored(url("/feed.xml")).isSubscribe());

        grid.getChildAt(0).findViewById(R.id.ibOptions).performClick();
        clickPopupItem(R.id.menu_item_delete);
        // The channel is only deleted after the confirm dialog's positive button. The row stays in
        // the grid, unsubscribed, because the config still lists it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !row(grid).isSubscribe());
        assertNull(stored(url("/feed.xml")));
    }

    @Test
    public void aRowReusedForAChannelWithoutImageDropsTheEarlierImage() throws Exception {
        // Only the first channel has an image, a drawable given as an android.resource URI. The
        // second has none.
        files.put("/configs.json", "{\"channels\":[{\"title\":\"Daily English\",\"feedUrl\":\"" + url("/feed.xml") + "\",\"image\":\"android.resource://"
                + app.getPackageName() + "/" + R.drawable.bg_player_ic_overlay + "\"},{\"title\":\"Slow News\",\"feedUrl\":\"" + url("/news.xml") + "\"}]}");
        MainActivity main = startMain();
        waitUntil(() -> AppConfigManager.cachedConfig(app).channels.size() == 2);
        Navigator.getInstance().navigateToLibrary();
        idle();
        GridView grid = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(android.R.id.list);
        waitUntil(() -> grid.getCount() == 2);

        // The first row, shown with its image, then reused for the second channel.
        View row = grid.getChildAt(0);
        ImageView image = row.findViewById(R.id.ivIcon);
        // A loaded image ends up as a TransitionDrawable, so this wait ends once the first image
        // is shown.
        waitUntil(() -> image.getDrawable() instanceof TransitionDrawable);
        Drawable shown = image.getDrawable();
        // Passing the shown row as the convert view rebinds that same view to position 1.
        grid.getAdapter().getView(1, row, grid);
        assertEquals("Slow News", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // The view must no longer hold the first channel's drawable once it shows a channel
        // without an image.
        assertNotSame(shown, image.getDrawable());
    }

    @Test
    public void channelInfoOfANewFeedThenSubscribe() throws Exception {
        MainActivity main = startWithConfig();
        GridView grid = openLibrary(main);
        // Tapping a row starts ChannelInfoActivity, which Robolectric records as the next started
        // activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelInfoActivity.class.getName(), open.getComponent().getClassName());

        // The info screen is built from that recorded intent.
        ChannelInfoActivity info = Robolectric.buildActivity(ChannelInfoActivity.class, open).setup().get();
        ListView episodes = info.findViewById(android.R.id.list);
        // The info screen lists the two episodes of the served feed.
        waitUntil(() -> episodes.getAdapter() != null && episodes.getCount() == 2);
        assertEquals("About Daily English", ((TextView) info.findViewById(R.id.tvDescription)).getText().toString());
        // A feed that is not stored yet offers the subscribe menu item.
        assertNotNull(((Toolbar) info.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_subscribe));
        assertNull(stored(url("/feed.xml")));

        shadowOf(info).clickMenuItem(R.id.menu_item_subscribe);
        // Subscribing closes the info screen and updates the Library row.
        waitUntil(() -> info.isFinishing() && row(grid).isSubscribe());
        assertTrue(stored(url("/feed.xml")).isSubscribe());
        // The stored channel carries the feed's two episodes.
        assertEquals(2, stored(url("/feed.xml")).getEpisodeCount());
    }
}
