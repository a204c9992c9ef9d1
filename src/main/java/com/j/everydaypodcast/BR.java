/*
 * Holds one integer constant, _all, which is set to zero.
 */
package com.j.everydaypodcast;

public class BR {
  public static final int _all = 0;
}
