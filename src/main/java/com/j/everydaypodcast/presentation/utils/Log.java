/*
 * Thin logging facade with a fixed default tag. The single-message and varargs overloads both feed
 * into d(tag, message); the varargs form first joins its arguments, each followed by four spaces.
 */
package com.j.everydaypodcast.presentation.utils;

public class Log {
    public static final String TAG = "English Podcast";
    private static final String SPACE = "    ";
    private static final String EMPTY = "";

    public static void d(String message) {
        d(TAG, message);
    }

    // Logging output is disabled.
    public static void d(String tag, String message) {
    }

    public static void d(Object... message) {
        String value = EMPTY;
        for (Object msg : message) {
            // Each argument is followed by SPACE, including the last, so d("a", 1) yields "a    1
            // ".
            value += msg + SPACE;
        }
        d(TAG, value);
    }

    // Logging output is disabled.
    public static void d(String tag, String message, Throwable throwable) {
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
