package com.j.everydaypodcast.presentation.service;

import com.google.android.exoplayer2.LoadControl;

/**
 * Load control handed to the player PlayerServiceImpl builds. The player buffers by itself, so
 * this control asks nothing of it.
 */
public class ExoPlayerCustomLoadControl implements LoadControl {
}
