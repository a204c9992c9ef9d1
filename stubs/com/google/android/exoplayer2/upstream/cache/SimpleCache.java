// Plain stand-in for ExoPlayer 2's SimpleCache: android.media.MediaPlayer, which plays the media
// here, buffers streams itself; nothing is cached.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache {
    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
    }
}
