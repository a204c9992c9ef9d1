/*
 * Schedules a repeating wall-clock alarm at the user's chosen sync interval and, when it fires,
 * starts SchedulerService if a network is up or else sets a hold flag in the default preferences.
 * Setting and cancelling build the same PendingIntent (same receiver class and request code), so
 * cancel matches the alarm that was set. NetworkStatusChangeReceiver reads the hold flag later and
 * runs the deferred update, and cancelling clears it.
 */
package com.j.everydaypodcast.presentation.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j.everydaypodcast.presentation.service.SchedulerService;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String EXTRA_REQUEST_CODE = "extra_request_code";
    /**
     * Serves as both the PendingIntent request code and the extra value that onReceive checks.
     */
    private static final int UPDATE_RC = 1068;

    public static void setChannelUpdateAlarm(Context context) {
        // The preference holds minutes as text, and an unset key yields "-1"; text that is not an
        // integer makes parseInt throw NumberFormatException.
        int minutes =
                Integer.parseInt(
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .getString("sync_frequency", "-1"));
        // Zero, a negative value or the "-1" default turns syncing off rather than scheduling
        // anything.
        if (minutes <= 0) {
            cancelChannelUpdateAlarm(context);
            return;
        }

        Log.d("Alarm", "Alarm set");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_REQUEST_CODE, UPDATE_RC);
        // PendingIntent matching ignores extras but uses the component and request code, so the
        // identical construction in cancelChannelUpdateAlarm finds this alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, UPDATE_RC, intent, 0);

        // Computed in int arithmetic before widening to long, e.g. 60 minutes gives 60 * 60 * 1000
        // = 3,600,000 ms.
        final long interval = minutes * 60 * 1000;
        // RTC does not wake a sleeping device, and the first run comes one full interval from now,
        // not at once.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pi);
    }

    public static void cancelChannelUpdateAlarm(Context context) {
        Log.d("Alarm", "Alarm canceled");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_REQUEST_CODE, UPDATE_RC);
        PendingIntent pi = PendingIntent.getBroadcast(context, UPDATE_RC, intent, 0);

        alarmManager.cancel(pi);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Clears any pending hold so that a later reconnect does not start an update after syncing
        // was turned off.
        editor.putBoolean("com.j.everydaypodcast.PREF_KEY_CHANNEL_UPDATE_HOLD", false);
        editor.apply();
    }

    /**
     * Returns 08:00:00 tomorrow in local time; Calendar is lenient, so day + 1 rolls over, e.g. 31
     * January gives 1 February, while the milliseconds field keeps its current value.
     */
    private static long getMorningFromCurrent() {
        Calendar calendar = Calendar.getInstance();

        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int morning = 8;

        calendar.set(year, month, day + 1, morning, 0, 0);

        return calendar.getTimeInMillis();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("Alarm", "Alarm ringing");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing extra defaults to UPDATE_RC, so an intent without it is still handled as an
        // update.
        if (intent.getIntExtra(EXTRA_REQUEST_CODE, UPDATE_RC) == UPDATE_RC) {

            // The application context outlives this onReceive call, which suits starting a
            // service.
            context = context.getApplicationContext();

            if (Helper.isNetworkConnected(context)) {
                Intent service = new Intent(context, SchedulerService.class);
                context.startService(service);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(
                        "com.j.everydaypodcast.PREF_KEY_LAST_SYNC_DATE", Calendar.getInstance().getTimeInMillis());
                editor.apply();
            } else {
                // no network: keep the update pending until connectivity returns
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("com.j.everydaypodcast.PREF_KEY_CHANNEL_UPDATE_HOLD", true);
                editor.apply();
            }
        }
    }
}
