// Plain stand-in for ExoPlayer 2's OkHttpDataSourceFactory (extension-okhttp):
// android.media.MediaPlayer, which plays the media here, fetches streams itself, so no data source
// is made.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
    }

    @Override
    public DataSource createDataSource() {
        throw new UnsupportedOperationException("android.media.MediaPlayer reads the stream itself");
    }
}
