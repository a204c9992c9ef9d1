/*
 * Drives the running MainActivity under Robolectric through the playlist, favourites and new-words
 * screens, interacting with fragments as a user would. drawer() picks a screen by matching its
 * label in the drawer, top() and overlay() find the fragments in the main container and the
 * overlay container, and list() gets the top fragment's list. Saved data reaches the lists through
 * loaders on worker threads, so list contents are checked with waitUntil(), while idle() only runs
 * work already posted to the paused main looper. The activity is built fresh before each test, and
 * after each test it is torn down and DaoHelper is released.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.RunApp;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.fragment.EpisodeListFragment;
import com.j.everydaypodcast.presentation.fragment.NewWordEditorFragment;
import com.j.everydaypodcast.presentation.fragment.NewWordListEditorFragment;
import com.j.everydaypodcast.presentation.fragment.NewWordsFragment;
import com.j.everydaypodcast.presentation.fragment.PlaylistEditorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Playlists and new words, reached from the START drawer of the running app. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsAndWordsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        RunApp.prepareHost("http://127.0.0.1:1/");
        // setup() takes the activity through create, start, resume and visible, so the drawer and
        // the fragment containers have views before idle() runs their posted work.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    @After
    public void stop() {
        // The teardown follows the lifecycle order pause, stop, destroy, and the DAO helper is
        // released only once the activity is gone.
        controller.pause().stop().destroy();
        DaoHelper.release();
    }

    @Test
    public void playlistCreatedFilledFromARowEmptiedByActionModeAndDeleted() throws Exception {
        // One favourite episode belonging to a saved channel gives the favourites screen exactly
        // one row for chooserFromRow() to use.
        Channel channel = new Channel("Daily English", "https://feed.test/rss");
        new ChannelDataStore(main).saveEntity(channel, null);
        Episode episode = new Episode("At the station", "https://media.test/station.mp3");
        episode.setChannel(channel);
        episode.setFavorite(true);
        new EpisodeDataStore(main).saveEntity(episode, null);

        drawer(R.string.navigation_playlist);
        // The add-playlist item is clicked as an options-menu item of the activity while the
        // playlist screen is on top.
        shadowOf(main).clickMenuItem(R.id.menu_item_add_playlist);
        idle();
        assertTrue(overlay() instanceof PlaylistEditorFragment);
        ((EditText) overlay().getView().findViewById(R.id.etTitle)).setText("Commute");
        overlay().getView().findViewById(R.id.ibSave).performClick();
        ListView playlists = list();
        // This ListView reference is reused after the drawer returns to playlists, so the later
        // waits pass only if that same view shows the refreshed rows.
        waitUntil(() -> playlists.getCount() == 1);
        assertNull(overlay());

        // From a row of the favourites: the chooser refuses an empty choice, then adds.
        drawer(R.string.navigation_favorite);
        ListView favorites = list();
        // The wait is on child views, not adapter count, because chooserFromRow() needs a row that
        // has actually been laid out.
        waitUntil(() -> favorites.getChildCount() == 1);
        View chooser = chooserFromRow(favorites);
        ListView choices = chooser.findViewById(android.R.id.list);
        waitUntil(() -> choices.getCount() == 1);
        chooser.findViewById(R.id.ibSave).performClick();
        // With no playlist checked, saving only shows a toast and leaves the chooser open, so the
        // same chooser view is used again below.
        assertEquals(main.getString(R.string.msg_require_choose_playlist), ShadowToast.getTextOfLatestToast());
        choices.setItemChecked(0, true);
        chooser.findViewById(R.id.ibSave).performClick();
        idle();
        assertNull(overlay());
        // Closing the overlay leaves the favourites list in place under it.
        assertEquals(favorites, list());

        // "New playlist" in the chooser: its editor saves a playlist holding the episode.
        chooserFromRow(favorites).findViewById(R.id.ibAddNew).performClick();
        idle();
        assertTrue(overlay() instanceof PlaylistEditorFragment);
        ((EditText) overlay().getView().findViewById(R.id.etTitle)).setText("Later");
        overlay().getView().findViewById(R.id.ibSave).performClick();
        idle();
        assertNull(overlay());
        assertEquals(favorites, list());

        drawer(R.string.navigation_playlist);
        // Each row's count reads "1\nEPS": "Commute" got the episode from the chooser's checked
        // choice, and "Later" got it from the chooser's new-playlist editor.
        waitUntil(() -> playlists.getCount() == 2 && count(playlists, 0).equals("1\nEPS") && count(playlists, 1).equals("1\nEPS"));

        // Edited from its row: the new name keeps the episode count.
        playlists.getChildAt(0).findViewById(R.id.ibEdit).performClick();
        idle();
        EditText name = overlay().getView().findViewById(R.id.etTitle);
        assertEquals("Commute", name.getText().toString());
        name.setText("Commute home");
        overlay().getView().findViewById(R.id.ibSave).performClick();
        // Saving is asynchronous, so the test waits for the renamed item before checking that its
        // episode count of 1 is kept.
        waitUntil(() -> "Commute home".equals(((Playlist) playlists.getItemAtPosition(0)).getName()));
        assertEquals(1, ((Playlist) playlists.getItemAtPosition(0)).getEpsCount());

        // A tap opens its episodes, where the action mode removes the episode.
        playlists.performItemClick(playlists.getChildAt(0), 0, playlists.getItemIdAtPosition(0));
        idle();
        assertTrue(top() instanceof EpisodeListFragment);
        assertEquals("Commute home", main.getTitle().toString());
        ListView episodes = list();
        waitUntil(() -> episodes.getCount() == 1);
        assertEquals("At the station", ((Episode) episodes.getItemAtPosition(0)).getTitle());

        episodes.setItemChecked(0, true);
        // Checking a row in the modal choice mode starts the list's action mode, and the framework
        // keeps that mode in the private mChoiceActionMode field, which is read here through
        // reflection.
        ActionMode mode = ReflectionHelpers.getField(episodes, "mChoiceActionMode");
        // performIdentifierAction returns true only when the delete item was found and handled.
        assertTrue(mode.getMenu().performIdentifierAction(R.id.menu_item_delete, 0));
        waitUntil(() -> episodes.getCount() == 0);

        drawer(R.string.navigation_playlist);
        // Row 0 is "Commute home", now showing a count of zero episodes.
        waitUntil(() -> count(playlists, 0).equals("0\nEPS"));
        playlists.getChildAt(0).findViewById(R.id.ibDelete).performClick();
        // Deletion waits for confirmation in an alert dialog, so its positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> playlists.getCount() == 1);
        assertEquals("Later", ((Playlist) playlists.getItemAtPosition(0)).getName());
        assertEquals(main.getString(R.string.msg_playlist_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordSavedIntoANewListIsGroupedUnderIt() throws Exception {
        drawer(R.string.navigation_new_words);
        assertTrue(top() instanceof NewWordsFragment);
        ExpandableListView groups = top().getView().findViewById(android.R.id.list);

        // Adding a word opens the word editor in the overlay, not on the top container.
        top().getView().findViewById(R.id.actionAddWord).performClick();
        idle();
        assertTrue(overlay() instanceof NewWordEditorFragment);
        View editor = overlay().getView();
        editor.findViewById(R.id.ibSave).performClick();
        // Saving with an empty title leaves the editor open and sets the required-field error on
        // the title.
        assertEquals(main.getString(R.string.error_field_required), ((EditText) editor.findViewById(R.id.etTitle)).getError().toString());
        ((EditText) editor.findViewById(R.id.etTitle)).setText("commute");
        ((EditText) editor.findViewById(R.id.etDescription)).setText("travel to work");
        ((EditText) editor.findViewById(R.id.etGroup)).setText("Travel");
        editor.findViewById(R.id.ibSave).performClick();
        // The adapter is null until the first load finishes, so it is checked before the group
        // count is read.
        waitUntil(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
        assertNull(overlay());
        assertEquals("Travel", ((WordList) groups.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("commute", ((Word) groups.getExpandableListAdapter().getChild(0, 0)).getWord());

        // The list is edited from its group.
        idle();
        groups.getChildAt(0).findViewById(R.id.ibEdit).performClick();
        idle();
        assertTrue(overlay() instanceof NewWordListEditorFragment);
        assertEquals("Travel", ((EditText) overlay().getView().findViewById(R.id.etTitle)).getText().toString());
        // Back closes only the overlay list editor, and the new-words screen stays on top.
        main.onBackPressed();
        idle();
        assertNull(overlay());
        assertTrue(top() instanceof NewWordsFragment);

        // A second word: its group picked from the list, then emptied, is still required.
        top().getView().findViewById(R.id.actionAddWord).performClick();
        idle();
        View second = overlay().getView();
        ((EditText) second.findViewById(R.id.etTitle)).setText("fare");
        ((EditText) second.findViewById(R.id.etDescription)).setText("price of a ticket");
        EditText group = second.findViewById(R.id.etGroup);
        // This button shows an alert dialog whose view is a ListView of the existing word lists;
        // clicking position 0 fills the group field with "Travel".
        second.findViewById(R.id.ibOpenList).performClick();
        idle();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        assertEquals("Travel", group.getText().toString());
        group.setText("");
        second.findViewById(R.id.ibSave).performClick();
        idle();
        // String.valueOf keeps the comparison working when no error is set, since getError() can
        // return null.
        assertEquals(main.getString(R.string.error_field_required), String.valueOf(group.getError()));
        // A blank group keeps the editor open.
        assertTrue(overlay() instanceof NewWordEditorFragment);
    }

    /** Opens the playlist chooser from the first row's options. */
    private View chooserFromRow(ListView rows) {
        rows.getChildAt(0).findViewById(R.id.ibOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the add-playlist item because the shadow popup is
        // never clicked like a real one.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_add_playlist));
        idle();
        return overlay().getView();
    }

    private static String count(ListView playlists, int position) {
        View row = playlists.getChildAt(position);
        // A row that is not laid out yet yields "" instead of failing, so waitUntil() keeps
        // polling.
        return row == null ? "" : ((TextView) row.findViewById(R.id.tvNumEps)).getText().toString();
    }

    private void drawer(int title) {
        ListView drawer = main.findViewById(R.id.navList);
        // The position is the index of the title's text in nav_drawer_items, so the label shown
        // must match that array entry exactly.
        drawer.performItemClick(null, Arrays.asList(main.getResources().getStringArray(R.array.nav_drawer_items)).indexOf(main.getString(title)), 0);
        idle();
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment overlay() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainOverlay);
    }

    private ListView list() {
        return top().getView().findViewById(android.R.id.list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the loaders' worker threads run until done. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper's clock by 10 ms and then sleeps 10 ms so the worker
        // threads can run, which gives up to 500 rounds, or about 5 s of sleep, before the
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("not in time", done.getAsBoolean());
    }
}
