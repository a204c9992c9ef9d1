/*
 * Robolectric tests that drive the episode lists, the preview and detail pages, the playlist
 * colour picker and the app's custom image views. Most tests first write a channel and its
 * episodes straight into the data stores with store. They then start the main activity, find the
 * list of the tab whose loader argument names WhatToLearnEpisodeLoader, and act on its rows
 * through each row's popup. Asynchronous loads are awaited with waitUntil conditions on list
 * counts or stored state. The download test gathers every request the mock web server has received
 * through requested, so it can check which files were fetched and which were not.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.ColorDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.color.GetColorRecentlyListImpl;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.activity.WebActivity;
import com.j.everydaypodcast.presentation.component.CircleArtImageContainerView;
import com.j.everydaypodcast.presentation.component.DownloadImageView;
import com.j.everydaypodcast.presentation.component.EpisodeThumbImageView;
import com.j.everydaypodcast.presentation.component.RoundedImageView;
import com.j.everydaypodcast.presentation.fragment.AddToPlaylistFragment;
import com.j.everydaypodcast.presentation.fragment.DetailInfoPageFragment;
import com.j.everydaypodcast.presentation.fragment.PlayerControlNavigationFragment;
import com.j.everydaypodcast.presentation.fragment.PreviewPageFragment;
import com.j.everydaypodcast.presentation.fragment.PreviewPagerFragment;
import com.j.everydaypodcast.presentation.loader.WhatToLearnEpisodeLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.view.adapter.PreviewPageViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;
import okhttp3.mockwebserver.RecordedRequest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Episode lists with their row popup and action modes, the preview page, and picked colours. */
public class EpisodeScreensTest extends ServedAppTest {

    /** Stores a channel's episodes, the first newest, each in the given state. */
    private void store(int... states) {
        // The channel's feed URL points at the test server, and the channel is saved before any
        // episode so that each episode can refer to it.
        Channel channel = new Channel("Daily English", url("/feed.xml"));
        new ChannelDataStore(app).saveEntity(channel, null);
        for (int i = 0; i < states.length; i++) {
            Episode episode = new Episode("Lesson " + (i + 1), url("/lesson" + (i + 1) + ".mp3"));
            episode.setChannel(channel);
            // Each episode is one minute older than the one before it, so index 0 is the newest.
            // For example, three states give publish times of now, now minus 60 s and now minus
            // 120 s, and the tests expect the lists to show them in that order.
            episode.setPubDate(new Date(System.currentTimeMillis() - i * 60000L));
            // The state is stored as given. The first test relies on state 1 being the only one
            // the playing filter shows, and the popup test expects marking an episode listened to
            // store state 2.
            episode.setState(states[i]);
            // Each description holds a single link whose text is "words". The detail test expects
            // the transcript to show just that text and a tap on it to open WebActivity.
            episode.setDescription("<a href=\"https://words.test/" + (i + 1) + "\">words</a>");
            new EpisodeDataStore(app).saveEntity(episode, null);
        }
    }

    private static ListView list(Fragment fragment) {
        // The fragment must already have a view, or this throws a NullPointerException.
        return fragment.getView().findViewById(android.R.id.list);
    }

    private static ListView whatToLearn(MainActivity main) {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment tab : mainFragment.getChildFragmentManager().getFragments()) {
            // The argument is compared with Class.toString(), which has the form "class " plus the
            // full name, not with getName(). The match therefore depends on the fragment storing
            // the selector in that same form.
            if (WhatToLearnEpisodeLoader.class.toString().equals(tab.getArguments().getString("EpisodeListFragment.LOADER_SELECTOR"))) {
                return list(tab);
            }
        }
        // Reaching this point means no child of the main fragment has the loader selector, and the
        // test fails here.
        throw new AssertionError("no What to learn tab");
    }

    private static String title(ListView list, int position) {
        // The adapter's items are Episode objects, so the cast holds for any valid position.
        return ((Episode) list.getItemAtPosition(position)).getTitle();
    }

    private void rowPopup(ListView list, int position, int itemId) {
        // getChildAt counts from the first visible row, so the position only matches the adapter
        // position while the list is scrolled to its top.
        list.getChildAt(position).findViewById(R.id.ibOptions).performClick();
        clickPopupItem(itemId);
    }

    @Test
    public void filterFromMainMenuChangesWhatToLearnAndDeleteRemovesTheRow() throws Exception {
        // Three episodes in states 0, 1 and 2 become Lesson 1, 2 and 3, newest first.
        store(0, 1, 2);
        MainActivity main = startMain();
        ListView list = whatToLearn(main);
        // With no filter chosen, all three episodes are listed.
        waitUntil(() -> list.getCount() == 3);

        shadowOf(main).clickMenuItem(R.id.menu_item_show_playing);
        // Only Lesson 2, the episode in state 1, passes the playing filter.
        waitUntil(() -> list.getCount() == 1);
        assertEquals("Lesson 2", title(list, 0));
        // the filter submenu ticks the chosen item alone
        main.invalidateOptionsMenu();
        // The menu is rebuilt and the looper run so the check marks reflect the filter just
        // chosen.
        idle();
        Menu filters = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_group_filter).getSubMenu();
        // Every item in the submenu must be checked exactly when it is the playing filter.
        for (int i = 0; i < filters.size(); i++) {
            assertEquals(filters.getItem(i).getItemId() == R.id.menu_item_show_playing, filters.getItem(i).isChecked());
        }
        shadowOf(main).clickMenuItem(R.id.menu_item_show_new);
        // The new filter shows two of the three episodes.
        waitUntil(() -> list.getCount() == 2);
        shadowOf(main).clickMenuItem(R.id.menu_item_mark_all_played);
        // Marking all as played only happens after the confirm dialog's positive button, which
        // should leave one fewer row under the current filter.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getCount() == 1);
        shadowOf(main).clickMenuItem(R.id.menu_item_show_all);
        // Show all brings the count back to three, because marking an episode played changes its
        // state but does not remove it.
        waitUntil(() -> list.getCount() == 3);

        // Row 0 holds Lesson 1, the newest. After the delete is confirmed, the remaining two keep
        // their newest-first order.
        rowPopup(list, 0, R.id.menu_item_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Lesson 2", "Lesson 3"), Arrays.asList(title(list, 0), title(list, 1)));
    }

    @Test
    public void listsScrollByPagesOf20AndThePreviewLoadsTheFollowingPages() throws Exception {
        // Forty-five episodes, all in state 0.
        store(new int[45]);
        MainActivity main = startMain();
        ListView list = whatToLearn(main);
        // The first load shows one page of 20 rows. Selecting the last loaded row, 19, then 39,
        // pulls in the next page each time: 20, then 40, then 45.
        waitUntil(() -> list.getCount() == 20);
        list.setSelection(19);
        waitUntil(() -> list.getCount() == 40);
        list.setSelection(39);
        waitUntil(() -> list.getCount() == 45);

        // row 42 is on the list's page 2; the preview starts there and pages on from it
        list.performItemClick(null, 42, list.getItemIdAtPosition(42));
        idle();
        // The preview pager lives in the fragment that replaced the list in the container.
        ViewPager pager = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.pager);
        // The preview's items start at row 40, so row 42 is item 2 and item 4 is row 44, Lesson
        // 45.
        waitUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2);
        pager.setCurrentItem(4);
        // The one-element array lets the lambda count its polls. The wait ends after 101 polls, or
        // sooner if the count changes, and the assertion below then requires the count to have
        // stayed at 5, because no rows exist past Lesson 45.
        int[] ticks = {0};
        waitUntil(() -> ++ticks[0] > 100 || pager.getAdapter().getCount() != 5);
        assertEquals(5, pager.getAdapter().getCount());
        // Each preview page carries its episode as a parcelable argument under this key.
        assertEquals("Lesson 45", ((PreviewPageFragment) ((PreviewPageViewAdapter) pager.getAdapter()).getItem(4)).getArguments()
                .<Episode>getParcelable("PreviewPageFragment.EPISODE").getTitle());
    }

    @Test
    public void rowPopupQueuesMarksListenedCopiesSharesAndOpensThePlaylistChooser() throws Exception {
        store(0);
        MainActivity main = startMain();
        ListView list = whatToLearn(main);
        waitUntil(() -> list.getCount() == 1);
        // The episode is kept so the queue check below can look for this very row's item.
        Episode episode = (Episode) list.getItemAtPosition(0);

        rowPopup(list, 0, R.id.menu_item_up_next);
        // The toast text is the up-next message formatted with the episode title.
        assertEquals(main.getString(R.string.msg_added_up_next, "Lesson 1"), ShadowToast.getTextOfLatestToast());
        assertTrue(PlayingListFactory.getInstance().get().contains(episode));
        rowPopup(list, 0, R.id.menu_item_listened);
        // Marking as listened stores state 2, and the single stored episode is read back to check
        // it.
        waitUntil(() -> DaoHelper.queryAll(app, Episode.class).get(0).getState() == 2);
        rowPopup(list, 0, R.id.menu_item_copy_url);
        // Copy URL puts the episode's enclosure URL on the system clipboard.
        assertEquals(url("/lesson1.mp3"), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        rowPopup(list, 0, R.id.menu_item_share);
        // Share starts an ACTION_CHOOSER intent, which Robolectric records instead of showing.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        rowPopup(list, 0, R.id.menu_item_delete_file);
        // Without a downloaded file, delete file only shows the no-file message.
        assertEquals(main.getString(R.string.msg_no_file), ShadowToast.getTextOfLatestToast());
        rowPopup(list, 0, R.id.menu_item_add_playlist);
        // Add to playlist opens the playlist chooser in the main overlay, not in the container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainOverlay) instanceof AddToPlaylistFragment);
    }

    @Test
    public void favouriteFromPopupShowsInFavouritesWhoseActionModeRemovesIt() throws Exception {
        store(0, 0);
        MainActivity main = startMain();
        ListView list = whatToLearn(main);
        waitUntil(() -> list.getCount() == 2);
        // Only row 0, Lesson 1, is made a favourite.
        rowPopup(list, 0, R.id.menu_item_favorite);

        List<String> items = Arrays.asList(main.getResources().getStringArray(R.array.nav_drawer_items));
        ((ListView) main.findViewById(R.id.navList)).performItemClick(null, items.indexOf(main.getString(R.string.navigation_favorite)), 0);
        idle();
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ListView favourites = screen.findViewById(android.R.id.list);
        waitUntil(() -> favourites.getCount() == 1);
        assertEquals("Lesson 1", title(favourites, 0));

        touch(favourites, 0, true);
        // ListView exposes no getter for its choice action mode, so the mode started by the touch
        // above is read from its private field.
        ActionMode mode = ReflectionHelpers.getField(favourites, "mChoiceActionMode");
        // Delete in the favourites action mode only clears the favourite flag. The stored episode
        // is still there afterwards, as the wait at the end shows.
        mode.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        waitUntil(() -> favourites.getCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        waitUntil(() -> !DaoHelper.queryAll(app, Episode.class).get(0).isFavorite());
    }

    @Test
    public void previewAndDetailDownloadsStartAndTranscriptLinksOpenTheWeb() throws Exception {
        files.put("/lesson1.mp3", "ID3 lesson one");
        files.put("/lesson2.mp3", "ID3 lesson two");
        // Both storage permissions are granted so the downloads are allowed to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        store(0, 0);
        MainActivity main = startMain();
        ListView list = whatToLearn(main);
        waitUntil(() -> list.getCount() == 2);

        // Touching row 1 opens the preview, whose pager should settle on item 1, Lesson 2.
        touch(list, 1, false);
        Fragment preview = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(preview instanceof PreviewPagerFragment);
        ViewPager pager = preview.getView().findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        for (Fragment page : preview.getChildFragmentManager().getFragments()) {
            // Only the page showing item 1 starts its download, so only /lesson2.mp3 should be
            // requested.
            if (((PreviewPageFragment) page).getPageIndex() == 1) {
                page.getView().findViewById(R.id.actionDownload).performClick();
            }
        }

        // takeRequest removes each request from the server, so the paths are gathered across polls
        // instead of being looked for one at a time.
        List<String> asked = new ArrayList<>();
        waitUntil(() -> requested(asked, "/lesson2.mp3"));
        // Lesson 1's file has not been asked for yet.
        assertFalse(asked.contains("/lesson1.mp3"));

        // the player queue's "Details" item opens the detail of the episode
        PlayingListFactory.getInstance().reset();
        rowPopup(list, 0, R.id.menu_item_up_next);
        View player = null;
        // The player fragment is found by type. If none is attached, player stays null and the
        // next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayerControlNavigationFragment) player = f.getView();
        }
        player.findViewById(R.id.ibPlayList).performClick();
        RecyclerView queue = player.findViewById(R.id.lvQueue);
        waitUntil(() -> queue.findViewHolderForAdapterPosition(0) != null);
        queue.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ibOptions).performClick();
        // View detail replaces the container with a detail fragment that has two child pages, the
        // info page and the transcript page.
        clickPopupItem(R.id.menu_item_view_detail);
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> detail.getChildFragmentManager().getFragments().size() == 2);
        idle();
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            // Every child that is not the info page is taken to be the transcript page.
            if (page instanceof DetailInfoPageFragment) {
                page.getView().findViewById(R.id.actionDownload).performClick();
            } else {
                TextView transcript = page.getView().findViewById(R.id.tvDescription);
                assertEquals("words", transcript.getText().toString());
                // A down then up at (2, 2) lands on the start of the text, which is the link, and
                // the link opens WebActivity.
                transcript.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
                transcript.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
                assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
        waitUntil(() -> requested(asked, "/lesson1.mp3"));
        // The detail shows Lesson 1, the episode whose queue row was used.
        assertEquals("Lesson 1", infoTitle(detail));

        // an open detail is reused for the next episode asked for
        Navigator.getInstance().navigateToDetail(2);
        // The detail fragment captured above must now show Lesson 2, which proves the same
        // fragment instance was reused.
        waitUntil(() -> infoTitle(detail).equals("Lesson 2"));
    }

    private static String infoTitle(Fragment detail) {
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            // A page without a view yet gives an empty title, so the waits above keep polling
            // instead of throwing.
            if (page instanceof DetailInfoPageFragment && page.getView() != null) {
                return ((TextView) page.getView().findViewById(R.id.tvTitle)).getText().toString();
            }
        }
        return "";
    }

    private boolean requested(List<String> asked, String path) {
        // Drains every request the server has queued, waiting 1 ms for each, and stops at the
        // first null.
        for (RecordedRequest r; (r = takeRequest()) != null; ) asked.add(r.getPath());
        return asked.contains(path);
    }

    private RecordedRequest takeRequest() {
        try {
            // MockWebServer returns null when no request arrives within the timeout, so an empty
            // queue ends the drain loop.
            return server.takeRequest(1, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt is treated like an empty queue.
            return null;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewColoursComeFromTheArtworkAgainAfterTheMainScreenIsMadeAnew() throws Exception {
        File art = new File(app.getFilesDir(), "art.png");
        // A 32 by 32 image of a single colour is written as PNG with the JVM's ImageIO into the
        // app's files directory.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int[] orange = new int[32 * 32];
        Arrays.fill(orange, 0xD95100);
        image.setRGB(0, 0, 32, 32, orange, 0, 32);
        ImageIO.write(image, "png", art);
        store(0, 0, 0, 0);
        for (Episode episode : DaoHelper.queryAll(app, Episode.class)) {
            // Every stored episode gets the same artwork file and is saved again.
            episode.setImage(art.getPath());
            new EpisodeDataStore(app).saveEntity(episode, null);
        }
        // The activity is built through its controller so the test can destroy it later.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ListView list = whatToLearn(first.get());
        waitUntil(() -> list.getCount() == 4);
        touch(list, 0, false);
        // the pages of the first two rows take their colours from the artwork
        waitUntil(() -> DaoHelper.queryAll(app, Episode.class).stream().filter(e -> e.getColor() != 0).count() == 2);
        // The first main screen is taken down fully before the second one is built.
        first.pause().stop().destroy();

        // a new main screen; the pages of the last two rows reuse the colour makers the first one pooled
        MainActivity second = startMain();
        ListView again = whatToLearn(second);
        waitUntil(() -> again.getCount() == 4);
        // Touching the last row brings the pages of the last two rows into the preview.
        touch(again, 3, false);
        waitUntil(() -> DaoHelper.queryAll(app, Episode.class).stream().allMatch(e -> e.getColor() != 0));
    }

    @Test
    public void pickedColourIsSavedAndListedFirstAmongRecentColours() throws Exception {
        MainActivity main = startMain();
        // The playlist screen must be showing so that its add menu item exists.
        Navigator.getInstance().navigateToPlaylist();
        idle();
        shadowOf(main).clickMenuItem(R.id.menu_item_add_playlist);
        idle();
        // The palette button opens a ColorPickerDialog, which is found as the latest alert dialog.
        main.findViewById(R.id.ibColorPalette).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds a LinearLayout of seek bars, and the bar at index 1 is
        // moved.
        LinearLayout bars = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) bars.getChildAt(1)).setProgress(0x12);
        // The positive button applies the picked colour to the new playlist form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) main.findViewById(R.id.etTitle)).setText("Commute");
        main.findViewById(R.id.ibSave).performClick();
        // The overlay is removed once the playlist has been saved.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.mainOverlay) == null);

        List<Color> recent = new ArrayList<>();
        waitUntil(() -> {
            // Each poll runs the recent-colours query again with a limit of 10 and puts its first
            // result at the front, so index 0 is the latest answer.
            new GetColorRecentlyListImpl(new ColorDataStore(app)).execute(10, new InteractorCallback.ResultListCallback<Color>() {
                @Override
                public void onSuccess(List<Color> colors) {
                    recent.add(0, colors.get(0));
                }

                @Override
                public void onError(ExceptionBundle exceptionBundle) {
                }
            });
            // The poll ends once the most recent colour equals the value the picker change is
            // expected to produce.
            return !recent.isEmpty() && recent.get(0).getColor() == 0xFF12FFFF;
        });
        // The saved playlist carries the same colour.
        assertEquals(0xFF12FFFF, DaoHelper.queryAll(app, Playlist.class).get(0).getColor());
    }

    /** The view drawn at its laid-out size. */
    private static Bitmap drawn(View view, int size) {
        // The view is laid out straight to a square, without a measure pass, and drawn into an
        // ARGB_8888 bitmap of that size.
        view.layout(0, 0, size, size);
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageViewsMadeInCodeTakeABitmapAndALayout() {
        // A blank 40 by 40 bitmap is given to each of the four views, and each is drawn at 80 by
        // 80.
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        CircleArtImageContainerView art = new CircleArtImageContainerView(app);
        art.setImage(image);
        EpisodeThumbImageView thumb = new EpisodeThumbImageView(app);
        thumb.setImageBitmap(image);
        DownloadImageView download = new DownloadImageView(app);
        download.setImageBitmap(image);
        RoundedImageView rounded = new RoundedImageView(app);
        rounded.setImageBitmap(image);
        for (View view : new View[] {art, thumb, download, rounded}) {
            drawn(view, 80);
        }
        // the app's vector logo is no bitmap
        thumb.setImageResource(R.drawable.ic_logo_large);
        // The thumbnail and the rounded view are drawn again after the vector logo replaces their
        // bitmap.
        drawn(thumb, 60);
        rounded.setImageResource(R.drawable.ic_logo_large);
        drawn(rounded, 60);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedImageShowsTheNewImageAndSize() {
        RoundedImageView rounded = new RoundedImageView(app);
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        rounded.setImageBitmap(red);
        // The red bitmap is drawn once at 40 by 40 before being replaced.
        drawn(rounded, 40);
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF0000FF);
        rounded.setImageBitmap(blue);
        // Both draws must reflect the blue bitmap and the new size. Nothing prepared for the red
        // image at 40 may be reused: (20, 20) is the centre at 40, and (60, 60) lies inside the
        // frame at 80.
        assertEquals(0xFF0000FF, drawn(rounded, 40).getPixel(20, 20));
        assertEquals(0xFF0000FF, drawn(rounded, 80).getPixel(60, 60));
    }

    /** A picture file of one colour; returns its path. */
    private String png(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name + ".png");
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The colour at the centre of the art's thumbnail circle. */
    private static int thumbnail(CircleArtImageContainerView art) {
        // The view is drawn at 300 by 300 and sampled at the horizontal centre, 60 pixels down.
        return drawn(art, 300).getPixel(150, 60);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void artDrawsNoImageTheLoaderHasTakenBack() throws Exception {
        // A new view with no image gives the colour for the blank case.
        int blank = thumbnail(new CircleArtImageContainerView(app));
        CircleArtImageContainerView art = new CircleArtImageContainerView(app);
        art.setImageUrl(png("red", 0xFFFF0000));
        // The red file has loaded once the sampled colour differs from blank.
        waitUntil(() -> thumbnail(art) != blank);
        // a new load clears the first, whose bitmap the loader frees on low memory
        art.setImageUrl(new File(app.getCacheDir(), "none.png").getPath());
        // The low-memory call makes the loader free what it holds. After that, the view must draw
        // blank rather than the freed red bitmap.
        app.onLowMemory();
        idle();
        assertEquals(blank, thumbnail(art));
    }
}
