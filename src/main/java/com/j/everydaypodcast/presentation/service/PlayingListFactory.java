package com.j.everydaypodcast.presentation.service;

/**
 * Factory to obtain the {@link PlayingList} instance.
 */

public class PlayingListFactory {

  /**
   * Returns PlayingListImpl.getInstance(), so callers only depend on the PlayingList interface.
   */
  public static PlayingList getInstance() {
    return PlayingListImpl.getInstance();
  }
}
