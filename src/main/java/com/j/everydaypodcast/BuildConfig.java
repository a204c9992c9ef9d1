package com.j.everydaypodcast;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "2.7.0";
  public static final String SERVER_URL = "https://www.app-server.example";
  public static final String APPLICATION_ID = "com.example.english.listening.speaking";
  public static final String APP_NAME = "English Speaking";
}
