// Plain stand-in for Facebook Audience Network's NativeAdListener (no network call, no real ads).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
