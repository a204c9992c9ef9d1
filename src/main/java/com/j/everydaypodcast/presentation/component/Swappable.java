package com.j.everydaypodcast.presentation.component;

/**
 * Lists whose items can trade places, for example by dragging a row.
 */
public interface Swappable {
    void onSwap(int oldPosition, int newPosition);
}
