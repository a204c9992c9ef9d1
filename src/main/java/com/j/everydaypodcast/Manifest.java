package com.j.everydaypodcast;

/**
 * Permission names as constants, so code needs no repeated string literals.
 */
public final class Manifest {
  public static final class permission {
    /** Permission to receive remote notifications from the push notification server */
    public static final String C2D_MESSAGE = "com.example.english.listening.speaking.permission.C2D_MESSAGE";
  }
}
