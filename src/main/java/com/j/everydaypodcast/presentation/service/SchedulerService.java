/*
 * Runs a subscription sync each time it is started: it records the sync time in preferences, asks
 * SubscriptionUpdater to refresh every subscription, and when the callback reports new episodes it
 * posts a notification on the main thread and fires an EpisodeListChangeEvent. It can also be
 * bound, and its LocalBinder returns the service itself. START_NOT_STICKY means Android does not
 * recreate it after killing it.
 */
package com.j.everydaypodcast.presentation.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.notification.NotificationUtil;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.utils.SubscriptionUpdater;

import java.util.Calendar;
import java.util.Locale;

public class SchedulerService extends Service {
    /**
     * getService() returns this service instance to bound clients.
     */
    private LocalBinder localBinder = new LocalBinder() {
        @Override
        public Object getService() {
            return SchedulerService.this;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("Scheduler", "Service created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Scheduler", "Schedule service started");
        syncSubscribedChannels();
        checkForUpdate();

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    private void checkForUpdate() {
    }

    private void syncSubscribedChannels() {
        Log.d("Scheduler", "Do update channels");

        // The sync time is stored as milliseconds since the epoch, before the update result is
        // known.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("com.j.everydaypodcast.PREF_KEY_LAST_SYNC_DATE", Calendar.getInstance().getTime().getTime())
                .apply();

        SubscriptionUpdater.updateAll(this, (count) -> {
            // A count of zero or less means nothing new, so no notification or event is sent.
            if (count <= 0) {
                return;
            }

            notifyUpdateNotification(count);

            EpisodeListChangeEvent episodeListChangeEvent = new EpisodeListChangeEvent();
            EventBus.getDefault().fireEvent(episodeListChangeEvent);
        });
    }

    private void notifyUpdateNotification(int resultCount) {
        // Posted through MainThreadImpl so NotificationUtil runs on the main thread; Locale.US
        // keeps the digits in the message consistent.
        MainThreadImpl.getInstance().post(() -> {
            NotificationUtil.notifyUpdate(SchedulerService.this,
                    String.format(Locale.US,
                            "%d new episode(s) found.", resultCount));
        });
    }

    private void notifyUpdateChannelNotification(int resultCount) {
        MainThreadImpl.getInstance().post(() -> {
            NotificationUtil.notifyUpdate(SchedulerService.this,
                    String.format(Locale.US,
                            "Interesting! %d new channels added.", resultCount));
        });
    }
}
