// Plain stand-in for ExoPlayer 2's TransferListener (the app passes none).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
