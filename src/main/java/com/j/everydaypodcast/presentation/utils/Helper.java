/*
 * Static helpers for the presentation layer: URL scheme normalisation, context-tolerant string and
 * toast lookups, a signing-key hash printout, clipboard copies split by platform level, MD5 hex
 * digests, an email check, active-network queries and a default-settings seed. The methods keep no
 * state and each takes whatever Context it needs per call. The toast overloads and s return
 * quietly on a null context, while the clipboard, network and preference methods expect a non-null
 * one.
 */
package com.j.everydaypodcast.presentation.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Base64;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {


    public static String prepareUrl(String url) {
        if (url == null) return null;
        if (url.toLowerCase().startsWith("https://"))
            return url;
        if (url.toLowerCase().startsWith("http://"))
            return url;
        return "http://" + url;

    }

    /**
     * Falls back to an empty string rather than null when no context is available, so callers such
     * as the formatted toast and SubscriptionUpdater's error message always get a usable string.
     */
    public static String s(Context context, int resId) {
        if (context != null)
            return context.getString(resId);
        return "";
    }

    public static void toast(Context context, String message) {
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void toast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void toast(Context context, int resId, Object... message) {
        if (context == null) return;
        // The resource text is the format pattern and the varargs fill its placeholders via
        // String.format.
        Toast.makeText(context, String.format(s(context, resId), message), Toast.LENGTH_LONG).show();
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of one fixed package name, through this
     * package's Log class. A missing package or digest algorithm is swallowed, so the result is no
     * output rather than an error.
     */
    public static void printKeyHash(Context context) {
        final String tag = "Keyhash";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.cydavia.app.poden", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d(tag, Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        } catch (NoSuchAlgorithmException ignored) {

        }
    }

    /**
     * Picks the clipboard API by platform level: the ClipData manager from Honeycomb on, which
     * keeps the label, or the older text-only manager below it, which drops the label.
     */
    public static void copyUrlToClipboard(Context context, String label, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            copyUrlToClipboardV11(context, label, url);
        }
        else {
            copyUrlToClipboardV9(context, url);
        }
    }

    public static void copyUrlToClipboardV9(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(url);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyUrlToClipboardV11(Context context, String label, String url) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, url);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, two
     * lowercase digits per byte, giving 32 characters. If the algorithm is unavailable the result
     * stays an empty string.
     */
    public static String md5String(String str) {

        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());

            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();
            for (byte aByteData : byteData) {
                // Masking with 0xff maps negative bytes into 0 to 255, so byte -1 becomes "ff"
                // rather than "ffffffff". The loop below then pads a single digit such as "a" to
                // "0a".
                String hex = Integer.toHexString(0xff & aByteData);
                while (hex.length() < 2)
                    hex = "0" + hex;
                sb.append(hex);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.d(Log.TAG, e.getMessage());
        }
        return result;

    }

    public static boolean validEmail(String email) {
        Pattern pattern;
        Matcher matcher;

        final String EMAIL_PATTERN = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected here.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static boolean isMobileNetworking(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Narrows isNetworkConnected to a mobile-type active network. This and isWifiNetworking
        // can both be false while another network type is connected.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting()
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiNetworking(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Writes all the default settings in one batch and sets preference_setup to true. Existing
     * values under these keys are overwritten, and apply() persists them asynchronously.
     */
    public static void setupDefaultPreferences(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("preference_setup", true);
        edit.putBoolean("notifications_new_episode", true);
        edit.putString("notifications_new_episode_ringtone", "content://settings/system/notification_sound");
        edit.putBoolean("notifications_new_message_vibrate", false);
        edit.putString("sync_frequency", "1440");
        edit.putBoolean("auto_download_new_episode", false);
        edit.putString("download_method", "wifi");
        // The default download location is the absolute path of the external storage root at the
        // time this runs.
        edit.putString("download_location", Environment.getExternalStorageDirectory().getAbsolutePath());
        // The ad settings are stored as one JSON text value rather than separate preference
        // entries, so any reader has to parse it.
        edit.putString("com.j.everydaypodcast.AD_SETTINGS", "\n" +
                "{\n" +
                "\t\"type\": \"ad_settings\",\n" +
                "\t\"banner_min_interval\": 60000,\n" +
                "\t\"banner_max_interval\": 240000,\n" +
                "\t\"inters_min_interval\": 60000,\n" +
                "\t\"inters_max_interval\": 180000,\n" +
                "\t\"inters_max_dis\": 10\n" +
                "}");
        edit.apply();
    }



    /**
     * Treats null and empty the same, so callers need no separate null check.
     */
    public static boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }
}
