package com.cydavia.module.rssparser.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class DateUtils {
    // Feed dates carry English day and month names whatever the device's language.
    public static SimpleDateFormat FORMATTER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    public static SimpleDateFormat FORMATTER2 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat FORMATTER_ITUNES_DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        FORMATTER_ITUNES_DATE.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static  Date stringToDate(String s) {
        try {
            // Tries the pattern with a zone offset first, then the same pattern without a zone.
            return FORMATTER.parse(s.trim());
        } catch (Throwable e) {
            Timber.e(e);
            try {
                //Fri, 13 Apr 2018 15:00:00
                return FORMATTER2.parse(s.trim());
            } catch (Throwable e2) {
                Timber.e(e2);
                // Returns null when neither pattern matches; a null input fails both attempts and
                // also ends here.
                return null;
            }
        }
    }

    public static Date itunesDateStringToDate(String s) {
        try {
            // The trailing Z is matched as a literal letter; the formatter reads the time in UTC,
            // which that Z stands for.
            return FORMATTER_ITUNES_DATE.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
