/*
 * Supplies the server base addresses: getRootUrl picks the development or production root by
 * debug(), and getConfigRoot builds the config folder path.
 */
package com.j.everydaypodcast.presentation.utils;

public class API {

    private static final String ROOT_URL_PROD = "https://www.podcast-host.example";
    private static final String ROOT_URL_DEV = "http://dev.podcast.example:1339";

    private static final String ROOT_URL_DISQUS_DEV = "http://dev.podcast.example:1339";

    public static String getRootUrl() {
        if(debug()) {
            return ROOT_URL_DEV;
        }
        return ROOT_URL_PROD;
    }

    public static String getConfigRoot() {
        // Spaces are stripped, so the path ends in "/apps/EnglishSpeaking/"; it is built on the
        // production root whatever debug() returns.
        return ROOT_URL_PROD + "/apps/" + "English Speaking".replace(" ", "") + "/";
    }

    public static boolean debug() {
        return false;
    }


}
