// Working replacement for ExoPlayer 2's FileDataSource: open checks that the local file can be read
// and gives its length; android.media.MediaPlayer reads the file when it plays it.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSource implements DataSource {
    public static final class FileDataSourceException extends IOException {
        FileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try (RandomAccessFile file = new RandomAccessFile(dataSpec.uri.getPath(), "r")) {
            return file.length();
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
    }
}
