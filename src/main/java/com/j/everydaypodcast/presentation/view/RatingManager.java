/*
 * Decides when to ask the user for a store rating and opens the store page. saveAppLaunch and
 * saveSignificantAction each add one to a counter in the default SharedPreferences. tryShowRating
 * shows the rating dialog once both counters reach their thresholds and neither the done flag nor
 * the never flag is set, and it resets both counters whenever it shows. openRatingPage tries the
 * store app first and falls back to a web page.
 */
package com.j.everydaypodcast.presentation.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.navigator.Navigator;

public class RatingManager {
    /**
     * Preference keys, all stored in the default SharedPreferences.
     */
    public static final String KEY_LAUNCH_COUNT = "KEY_LAUNCH_COUNT";

    public static final String KEY_SIGNIFICANT_ACTION_COUNT = "KEY_SIGNIFICANT_ACTION_COUNT";
    public static final String KEY_RATE_DONE = "KEY_RATE_DONE";
    public static final String KEY_RATE_NEVER = "KEY_RATE_NEVER";
    /**
     * Thresholds for tryShowRating: at least 3 launches and at least 5 significant actions since
     * the last prompt.
     */
    public static final int SIGNIFICANT_MAX = 5;
    public static final int LAUNCH_MAX = 3;


    /**
     * Silently does nothing for a null context.
     */
    public static void openRatingPage(Context context) {
        if(context == null) return;

        Uri uri = Uri.parse("market://details?id=com.example.podcastapp");
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an Activity.
                // NEW_DOCUMENT exists only from API 21, so older devices get the same flags
                // without it.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(storeIntent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.podcastapp")));
        }
    }

    public static void saveAppLaunch(Context context){
        if(context == null) return;

        // Read, then write back the value plus one, starting from 0 when absent; apply writes
        // asynchronously.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int launchCount = settings.getInt(KEY_LAUNCH_COUNT, 0);

        settings.edit().putInt(KEY_LAUNCH_COUNT, launchCount + 1).apply();
    }
    public static void saveSignificantAction(Context context){
        if(context == null) return;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int count = settings.getInt(KEY_SIGNIFICANT_ACTION_COUNT, 0);

        settings.edit().putInt(KEY_SIGNIFICANT_ACTION_COUNT, count + 1).apply();
    }

    /**
     * Returns true only when the dialog was shown. Example: 3 launches and 4 actions returns false
     * with nothing changed; 3 and 5 shows the dialog and resets both counters.
     */
    public static boolean tryShowRating(Activity activity){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        int launchCount = settings.getInt(KEY_LAUNCH_COUNT, 0);
        int actionCount = settings.getInt(KEY_SIGNIFICANT_ACTION_COUNT, 0);
        boolean neverRate = settings.getBoolean(KEY_RATE_NEVER, false);
        boolean isDoneRate = settings.getBoolean(KEY_RATE_DONE, false);

        if(launchCount >= LAUNCH_MAX && actionCount >= SIGNIFICANT_MAX && !isDoneRate && !neverRate){
            // The counters are reset before the dialog appears, so choosing Later, or dismissing
            // it, waits for another 3 launches and 5 actions before the next prompt.
            settings.edit()
                    .putInt(KEY_LAUNCH_COUNT, 0)
                    .putInt(KEY_SIGNIFICANT_ACTION_COUNT, 0).apply();

            if(activity == null) return false;

            // Both the review button and the feedback button set KEY_RATE_DONE, which stops all
            // further prompts; the Later button only dismisses.
            new AlertDialog.Builder(activity, R.style.AppTheme_Alert)
                    .setTitle(activity.getString(R.string.rating_title))
                    .setMessage(activity.getString(R.string.rating_message, activity.getString(R.string.app_name)))
                    .setPositiveButton(R.string.btn_review, (dialog, which) -> {
                        settings.edit().putBoolean(KEY_RATE_DONE, true).apply();
                        openRatingPage(activity);
                    })
                    .setNeutralButton(R.string.btn_feedback, (dialog, which) -> {
                        settings.edit().putBoolean(KEY_RATE_DONE, true).apply();
                        Navigator.getInstance().navigateToFeedback();
                    })
                    .setNegativeButton(R.string.btn_later, (dialog, which) -> dialog.dismiss() )
                    .show();
            return true;
        }
        return false;
    }
}
