/*
 * Keeps a process-wide queue of preloaded native banner ads from the Facebook Audience Network SDK
 * so a caller can take a ready ad at once. init must run first: it stores the application context
 * and placement id and starts loading up to five ads. Each load gets a listener that appends the
 * ad to the queue once it has loaded. getAd polls the queue, destroys stale ads, and starts a new
 * preload round when the queue runs dry, at most one round per six seconds. After destroy clears
 * the queue and context, getAd returns null until init runs again.
 */
package com.j.everydaypodcast.presentation.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.j.everydaypodcast.R;

import java.util.LinkedList;

public class FacebookNativeBannerAd {

    private static final String TAG = "FacebookNativeBannerAd";

    private Context context;
    private String placementId;
    /**
     * Ads that have finished loading: listeners add them at the tail and nextAd takes them from
     * the head.
     */
    private LinkedList<NativeAdBase> cachedAdList = new LinkedList<>();
    private int maxAdsPreload;
    /**
     * Time in milliseconds of the last preload round; it starts at zero, so the first round is
     * never throttled.
     */
    private long lastPreloadAt;
    /**
     * Minimum gap in milliseconds between two preload rounds.
     */
    private static final long PRELOAD_TIME_OUT = 6000;

    //local instance, Singleton pattern
    private static volatile FacebookNativeBannerAd sSoleInstance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to other threads.
     */
    public static FacebookNativeBannerAd getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (FacebookNativeBannerAd.class) {
                if (sSoleInstance == null) sSoleInstance = new FacebookNativeBannerAd();
            }
        }

        return sSoleInstance;
    }

    //Prevent from the reflection api.
    private FacebookNativeBannerAd() {
        // Rejects a second construction, for example through reflection once the singleton exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public void init(Context context) {
        // Holding the application context rather than the caller's context keeps the singleton
        // from retaining a screen.
        this.context = context.getApplicationContext();
        maxAdsPreload = 5;
        placementId = context.getString(R.string.facebook_nativebanner_id);
        preloadAds();
    }

    private void preloadAds() {
        if (context == null || cachedAdList == null) return;

        // throttle preload request
        if (System.currentTimeMillis() - lastPreloadAt < PRELOAD_TIME_OUT) {
            // For example, a call four seconds after the last round returns here without starting
            // any load.
            return;
        }

        // Fills only the gap: with two ads cached and a maximum of five, three loads start. Loads
        // still in flight are not counted, so a round started while earlier loads are pending can
        // queue more than five.
        int preloadCount = maxAdsPreload - cachedAdList.size();
        NativeAdBase nativeAd;

        for (int i = 0; i < preloadCount; i++) {
            nativeAd = createAd();
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            nativeAd.setAdListener(new DefaultNativeAdListener(nativeAd));
        }

        // Stamped after the loads start, so the next six seconds are throttled whether those loads
        // succeed or fail.
        lastPreloadAt = System.currentTimeMillis();
    }

    private NativeAdBase createAd() {
        return new NativeBannerAd(context, placementId);
    }

    private NativeAdBase nextAd() {
        if (cachedAdList == null) return null;
        // poll returns null on an empty queue instead of throwing.
        NativeAdBase nativeAd = cachedAdList.poll();
        checkAndPreloadAd();
        return nativeAd;
    }

    private void checkAndPreloadAd() {
        // Refills only once the queue is empty, so taking ads from a full queue starts no preload
        // until the last one is taken.
        if (cachedAdList.size() == 0) {
            load();
        }
    }

    private boolean isLoaded() {
        return cachedAdList != null && cachedAdList.size() > 0;
    }

    private void load() {
        preloadAds();
    }

    public NativeAdBase getAd() {
        return getAd(false);
    }

    public NativeAdBase getAd(boolean fetchIfNotAvailable) {
        // After destroy() clears the context, every call ends here with null.
        if (cachedAdList == null || context == null) return null;
        NativeAdBase nativeAd;
        if (isLoaded()) {
            nativeAd = nextAd();
            // A queued ad can be invalidated after it loaded; such an ad is destroyed. A fresh ad
            // from createAd() has not been loaded, so the caller must load it.
            if (nativeAd == null || !nativeAd.isAdLoaded() || nativeAd.isAdInvalidated()) {
                if (nativeAd != null) nativeAd.destroy();
                //ad is not ready, create a new one if requested
                nativeAd = fetchIfNotAvailable ? createAd() : null;
            }
        } else {
            // With fetchIfNotAvailable true the caller gets an ad that has not been loaded; with
            // false it gets null.
            nativeAd = fetchIfNotAvailable ? createAd() : null;
        }

        // nextAd may already have tried a preload; the six-second throttle stops this second check
        // from starting another round.
        checkAndPreloadAd();
        return nativeAd;
    }

    /**
     * Ties one load result to the ad it was created for, and drops its reference after either
     * callback, so each ad is queued or destroyed at most once.
     */
    private class DefaultNativeAdListener implements NativeAdListener {
        NativeAdBase nativeAd;

        DefaultNativeAdListener(NativeAdBase nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e(TAG, "Facebook Native Ad Error " + (adError != null ? adError.getErrorMessage() : ""));
            if (nativeAd != null) {
                nativeAd.destroy();
            }

            if (ad != null) {
                ad.destroy();
            }

            nativeAd = null;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.e(TAG, "Facebook Native Ad Loaded");
            // A callback carrying a different ad object than the one this listener owns destroys
            // both instead of queueing either.
            if (nativeAd != ad) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }

                if (ad != null) {
                    ad.destroy();
                }

                return;
            }

            if (nativeAd != null && cachedAdList != null) {
                cachedAdList.add(nativeAd);
            }
            nativeAd = null;
        }

        @Override
        public void onAdClicked(Ad ad) { }

        @Override
        public void onLoggingImpression(Ad ad) { }

        @Override
        public void onMediaDownloaded(Ad ad) { }
    }

    /**
     * Ads still loading are not in the queue, so they are not destroyed here, and their listeners
     * can still add them afterwards.
     */
    public void destroy() {
        cleanCached();
        context = null;
    }

    private void cleanCached() {
        if (cachedAdList != null) {
            for (NativeAdBase ad : cachedAdList) {
                ad.destroy();
            }
            cachedAdList.clear();
        }
    }

}
