// Plain stand-in for ExoPlayer 2's DefaultTrackSelector: android.media.MediaPlayer, which plays the
// media here, selects the tracks itself.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
