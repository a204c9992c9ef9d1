/*
 * Converts feed date strings to Date objects and formats dates and millisecond durations for
 * display. Parsing failures are logged and turned into null, and formatting a null date yields an
 * empty string. The two parsers use Locale.US, while the display formatters use the device's
 * default locale.
 */
package com.j.everydaypodcast.presentation.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    private static SimpleDateFormat FORMATTER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    /**
     * The Z is quoted, so it must appear as a literal letter and sets no zone; the formatter's own
     * time zone applies.
     */
    private static SimpleDateFormat FORMATTER_ITUNES_DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    private static SimpleDateFormat FORMATTER_SHORT_DATE = new SimpleDateFormat("MMM dd yyyy", Locale.getDefault());
    private static SimpleDateFormat FORMATTER_SHORT_DATE_SUBSCRIPTION = new SimpleDateFormat("dd MMM", Locale.getDefault());

    private static final String DURATION_TIME_FORMAT = "%02d:%02d";
    private static final String DURATION_MINUTE_FORMAT = "%dm";

    /**
     * Expects an English day name, day, English month name, year, time and numeric zone offset.
     * Returns null when parsing fails, and a null argument throws.
     */
    public static Date stringToDate(String date) {
        try {
            return FORMATTER.parse(date.trim());
        } catch (ParseException e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Catches any Exception, not just ParseException, so a malformed string or any other parse
     * failure returns null.
     */
    public static Date itunesDateStringToDate(String date) {
        try {
            return FORMATTER_ITUNES_DATE.parse(date);
        } catch (Exception e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Formats in the default locale, so month names follow the device language.
     */
    public static String toShortDate(Date date) {
        if (date == null) return "";

        try {
            return FORMATTER_SHORT_DATE.format(date);
        } catch (Exception e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
        }
        return "";
    }

    public static String toShortDateSubscription(Date date) {
        if (date == null) return "";

        try {
            return FORMATTER_SHORT_DATE_SUBSCRIPTION.format(date);
        } catch (Exception e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * Minutes are not reduced modulo 60, so 3725000 ms (62 minutes 5 seconds) gives 62:05; only
     * the seconds wrap.
     */
    public static String toTimeDuration(long duration) {
        return String.format(DURATION_TIME_FORMAT,
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) % 60);
    }

    /**
     * Truncates to whole minutes, so 119999 ms gives 1m.
     */
    public static String toMinuteDuration(long duration){
        return String.format(DURATION_MINUTE_FORMAT,
                TimeUnit.MILLISECONDS.toMinutes(duration));
    }

}
