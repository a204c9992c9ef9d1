/*
 * Contract for the queue of episodes to play: it holds the list and current position, passes
 * transport and speed calls on, and reports playback state. PlayerServiceImpl reaches it through
 * PlayingListFactory for notification actions and release.
 */
package com.j.everydaypodcast.presentation.service;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.component.Swappable;

import java.util.List;

/**
 * Interface to deal with episode list to play.
 */
public interface PlayingList extends Swappable {

  /**
   * Repeat mode codes: none, one episode, or the whole list.
   */
  int REPEAT_NONE = 0;
  int REPEAT_ONE = 1;
  int REPEAT_ALL = 2;

  PlayingList bind(Context context);

  void release();

  boolean hasLoadLastPlayingList();

  void set(List<Episode> episodes);

  int addUpNext(Episode episode);

  int getCurrentIndex();

  float getSpeed();

  float setSpeed(float speed);

  boolean shuffle();

  int repeat();

  Episode get(int index);

  List<Episode> get();

  Episode play(int position);

  Episode next();

  Episode back();

  Episode getCurrent();

  void setCurrent(int position);

  void play();

  void pause();

  void stop();

  void seek(long position);

  void toggleCurrent();

  boolean remove(Episode episode);

  void savePlayingList();

  int getCount();

  boolean isPlaying();

  long getDuration();

  long getProgress();

  void reset();
}
