/*
 * Declares what a player control UI must support. The render and display methods push playback
 * state into the view, such as duration, progress, buffering, the current episode, colors,
 * shuffle, repeat and speed. The hook methods hand the view listeners for clicks, touches, seeks,
 * switch changes, list items, drag sorting, popup menus and speed changes.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.view.bindingadapter.DragListener;
import com.j.everydaypodcast.presentation.view.bindingadapter.ListAdapter;

import java.util.List;

public interface PlayerControlView {

  void initialize();

  void hookClickListener(View.OnClickListener onClickListener);

  void displayPlay();

  void displayPause();

  void renderDuration(long duration);

  void renderProgress(long time, long total);

  void renderBuffering(int percent);

  void renderCurrentEpisode(Episode episode);

  void renderTextColor(int color);

  void renderPlayingList(List<Episode> episodes);

  void hookSeekBarChanged(SeekBar.OnSeekBarChangeListener seekBarChanged);

  void hookItemClickListener(ListAdapter.ItemClickListener onItemClickListener);

  void hookDragSortListener(DragListener dragSortListener);

  void renderPlayerColor(int color);

  void hookForwardBackWardTouchListener(View.OnTouchListener onTouchListener);

  void hookCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener);

  void hookPopupMenuItemClickListener(OnPopupMenuItemClickListener onPopupMenuItemClickListener);

  void reset();

  void renderShuffle(boolean enable);

  void renderRepeat(int repeat);

  void togglePlay();

  void hookSpeedChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener);

  void renderSpeedChooser();

  void showBufferLoad(boolean isError);

  boolean handleBackPressed();

  void showPlayingList();

  void togglePlayList();

  void renderSpeed(float speed);

  /**
   * The listener type is nested in PlayerControlNavigationView, so implementers of this interface
   * depend on that class.
   */
  void hookSpeedDoubleTapListener(PlayerControlNavigationView.DoubleTapListener doubleTapListener);
}
