// Plain stand-in for Facebook Audience Network's InterstitialAd (no network call, no real ads):
// loadAd reports it loaded; show shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
