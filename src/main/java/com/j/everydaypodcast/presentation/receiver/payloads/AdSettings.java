/*
 * Holds ad timing values with built-in defaults and fills them from a JSON object. persist stores
 * the raw JSON text under PREF_KEY without changing the fields, so callers call populate as well
 * to apply values at once. load reads that text back and passes it to populate, and keeps the
 * current values when nothing is stored or the text does not parse.
 */
package com.j.everydaypodcast.presentation.receiver.payloads;

import android.content.Context;
import android.preference.PreferenceManager;

import com.j.everydaypodcast.presentation.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSettings {

    private static final String PREF_KEY = "com.j.everydaypodcast.AD_SETTINGS";

    private long bannerMinInterval = 30000;
    private long bannerMaxInterval = 90000;
    private long intersMinInterval = 60000;
    private long intersMaxInterval = 150000;
    private int intersMaxDis = 1000;

    /**
     * Keys are read in order and a missing or non-numeric key throws and stops the rest, so
     * earlier fields keep their new values; e.g. without "inters_min_interval" both banner values
     * update while the interstitial values and inters_max_dis stay as before.
     */
    public void populate(JSONObject settings) {
        try {
            bannerMinInterval = settings.getLong("banner_min_interval");
            bannerMaxInterval = settings.getLong("banner_max_interval");
            intersMinInterval = settings.getLong("inters_min_interval");
            intersMaxInterval = settings.getLong("inters_max_interval");
            intersMaxDis = settings.getInt("inters_max_dis");
        } catch (JSONException e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
        }
    }

    /**
     * Stores the whole object as text, including any keys populate does not read.
     */
    public void persist(Context context, JSONObject settings) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_KEY, settings.toString())
                .apply();
    }

    /**
     * Reads the settings persist and Helper.setupDefaultPreferences store; without any the
     * defaults stay.
     */
    public void load(Context context) {
        String settings = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY, null);
        // Nothing stored yet leaves every field at its default.
        if (settings == null) return;
        try {
            // Malformed stored text makes the JSONObject constructor throw; the error is logged
            // and the fields are not changed.
            populate(new JSONObject(settings));
        } catch (JSONException e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
        }
    }

    public long getBannerMinInterval() {
        return bannerMinInterval;
    }

    public void setBannerMinInterval(long bannerMinInterval) {
        this.bannerMinInterval = bannerMinInterval;
    }

    public long getBannerMaxInterval() {
        return bannerMaxInterval;
    }

    public void setBannerMaxInterval(long bannerMaxInterval) {
        this.bannerMaxInterval = bannerMaxInterval;
    }

    public long getIntersMinInterval() {
        return intersMinInterval;
    }

    public void setIntersMinInterval(long intersMinInterval) {
        this.intersMinInterval = intersMinInterval;
    }

    public long getIntersMaxInterval() {
        return intersMaxInterval;
    }

    public void setIntersMaxInterval(long intersMaxInterval) {
        this.intersMaxInterval = intersMaxInterval;
    }

    public int getIntersMaxDis() {
        return intersMaxDis;
    }

    public void setIntersMaxDis(int intersMaxDis) {
        this.intersMaxDis = intersMaxDis;
    }
}
