/*
 * Runs on each broadcast it receives, first starting a deferred channel update if AlarmReceiver
 * left the hold flag set and a network is up, then asking the shared downloader to retry its
 * downloads.
 */
package com.j.everydaypodcast.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.j.everydaypodcast.presentation.service.DownloaderFactory;
import com.j.everydaypodcast.presentation.service.SchedulerService;
import com.j.everydaypodcast.presentation.utils.Helper;

public class NetworkStatusChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        tryChannelsUpdate(context);
        tryRestartDownload(context);
    }

    public void tryChannelsUpdate(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean hold =
                preferences.getBoolean("com.j.everydaypodcast.PREF_KEY_CHANNEL_UPDATE_HOLD", false);
        // Starts the scheduler only if an alarm fired while offline and the network is back.
        // Clearing the flag means one reconnect triggers at most one update.
        if (hold && Helper.isNetworkConnected(context)) {
            Bundle bundle = new Bundle();
            // The "schedule" extra names the task for SchedulerService; AlarmReceiver starts the
            // same service without any extras.
            bundle.putString("schedule", "onUpdateChannels");

            Intent service = new Intent(context, SchedulerService.class);
            service.putExtras(bundle);
            context.startService(service);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.j.everydaypodcast.PREF_KEY_CHANNEL_UPDATE_HOLD", false);
            editor.apply();
        }
    }

    public void tryRestartDownload(Context context) {
        // The first getDownloader call in a process only begins an asynchronous bind, so retryAll
        // does nothing until the service has connected.
        DownloaderFactory.getDownloader(context).retryAll();
    }
}
