// Plain stand-in for ExoPlayer 2's CacheDataSourceFactory: android.media.MediaPlayer, which plays
// the media here, fetches and buffers streams itself, so no data source is made.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstreamFactory) {
    }

    @Override
    public DataSource createDataSource() {
        throw new UnsupportedOperationException("android.media.MediaPlayer reads the stream itself");
    }
}
