package com.j.everydaypodcast.presentation.view.bindingadapter;

/**
 * Told each time a dragged row passes another one, with the two adapter positions.
 */
public interface DragListener {
    void onMove(int from, int to);
}
