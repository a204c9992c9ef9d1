// Plain stand-in for ExoPlayer 2's LoadControl: android.media.MediaPlayer, which plays the media
// here, buffers by itself, so nothing is asked of a load control.
package com.google.android.exoplayer2;

public interface LoadControl {
}
