// Plain stand-in for Facebook Audience Network's InterstitialAdListener (no network call, no real ads).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
