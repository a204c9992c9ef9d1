/*
 * Robolectric tests for playback. Episodes are saved with audio registered on ShadowMediaPlayer,
 * and the playing list singleton drives the player service, the player drawer, the floating bar,
 * the queue views and the notification. serve clears the EventBus and puts a new PlayingListImpl
 * into its static field before the host starts. It then records every PlayerStartEvent in started,
 * so tests can check which episodes began and in what order. After each test the list is reset and
 * replaced again, and restart and service give tests a freshly bound list or the bound service.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.RunApp;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.PlayerStartEvent;
import com.j.everydaypodcast.presentation.fragment.MessageFragment;
import com.j.everydaypodcast.presentation.fragment.PreviewPagerFragment;
import com.j.everydaypodcast.presentation.loader.PlayHistoryLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.notification.NotificationUtil;
import com.j.everydaypodcast.presentation.service.LocalBinder;
import com.j.everydaypodcast.presentation.service.PlayerService;
import com.j.everydaypodcast.presentation.service.PlayerServiceImpl;
import com.j.everydaypodcast.presentation.service.PlayingList;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.service.PlayingListImpl;
import com.j.everydaypodcast.presentation.utils.ColorUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player: its service on the host's MediaPlayer, the END drawer, the floating bar, the queue, the notification. */
public class PlayerTest extends ServedAppTest {
    /**
     * Episodes in the order the PlayerStartEvent handler saw them start.
     */
    private final List<Episode> started = new ArrayList<>();

    /** A new process: a fresh playing list and no handlers left by earlier tests. */
    @Override
    public void serve() throws Exception {
        // Handlers from earlier tests are dropped, and the list is replaced before the host
        // starts, so nothing from an earlier test receives events or keeps playing.
        EventBus.getDefault().unregisterAll();
        newPlayingList();
        super.serve();
        // The handler is registered only after unregisterAll, so it survives into the test.
        EventBus.getDefault().register(new PlayerStartEvent.PlayerStartEventHandler() {
            @Override
            public void onStart(PlayerStartEvent event) {
                started.add(event.getEpisode());
            }
        }, PlayerStartEvent.TYPE);
    }

    @After
    public void stopPlaying() throws Exception {
        // The list is reset first, then replaced, so the next test starts from a new instance.
        PlayingListFactory.getInstance().reset();
        newPlayingList();
    }

    /** Stored episodes of a subscribed channel, favourites, their audio known to the host's player. */
    private List<Episode> episodes(int count, int durationMs) {
        Channel channel = new Channel("Daily English", url("/feed.xml"));
        // The channel is subscribed, and its episodes are favourites so they appear in the
        // Favorites list.
        channel.setSubscribe(true);
        new ChannelDataStore(app).saveEntity(channel, null);
        List<Episode> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Episode episode = new Episode("Lesson " + i, url("/" + i + ".mp3"));
            episode.setChannel(channel);
            episode.setFavorite(true);
            new EpisodeDataStore(app).saveEntity(episode, null);
            // ShadowMediaPlayer needs a MediaInfo for each data source. This one gives the
            // duration in milliseconds and a preparation delay of 100 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(episode.getEnclosure()),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 100));
            list.add(episode);
        }
        return list;
    }

    private Episode stored(Episode episode) {
        for (Episode e : DaoHelper.queryAll(app, Episode.class)) {
            // Reads a fresh copy by id, so state written by the player is seen. Returns null if
            // the episode is not stored.
            if (e.getId() == episode.getId()) return e;
        }
        return null;
    }

    private static View drawer(MainActivity main, int id) {
        // The search is limited to the drawer because the floating bar uses the same ids, ibPlay
        // for one.
        return main.findViewById(R.id.playerContainer).findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        // The looper is run so the click's effects are posted before the next check.
        idle();
    }

    @Test
    public void playFromRowShowsProgressSavesStateAndPausesFromDrawerAndNotification() throws Exception {
        Episode lesson = episodes(1, 60000).get(0);
        ShadowMediaPlayer.MediaInfo audio = new ShadowMediaPlayer.MediaInfo(60000, 100);
        // Registering the source again replaces the plain entry from episodes with one that stalls
        // for 1000 ms at 3000 ms. That stall is what makes the buffering spinner show and then
        // hide.
        audio.scheduleBufferUnderrunAtOffset(3000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lesson.getEnclosure()), audio);
        MainActivity main = startMain();
        Navigator.getInstance().navigateToFavorites();
        idle();
        AbsListView rows = main.findViewById(R.id.container).findViewById(android.R.id.list);
        waitUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.ibOptions).performClick();
        clickPopupItem(R.id.menu_item_play);

        PlayingList list = PlayingListFactory.getInstance();
        waitUntil(list::isPlaying);
        // Exactly one start event, for this episode.
        assertEquals(Arrays.asList(lesson), started);
        SeekBar progress = (SeekBar) drawer(main, R.id.sbProgress);
        // The seek bar counts milliseconds: its maximum is the 60000 ms duration, and its progress
        // passes 1000 ms while playing.
        waitUntil(() -> progress.getProgress() > 1000);
        assertEquals(60000, progress.getMax());
        // Once playback starts, the stored state becomes 1 and the episode appears in the play
        // history.
        waitUntil(() -> stored(lesson).getState() == 1);
        assertEquals(Arrays.asList(lesson), new PlayHistoryLoader(app, new EpisodeDataStore(app)).syncLoad());
        assertTrue(drawer(main, R.id.ibPlay).isSelected());
        View spinner = drawer(main, R.id.pbBuffering);
        waitUntil(() -> spinner.getVisibility() == View.VISIBLE);
        waitUntil(() -> spinner.getVisibility() == View.GONE);

        // The notification, on its channel, and its play/pause action reaching the service.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> notifications.getNotificationChannel(NotificationUtil.NOTIFICATION_CHANNEL_PLAYER) != null
                && shadowOf(notifications).getNotification(NotificationUtil.NOTIFICATION_PLAYER_ID) != null);

        // The drawer's play button toggles: a pause clears its selected state, and a second click
        // plays again.
        click(drawer(main, R.id.ibPlay));
        assertFalse(list.isPlaying());
        assertFalse(drawer(main, R.id.ibPlay).isSelected());
        click(drawer(main, R.id.ibPlay));
        waitUntil(list::isPlaying);

        Intent action = new Intent(app, PlayerServiceImpl.class)
                .addCategory(NotificationUtil.NOTIFICATION_PLAYER_SERVICE_CATEGORY)
                .setAction(NotificationUtil.NOTIFICATION_INTENT_ACTION_PLAY);
        // FLAG_NO_CREATE returns only an existing PendingIntent, so a non-null result proves the
        // notification built this exact play action.
        PendingIntent pause = PendingIntent.getService(app, 0, action, PendingIntent.FLAG_NO_CREATE);
        assertNotNull(pause);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        pause.send();
        // Robolectric only records the started service intent, so the test hands it to the bound
        // service's onStartCommand itself.
        service().onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        idle();
        assertFalse(list.isPlaying());
        View floatingPlay = main.findViewById(R.id.floatingPlayerContainer).findViewById(R.id.ibPlay);
        assertFalse(floatingPlay.isSelected());
        // The button's current drawable while paused, which must change once playing.
        Drawable paused = ((ImageButton) floatingPlay).getDrawable().getCurrent();
        click(floatingPlay);
        waitUntil(list::isPlaying);
        assertTrue(floatingPlay.isSelected());
        assertNotSame(paused, ((ImageButton) floatingPlay).getDrawable().getCurrent());
        // a feed without artwork: the bar's texts are drawn opaque, in a colour unlike the bar's
        for (int id : new int[]{R.id.tvPlayerControlTitle, R.id.tvDurationLeft}) {
            int text = ((TextView) main.findViewById(R.id.floatingPlayerContainer).findViewById(id)).getCurrentTextColor();
            assertEquals(0xFF, Color.alpha(text));
            // ColorUtils.calculateContrast against the app's primary colour must be above 20 for
            // each text.
            assertTrue(ColorUtils.calculateContrast(text, ColorUtils.COLOR_PRIMARY) > 20);
        }
        // A tap on the bar's background opens the preview.
        click(main.findViewById(R.id.floatingPlayerContainer).findViewById(R.id.playerControlBg));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PreviewPagerFragment);
    }

    @Test
    public void endOfLastItemPlaysFirstOnRepeatAllAndSameOnRepeatOne() throws Exception {
        List<Episode> lessons = episodes(2, 5000);
        MainActivity main = startMain();
        PlayingList list = PlayingListFactory.getInstance();
        list.set(lessons);
        // Playing index 1, the last item, with 5000 ms audio, so it soon ends and playback moves
        // on to index 0.
        list.play(1);
        waitUntil(() -> list.getCurrentIndex() == 0 && list.isPlaying());
        // The start events are Lesson 2 and then Lesson 1, showing the wrap to the first item.
        assertEquals(Arrays.asList(lessons.get(1), lessons.get(0)), started);
        // A finished episode is stored with state 2.
        waitUntil(() -> stored(lessons.get(1)).getState() == 2);

        // After one tap on repeat, the end of the current episode starts that same episode again.
        // The third start is Lesson 1, and the index stays 0.
        click(drawer(main, R.id.ibRepeat));
        waitUntil(() -> started.size() >= 3);
        assertEquals(lessons.get(0), started.get(2));
        assertEquals(0, list.getCurrentIndex());
        waitUntil(list::isPlaying);
    }

    @Test
    public void shuffledNextAndBackAlwaysPlayAnotherEpisode() throws Exception {
        List<Episode> lessons = episodes(2, 60000);
        MainActivity main = startMain();
        PlayingList list = PlayingListFactory.getInstance();
        list.set(lessons);
        list.play(0);
        waitUntil(list::isPlaying);
        // With shuffle on and only two items, next and back must each land on the other item. The
        // index therefore flips between 0 and 1 on every one of the 12 alternating clicks.
        click(drawer(main, R.id.ibShuffle));
        for (int i = 0; i < 12; i++) {
            int before = list.getCurrentIndex();
            click(drawer(main, i % 2 == 0 ? R.id.ibNext : R.id.ibBack));
            assertEquals(1 - before, list.getCurrentIndex());
            waitUntil(list::isPlaying);
        }
    }

    @Test
    public void serviceDestroyedWhilePlayingStopsItsProgressAndANewStartBindsANewService() throws Exception {
        // As on a device, unbinding calls no onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        List<Episode> lessons = episodes(2, 60000);
        startMain();
        PlayingList list = PlayingListFactory.getInstance();
        list.set(lessons);
        list.play(0);
        waitUntil(list::isPlaying);

        // The app's task removed from recents, then the service destroyed, as the system does.
        PlayerServiceImpl service = (PlayerServiceImpl) service();
        // The task removal and destroy are called directly, in the order the system uses.
        service.onTaskRemoved(null);
        service.onDestroy();
        // No live thread may still be running code of a MediaObserver inner class. That is,
        // progress watching has stopped with the service.
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().endsWith("$MediaObserver"))));

        // The process lives on: the app started again binds the service the system creates anew.
        RunApp.prepareHost(url("/"));
        startMain();
        // The same list object plays again, through the newly bound service.
        list.play(1);
        waitUntil(list::isPlaying);
        assertEquals(lessons.get(1), list.getCurrent());
    }

    @Test
    public void queueEditsAreKeptAcrossANewPlayingListUnlessSwitchedOff() throws Exception {
        List<Episode> lessons = episodes(3, 60000);
        MainActivity main = startMain();
        PlayingList list = PlayingListFactory.getInstance();
        // Adding Lesson 3, then 2, then 1 gives the order Lesson 1, 2, 3, because each addition
        // goes ahead of the earlier ones. Removing row 1 then leaves Lesson 1 and 3.
        for (int i = 2; i >= 0; i--) list.addUpNext(lessons.get(i));
        Navigator.getInstance().openPlayer();
        click(drawer(main, R.id.ibPlayList));
        RecyclerView queue = (RecyclerView) drawer(main, R.id.lvQueue);
        waitUntil(() -> queue.getChildCount() == 3);

        // The row's popup: remove Lesson 2, mark Lesson 1 listened.
        click(queue.getChildAt(1).findViewById(R.id.ibOptions));
        clickPopupItem(R.id.menu_item_remove_from_list);
        click(queue.getChildAt(0).findViewById(R.id.ibOptions));
        clickPopupItem(R.id.menu_item_listened);
        waitUntil(() -> stored(lessons.get(0)).getState() == 2);
        // A drag of the first row onto the second.
        idle();
        // The ItemTouchHelper's callback is private, so it is read by reflection. The helper is
        // the queue's first item decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(queue.getItemDecorationAt(0))).onMove(queue,
                queue.findViewHolderForAdapterPosition(0), queue.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList(lessons.get(2), lessons.get(0)), list.get());

        // A new playing list bound after release restores the edited queue.
        assertEquals(Arrays.asList(lessons.get(2), lessons.get(0)), restart().get());
        // The floating player's queue plays the tapped item.
        AbsListView floatingQueue = main.findViewById(R.id.floatingPlayerContainer).findViewById(R.id.lvQueue);
        // Position 1 of the floating queue is Lesson 1 after the swap.
        floatingQueue.performItemClick(null, 1, 0);
        waitUntil(PlayingListFactory.getInstance()::isPlaying);
        assertEquals(lessons.get(0), PlayingListFactory.getInstance().getCurrent());

        click(drawer(main, R.id.swKeepLastPlayList));
        PlayingListFactory.getInstance().addUpNext(lessons.get(1));
        // With keeping switched off, the newly added episode is not restored.
        assertEquals(0, restart().getCount());
    }

    @Test
    public void orderTipOutlivesATurnAndALeaveWithinItsSecond() throws Exception {
        Episode lesson = episodes(1, 60000).get(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PlayingListFactory.getInstance().addUpNext(lesson);
        idle();
        // The activity is recreated to stand for a rotation, then stopped. The main looper clock
        // is advanced two seconds while it is away.
        main.recreate();
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.start().resume();
        idle();
        Fragment controls = main.get().getSupportFragmentManager().findFragmentById(R.id.playerContainer);
        // The tip is still shown afterwards, as a MessageFragment tagged MESSAGE among the player
        // controls' children.
        assertTrue(controls.getChildFragmentManager().findFragmentByTag("MESSAGE") instanceof MessageFragment);
    }

    @Test
    public void removingTheLastQueuedEpisodeEmptiesTheQueue() throws Exception {
        MainActivity main = startMain();
        PlayingListFactory.getInstance().addUpNext(episodes(1, 60000).get(0));
        Navigator.getInstance().openPlayer();
        click(drawer(main, R.id.ibPlayList));
        RecyclerView queue = (RecyclerView) drawer(main, R.id.lvQueue);
        waitUntil(() -> queue.getChildCount() == 1);

        click(queue.getChildAt(0).findViewById(R.id.ibOptions));
        clickPopupItem(R.id.menu_item_remove_from_list);
        // Removing the only queued episode shows the queue's empty view.
        waitUntil(() -> drawer(main, R.id.emptyView).getVisibility() == View.VISIBLE);
        idle();
        assertEquals(0, queue.getChildCount());
    }

    @Test
    public void anEpisodeWithoutImageShowsNoneInTheFloatingBarAndItsQueueRow() throws Exception {
        List<Episode> lessons = episodes(2, 60000);
        // The image is set only on the in-memory object after it was saved, so the list is given
        // the copy with an image and the stored one stays without.
        lessons.get(0).setImage("android.resource://" + app.getPackageName() + "/" + R.drawable.bg_player_ic_overlay);
        MainActivity main = startMain();
        PlayingList list = PlayingListFactory.getInstance();
        list.set(lessons);
        View bar = main.findViewById(R.id.floatingPlayerContainer);
        ImageView thumb = bar.findViewById(R.id.ivIcon);
        list.play(0);
        waitUntil(() -> list.isPlaying() && thumb.getDrawable() != null);
        list.play(1);
        waitUntil(() -> list.getCurrentIndex() == 1 && list.isPlaying());
        // Switching to the episode without an image clears the bar's thumbnail.
        assertNull(thumb.getDrawable());

        // A queue row shown for the first episode, then reused for the second.
        ListView queue = bar.findViewById(R.id.lvQueue);
        // A null convert view makes the adapter create a new row for the first episode.
        View row = queue.getAdapter().getView(0, null, queue);
        ImageView rowThumb = row.findViewById(R.id.ivIcon);
        waitUntil(() -> rowThumb.getDrawable() != null);
        // Rebinding that row to the second episode must clear the first one's image.
        queue.getAdapter().getView(1, row, queue);
        idle();
        assertNull(rowThumb.getDrawable());
    }

    @Test
    public void floatingBarTakesATapAfterAFlingAndADragGoesOnWithTheSecondFinger() throws Exception {
        MainActivity main = startMain();
        PlayingList list = PlayingListFactory.getInstance();
        list.set(episodes(1, 60000));
        list.play(0);
        waitUntil(list::isPlaying);
        View bar = main.findViewById(R.id.floatingPlayerContainer).findViewById(R.id.playerControlBg);

        // A fling up, then a tap: the tap opens the episode.
        touch(bar, MotionEvent.ACTION_DOWN, 0, 0, 600);
        touch(bar, MotionEvent.ACTION_MOVE, 20, 0, 500);
        touch(bar, MotionEvent.ACTION_MOVE, 40, 0, 400);
        touch(bar, MotionEvent.ACTION_UP, 60, 0, 400);
        // Advancing the clock one second lets the fling finish before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(bar, MotionEvent.ACTION_DOWN, 2000, 0, 20);
        touch(bar, MotionEvent.ACTION_UP, 2050, 0, 20);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PreviewPagerFragment);

        // Two fingers down, the first lifted, the second still moving: the drag goes on.
        touch(bar, MotionEvent.ACTION_DOWN, 3000, 0, 600);
        // The second finger, at index 1, goes down. A POINTER_UP with no index bits then lifts the
        // first finger, at index 0, so the later events carry only pointer id 1.
        touch(bar, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3010, 0, 600, 650);
        touch(bar, MotionEvent.ACTION_POINTER_UP, 3020, 0, 600, 650);
        touch(bar, MotionEvent.ACTION_MOVE, 3040, 1, 550);
        touch(bar, MotionEvent.ACTION_UP, 3060, 1, 500);
        // This part passes if the drag events are handled without an exception.
        idle();
    }

    /** A touch event on a view, with fingers firstId, firstId + 1 ... at the given heights. */
    private static void touch(View view, int action, long time, int firstId, float... ys) {
        // Each finger i gets id firstId + i and sits at x = 20 + 40 * i, so two fingers are at x
        // 20 and 60.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = firstId + i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 20 + 40 * i;
            at[i].y = ys[i];
        }
        // All events share down time 0, use unit precision, and come from the touchscreen source.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, ys.length, fingers, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** The app's exit and a new start: the list released, a new one bound. */
    private PlayingList restart() throws Exception {
        // Release, a new singleton, then bind, which stands for the app exiting and starting
        // again.
        PlayingListFactory.getInstance().release();
        newPlayingList();
        PlayingList list = PlayingListFactory.getInstance().bind(app);
        idle();
        return list;
    }

    private static void newPlayingList() throws Exception {
        // The private constructor and the static ourInstance field are reached by reflection, so
        // each call installs a new instance.
        Constructor<PlayingListImpl> create = PlayingListImpl.class.getDeclaredConstructor();
        create.setAccessible(true);
        Field instance = PlayingListImpl.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, create.newInstance());
    }

    private PlayerService service() {
        PlayerService[] bound = new PlayerService[1];
        // BIND_AUTO_CREATE creates the service if it is not running. The connection is delivered
        // on the looper, so idle must run before the result is read, and the result is null if no
        // connection came.
        app.bindService(new Intent(app, PlayerServiceImpl.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = (PlayerService) ((LocalBinder<?>) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        idle();
        return bound[0];
    }
}
