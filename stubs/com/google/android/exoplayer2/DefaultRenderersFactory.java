// Working replacement for ExoPlayer 2's DefaultRenderersFactory: android.media.MediaPlayer renders
// the media; this gives the player its Context.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
