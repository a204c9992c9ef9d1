/*
 * Shows the splash layout, fills in default preferences on first use and starts a background sync
 * if one is due. It then opens MainActivity after a two-stage delay on the main thread. The first
 * stage is 3000 ms in onCreate and the second is 1000 ms inside startMainActivity, so the hand-off
 * comes about four seconds after creation. Any extras from the launching intent are passed
 * through.
 */
package com.j.everydaypodcast.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.receiver.AlarmReceiver;
import com.j.everydaypodcast.presentation.service.SchedulerService;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;

import java.util.Date;

public class SplashActivity extends Activity {
    private static final int WAIT_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Defaults are written only while the preference_setup flag reads false, which is also its
        // value when it was never stored.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_setup", false)) {
            Helper.setupDefaultPreferences(this);
        }

        checkScheduleTasks();
        MainThreadImpl.getInstance().postDelay(this::startMainActivity, WAIT_TIME);
    }

    /**
     * A missing first_open_app flag counts as a first launch.
     */
    public static boolean isFirstLaunch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("first_open_app", true);
    }

    /**
     * Returns true when it started SchedulerService and set the update alarm. For example, with a
     * frequency of 60 and the last sync 90 minutes ago, 5,400,000 ms elapsed is more than
     * 3,600,000 ms, so a sync starts. The frequency must be stored as an integer string, since
     * parseInt throws otherwise.
     */
    private boolean checkScheduleTasks() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long lastUpdatedTime = prefs.getLong("com.j.everydaypodcast.PREF_KEY_LAST_SYNC_DATE", 0);
        int freq = Integer.parseInt(prefs.getString("sync_frequency", "-1"));
        Log.d("English Podcast","Last sync time " + lastUpdatedTime + " by frequency " + freq);

        String syncFrequency = prefs.getString("sync_frequency", "1440");
        // The value -1 switches syncing off, and no service or alarm is started.
        if (syncFrequency != null && syncFrequency.equals("-1")) {
            return false;
        }

        // A last sync time of 0 means no sync has been recorded, so a sync starts at once whatever
        // the frequency is.
        if (lastUpdatedTime == 0) {
            startService(new Intent(this, SchedulerService.class));
            AlarmReceiver.setChannelUpdateAlarm(this);
            return true;
        }

        long elapsedMs = ((new Date()).getTime() - lastUpdatedTime);
        if (freq >=0 && elapsedMs > freq * 60 * 1000) {
            startService(new Intent(this, SchedulerService.class));
            AlarmReceiver.setChannelUpdateAlarm(this);
            return true;
        }

        return false;
    }

    private void startMainActivity() {
        Intent mainActIntent = new Intent(SplashActivity.this, MainActivity.class);
        // The original launch extras are copied so MainActivity receives them.
        mainActIntent.putExtras(getIntent());

        MainThreadImpl.getInstance().postDelay(() -> {
            // Left by back or re-created by a rotation meanwhile: the live splash, if any, opens it.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            startActivity(mainActIntent);
            finish();
        }, 1000);
    }
}
