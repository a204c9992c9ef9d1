// Plain stand-in for ExoPlayer 2's DefaultExtractorsFactory: android.media.MediaPlayer, which plays
// the media here, picks its own extractor.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
