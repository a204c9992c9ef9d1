// Working replacement for ExoPlayer 2's DataSource: a source of media data, and its factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
