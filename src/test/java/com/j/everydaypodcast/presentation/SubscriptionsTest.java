/*
 * End-to-end subscription tests built on ServedAppTest. Feeds are served from the files map,
 * screens are built with Robolectric and driven by clicks, and waitUntil bridges the app's
 * background downloads, saves and list loads. The tests cover URL input checks, subscribing and
 * then unsubscribing from the list's popup menu, a feed answering 404, leaving a screen while a
 * subscribe runs, and a pager that follows an unsubscribe made elsewhere. Outcomes are read from
 * toasts, list and pager counts, and the stored Channel's subscribe flag.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.activity.ChannelInfoActivity;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.activity.NewSubscribeActivity;
import com.j.everydaypodcast.presentation.fragment.ChangePagerFragment;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.view.adapter.ChannelPageViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Subscribing by feed URL from the Subscriptions menu, and unsubscribing from its list. */
public class SubscriptionsTest extends ServedAppTest {

    @Test
    public void subscribeByUrlThenUnsubscribeFromTheList() throws Exception {
        files.put("/feed.xml", feed("Daily English", 2));
        MainActivity main = startMain();
        // Navigates through Navigator.getInstance() instead of the drawer; idle lets the fragment
        // transaction run.
        Navigator.getInstance().navigateToSubscription();
        idle();
        shadowOf(main).clickMenuItem(R.id.menu_item_add_channel_subscription);
        // The menu item starts NewSubscribeActivity; its intent is popped here and used to build
        // the activity.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSubscribeActivity.class.getName(), open.getComponent().getClassName());

        NewSubscribeActivity add = Robolectric.buildActivity(NewSubscribeActivity.class, open).setup().get();
        EditText field = add.findViewById(R.id.etUrl);
        View subscribe = add.findViewById(R.id.btnSubscribe);
        // An empty field is refused with error_empty_input, and text that is not a URL with
        // error_invalid_url.
        subscribe.performClick();
        assertEquals(add.getString(R.string.error_empty_input), ShadowToast.getTextOfLatestToast());
        field.setText("not a feed address");
        subscribe.performClick();
        assertEquals(add.getString(R.string.error_invalid_url), ShadowToast.getTextOfLatestToast());

        field.setText(url("/feed.xml"));
        subscribe.performClick();
        // The container's fragment is still the subscription list; its ListView is kept to watch
        // the reload.
        ListView list = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(android.R.id.list);
        // The add screen finishes and the list fills on a background load, so both need waitUntil.
        waitUntil(add::isFinishing);
        waitUntil(() -> list.getCount() == 1);
        assertEquals(add.getString(R.string.msg_subscribe_url_success, url("/feed.xml")), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("Daily English", ((Channel) list.getItemAtPosition(0)).getTitle());

        list.getChildAt(0).findViewById(R.id.ibOptions).performClick();
        clickPopupItem(R.id.menu_item_unsubscribe);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.msg_unsubscribe_success), ShadowToast.getTextOfLatestToast());
        // The list reloads on a loader's background thread.
        waitUntil(() -> list.getCount() == 0);
        // Unsubscribing keeps the channel row with its subscribe flag false, so stored does not
        // return null here.
        assertFalse(stored(url("/feed.xml")).isSubscribe());
    }

    @Test
    public void feedThatCannotBeReadShowsRetryAndLeavingSaysNothingMore() throws Exception {
        startMain();
        // EXTRA_URL fills the field; /gone.xml is not in files, so the server answers 404.
        Intent open = new Intent(app, NewSubscribeActivity.class).putExtra(NewSubscribeActivity.EXTRA_URL, url("/gone.xml"));
        ActivityController<NewSubscribeActivity> controller = Robolectric.buildActivity(NewSubscribeActivity.class, open).setup();
        EditText field = controller.get().findViewById(R.id.etUrl);
        assertEquals(url("/gone.xml"), field.getText().toString());
        controller.get().findViewById(R.id.btnSubscribe).performClick();
        // The field stays disabled while the subscribe runs and is enabled again when it ends,
        // which is the end signal waited for.
        assertFalse(field.isEnabled());
        waitUntil(field::isEnabled);
        idle();
        String error = app.getString(R.string.error_generic);
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        // Destroying the screen afterwards shows no new toast, so the latest is still the error.
        controller.pause().stop().destroy();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // A feed that failed leaves no stored channel.
        assertNull(stored(url("/gone.xml")));
    }

    @Test
    public void leavingWhileSubscribingStillTellsTheOutcome() throws Exception {
        files.put("/feed.xml", feed("Daily English", 2));
        files.put("/info.xml", feed("Info English", 1));
        startMain();
        // Each wait looks for a different text than the toast before it, error_generic first and
        // then the success message for /feed.xml, so a stale toast cannot satisfy it.
        leaveWhileSubscribing(url("/gone.xml"));
        waitUntil(() -> app.getString(R.string.error_generic).equals(ShadowToast.getTextOfLatestToast()));
        leaveWhileSubscribing(url("/feed.xml"));
        waitUntil(() -> app.getString(R.string.msg_subscribe_url_success, url("/feed.xml")).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored(url("/feed.xml")).isSubscribe());

        // The channel info of a feed not yet stored is left as soon as Subscribe is picked.
        Channel found = new Channel();
        // The channel exists only in memory, so ChannelInfoActivity downloads /info.xml itself;
        // its one episode is waited for below.
        found.setFeedUrl(url("/info.xml"));
        found.setTitle("Info English");
        ActivityController<ChannelInfoActivity> info = Robolectric.buildActivity(ChannelInfoActivity.class,
                new Intent(app, ChannelInfoActivity.class).putExtra(ChannelInfoActivity.EXTRA_CHANNEL, found)).setup();
        ListView episodes = info.get().findViewById(android.R.id.list);
        waitUntil(() -> episodes.getAdapter() != null && episodes.getCount() == 1);
        shadowOf(info.get()).clickMenuItem(R.id.menu_item_subscribe);
        // The screen is destroyed right after Subscribe, before any idling, yet the subscription
        // still completes and is toasted.
        info.pause().stop().destroy();
        waitUntil(() -> app.getString(R.string.msg_subscribe_url_success, url("/info.xml")).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored(url("/info.xml")).isSubscribe());
    }

    private void leaveWhileSubscribing(String feedUrl) {
        Intent open = new Intent(app, NewSubscribeActivity.class).putExtra(NewSubscribeActivity.EXTRA_URL, feedUrl);
        ActivityController<NewSubscribeActivity> controller = Robolectric.buildActivity(NewSubscribeActivity.class, open).setup();
        // Destroying straight after the click, with no idle or wait, leaves the subscribe running,
        // and the still-subscribing toast must already be the latest when destroy returns.
        controller.get().findViewById(R.id.btnSubscribe).performClick();
        controller.pause().stop().destroy();
        assertEquals(app.getString(R.string.msg_still_subscribing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedSubscriptionOpensThePagerWhichFollowsTheList() throws Exception {
        files.put("/a.xml", feed("Alpha English", 1));
        files.put("/b.xml", feed("Beta English", 2));
        // Subscribed through the base helper before the UI starts: Alpha with one episode, Beta
        // with two.
        subscribe(url("/a.xml"));
        subscribe(url("/b.xml"));
        MainActivity main = startMain();
        Navigator.getInstance().navigateToSubscription();
        idle();
        ListView list = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == 2);
        // Beta, subscribed second, is listed first.
        assertEquals("Beta English", ((Channel) list.getItemAtPosition(0)).getTitle());
        // A row is built straight from the adapter with no recycled view, to read its counters:
        // both of Beta's episodes count as episodes and as new.
        View beta = list.getAdapter().getView(0, null, list);
        assertEquals("2\nEPS", ((TextView) beta.findViewById(R.id.tvNumEps)).getText().toString());
        assertEquals("2\nNEW", ((TextView) beta.findViewById(R.id.tvNumNew)).getText().toString());

        // Taps Alpha's row; the pager then shows one page per subscription and opens on the tapped
        // channel.
        touch(list, 1, false);
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof ChangePagerFragment);
        ViewPager pager = top.getView().findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Alpha English", ((ChannelPageViewAdapter) pager.getAdapter()).getChannel(pager.getCurrentItem()).getTitle());
        // the pages' lists leave the pager's title
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        pager.setCurrentItem(0);
        idle();
        assertEquals("Channel", toolbar.getTitle().toString());

        // Beta is unsubscribed from its channel info: the pager keeps only Alpha.
        Intent open = new Intent(app, ChannelInfoActivity.class).putExtra(ChannelInfoActivity.EXTRA_CHANNEL, stored(url("/b.xml")));
        // The channel info is built from the stored Beta row while the main activity and its pager
        // stay alive.
        ChannelInfoActivity info = Robolectric.buildActivity(ChannelInfoActivity.class, open).setup().get();
        shadowOf(info).clickMenuItem(R.id.menu_item_unsubscribe);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pager in the other activity drops to one page with no navigation, so it follows the
        // stored subscriptions.
        waitUntil(() -> pager.getAdapter().getCount() == 1);
        assertFalse(stored(url("/b.xml")).isSubscribe());
        // Once the channel is unsubscribed, the info toolbar offers a delete item.
        assertNotNull(((Toolbar) info.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_delete));
    }
}
