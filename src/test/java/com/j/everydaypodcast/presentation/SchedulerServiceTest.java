/*
 * Checks the background feed update service and the alarm receiver that starts it, using the
 * fixture from ServedAppTest. In the first test the served feed grows from one episode to two
 * between subscribing and running SchedulerService, so the update must report exactly one new
 * episode in a notification and fire one episode-list change event. In the second test the alarm
 * interval comes from the sync_frequency preference. A delivery while offline starts nothing, and
 * one connectivity broadcast after going back online starts exactly one update.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.notification.NotificationUtil;
import com.j.everydaypodcast.presentation.receiver.AlarmReceiver;
import com.j.everydaypodcast.presentation.service.SchedulerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.atomic.AtomicInteger;

/** The background feed update: its alarm, its deferral while offline, and its notification. */
public class SchedulerServiceTest extends ServedAppTest {

    @Test
    public void updateNotifiesTheEpisodesASubscriptionGained() throws Exception {
        files.put("/feed.xml", feed("Daily English", 1));
        assertEquals(1, subscribe(url("/feed.xml")));

        files.put("/feed.xml", feed("Daily English", 2));
        // commit() writes the preference synchronously, so it is in place before the service
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_new_episode_first_update", false).commit();
        AtomicInteger changes = new AtomicInteger();
        EventBus.getDefault().register(new EpisodeListChangeEvent.EpisodeListChangeEventHandler() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        }, EpisodeListChangeEvent.TYPE);
        // The service is created and given a start command with flags 0 and startId 1, the way the
        // system would start it.
        Robolectric.buildService(SchedulerService.class).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getNotification(NotificationUtil.NOTIFICATION_NEW_EPISODES) != null);
        Notification notification = shadowOf(manager).getNotification(NotificationUtil.NOTIFICATION_NEW_EPISODES);
        // The feed went from 1 to 2 episodes, so 2 − 1 = 1 episode is reported as new.
        assertEquals("1 new episode(s) found.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // Exactly one list-change event is expected from a single update.
        assertEquals(1, changes.get());
    }

    @Test
    public void alarmWhileOfflineStartsTheUpdateWhenTheNetworkReturns() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sync_frequency", "60").commit();
        AlarmReceiver.setChannelUpdateAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // A sync_frequency of "60" is read as minutes: 60 × 60 × 1000 = 3,600,000 ms.
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());

        online(false);
        // The receiver gets the same intent the scheduled alarm's PendingIntent holds.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertNull(shadowOf(app).getNextStartedService());

        online(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SchedulerService.class.getName(), started.getComponent().getClassName());
        assertEquals("onUpdateChannels", started.getStringExtra("schedule"));
        // A second connectivity broadcast starts no further update, so the update deferred while
        // offline is started only once.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
