/*
 * Applies the same pooling pattern to Facebook native ads. init stores the application context and
 * placement id and starts a preload round of up to two ads. Each DefaultNativeAdListener adds its
 * own ad to cachedAdList once it loads, and show wraps a still-valid cached ad in an
 * FBNativeAdView attached to the given container. Preload rounds are throttled to one per 6 s, and
 * a refill is requested whenever the cache runs empty. destroy clears the cache but keeps the
 * list, so a later init can start preloading again.
 */
package com.j.everydaypodcast.presentation.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.views.FBNativeAdView;

import java.util.LinkedList;

public class FacebookNativeAd {
    private static final String TAG = "FacebookNativeAd";
    private static final long PRELOAD_TIME_OUT = 6000;

    private static volatile FacebookNativeAd sSoleInstance;

    private Context context;
    private String placementId;
    private int maxAdsPreload;
    private long lastPreloadAt;

    /**
     * Holds ads that reported a successful load and are waiting to be shown.
     */
    private LinkedList<NativeAdBase> cachedAdList = new LinkedList<>();

    // Private constructor prevents instantiation from other classes
    private FacebookNativeAd() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static FacebookNativeAd getInstance() {
        if (sSoleInstance == null) { // if there is no instance available... create new one
            synchronized (FacebookNativeAd.class) {
                if (sSoleInstance == null) sSoleInstance = new FacebookNativeAd();
            }
        }
        return sSoleInstance;
    }

    public void init(Context con) {
        this.context = con.getApplicationContext();
        maxAdsPreload = 2;
        placementId = con.getString(R.string.facebook_nativedetails_id);
        preloadAds();
    }

    private void preloadAds() {
        if (context == null || cachedAdList == null) {
            return;
        }

        final long sinceLastPreload = System.currentTimeMillis() - lastPreloadAt;
        if (sinceLastPreload < PRELOAD_TIME_OUT) {
            return;
        }

        // For example, with one ad cached one new request goes out, and with two cached none does.
        final int preloadCount = maxAdsPreload - cachedAdList.size();

        NativeAdBase nativeAd;
        for (int i = 0; i < preloadCount; i++) {
            nativeAd = createAd();
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            // Binding the ad to its listener lets onAdLoaded check that the callback is for the
            // same ad.
            nativeAd.setAdListener(new DefaultNativeAdListener(nativeAd));
        }
        lastPreloadAt = System.currentTimeMillis();
    }

    private NativeAdBase createAd() {
        return new NativeAd(context, placementId);
    }

    private NativeAdBase nextAd() {
        if (cachedAdList == null) {
            return null;
        }

        NativeAdBase nativeAd = cachedAdList.poll();
        // Emptying the cache triggers a refill, subject to the throttle.
        checkAndPreloadAd();

        return nativeAd;
    }

    private void checkAndPreloadAd() {
        if (cachedAdList.size() == 0) {
            load(); // preload it
        }
    }

    public boolean isLoaded() {
        return cachedAdList != null && cachedAdList.size() > 0;
    }

    public void load() {
        preloadAds();
    }

    public void show(ViewGroup root) {
        // When no usable ad is available, the container is left untouched.
        NativeAdBase na = getAd();
        if (na == null) {
            return;
        }

        // The cast holds because createAd only builds NativeAd instances.
        FBNativeAdView fb = new FBNativeAdView(context, (NativeAd) na);
        fb.attachTo(root);
    }

    private NativeAdBase getAd() {
        return getAd(false);
    }

    /**
     * With forceCreateIfNeeded set, a fresh unloaded ad is returned when the cache gives nothing
     * usable; the no-argument overload passes false.
     */
    private NativeAdBase getAd(boolean forceCreateIfNeeded) {
        if (cachedAdList == null ||context == null) {
            return null;
        }

        NativeAdBase ad = null;
        if (isLoaded()) {
            ad = nextAd();
            // A polled ad that is not loaded or has been invalidated is destroyed, not returned.
            if (ad != null && (!ad.isAdLoaded() || ad.isAdInvalidated())) {
                ad.destroy();
                ad = null;
            }

            if (ad == null && forceCreateIfNeeded) {
                ad = createAd();
            }
        } else if (forceCreateIfNeeded) {
            ad = createAd();
        }

        // The second refill check is harmless, because the 6 s throttle in preloadAds drops a
        // repeat request.
        checkAndPreloadAd();
        return ad;
    }

    public void destroy() {
        cleanCached();

        context = null;
    }

    private void cleanCached() {
        if (cachedAdList != null) {
            for (NativeAdBase p : cachedAdList) {
                p.destroy();
            }

            cachedAdList.clear();
        }
    }

    private class DefaultNativeAdListener implements NativeAdListener {
        NativeAdBase nativeAd;

        DefaultNativeAdListener(NativeAdBase ad) {
            this.nativeAd = ad;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
            // Native ad finished downloading all assets

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Native ad failed to load
            Log.e(TAG, "Facebook Native Ad Error " + (adError != null ? adError.getErrorMessage(): ""));

            // On error, both the tracked ad and the reported ad are destroyed, and nothing is
            // cached.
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

            // When the callback reports a different ad from the one this listener tracks, both are
            // destroyed and neither is cached.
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

            // Clearing the reference means the listener no longer holds the ad once it is cached.
            nativeAd = null;
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Native ad clicked

        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Native ad impression

        }
    }
}
