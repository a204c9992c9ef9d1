// Working replacement for ExoPlayer 2's ExoPlayerFactory: builds a SimpleExoPlayer, which plays
// through android.media.MediaPlayer (track selection and load control are MediaPlayer's own).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer(renderersFactory.context);
    }
}
