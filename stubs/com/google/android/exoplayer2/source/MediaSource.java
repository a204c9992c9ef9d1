// Working replacement for ExoPlayer 2's MediaSource: the media the player prepares.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /** The stream URL or local file that android.media.MediaPlayer plays. */
    Uri getUri();
}
