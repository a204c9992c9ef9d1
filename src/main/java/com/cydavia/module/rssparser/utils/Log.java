/*
 * The d method ignores its tag and message and does nothing.
 */
package com.cydavia.module.rssparser.utils;

public class Log {
    public static void d(String tag, String msg) {
    }
}
