// Plain stand-in for ExoPlayer 2's LeastRecentlyUsedCacheEvictor: android.media.MediaPlayer, which
// plays the media here, buffers streams itself; nothing is cached.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
