/*
 * Keeps a process-wide pool of medium-rectangle AdMob AdViews. init stores the application context
 * and starts a preload round, and each view that loads is added to cachedAdList by its
 * AdmobAdListener. show takes one cached view, places it in the given container and asks for a
 * refill once the cache runs empty. A view that detaches from its window goes to recycledAdList
 * and is reloaded in place of a newly created one. Preload rounds are throttled to one per 6 s,
 * and destroy nulls the lists so later calls do nothing.
 */
package com.j.everydaypodcast.presentation.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.j.everydaypodcast.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

public class AdmobNativeAd {
    private static final String TAG = "AdmobNativeAd";
    /**
     * Minimum gap in milliseconds between two preload rounds.
     */
    private static final long PRELOAD_TIME_OUT = 6000;

    /**
     * Volatile so the double-checked locking in getInstance publishes the instance correctly
     * across threads.
     */
    private static volatile AdmobNativeAd sSoleInstance;

    private Context context;
    /**
     * Target number of loaded views to keep ready.
     */
    private int maxAdsPreload = 2;
    /**
     * Starts at 0, so the first round is never throttled.
     */
    private long lastPreloadAt;

    /**
     * Holds views that have loaded and are ready to show, while recycledAdList holds detached or
     * failed views waiting to be reloaded.
     */
    private LinkedList<AdView> cachedAdList = new LinkedList<>();
    private LinkedList<AdView> recycledAdList = new LinkedList<>();
    private List<String> placementIds = new ArrayList<>();
    private Random random = new Random();

    // Private constructor prevents instantiation from other classes
    private AdmobNativeAd() {
        // Constructing a second object after the singleton exists throws.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static AdmobNativeAd getInstance() {
        if (sSoleInstance == null) { // if there is no instance available... create new one
            synchronized (AdmobNativeAd.class) {
                if (sSoleInstance == null) sSoleInstance = new AdmobNativeAd();
            }
        }
        return sSoleInstance;
    }

    public void init(Context con) {
        this.context = con.getApplicationContext();
        // With a single id, the random pick in createAd always returns this one.
        placementIds = Collections.singletonList(con.getString(R.string.admob_nativedetails_id));
        maxAdsPreload = 2;
        preloadAds();
    }

    private void preloadAds() {
        if (context == null || cachedAdList == null) {
            return;
        }

        final long sinceLastPreload = System.currentTimeMillis() - lastPreloadAt;
        // For example, a call 4 s after the last round is skipped entirely.
        if (sinceLastPreload < PRELOAD_TIME_OUT) {
            return;
        }

        // Requests still in flight are not counted. With one view cached, one more is requested;
        // with two or more cached, the loop does not run.
        final int preloadCount = maxAdsPreload - cachedAdList.size();

        AdView adView;
        for (int i = 0; i < preloadCount; i++) {
            // Recycled views are reloaded before any new view is created.
            if (recycledAdList.size() > 0) {
                adView = recycledAdList.poll();
            } else {
                adView = createAd();
            }

            if (adView == null) {
                continue;
            }

            adView.loadAd(createRequest());
            // The listener keeps the view so its load callbacks can move it into the cache or the
            // recycle pool.
            adView.setAdListener(new AdmobAdListener(adView));
        }

        lastPreloadAt = System.currentTimeMillis();
    }

    private AdView createAd() {
        if (context == null) {
            return null;
        }

        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // Picks a random ad unit from placementIds for each new view.
        adView.setAdUnitId(placementIds.get(random.nextInt(placementIds.size())));
        return adView;
    }

    private AdRequest createRequest() {
        return new AdRequest.Builder().build();
    }

    private AdView nextAd() {
        if (cachedAdList == null) {
            return null;
        }

        // poll gives null when the cache is empty. Emptying the cache triggers a refill, subject
        // to the throttle.
        AdView adView = cachedAdList.poll();
        if (cachedAdList.size() == 0) {
            load(); // preload it
        }

        return adView;
    }

    public boolean isLoaded() {
        return cachedAdList != null && cachedAdList.size() > 0;
    }

    public void load() {
        preloadAds();
    }

    public void show(ViewGroup root) {
        if (context == null) {
            return;
        }

        AdView adView = nextAd();
        // With nothing cached, the container is hidden rather than left empty.
        if (adView == null) {
            root.setVisibility(View.GONE);
            return;
        }

        // Only one tagged ad is kept in the container. Removing the old one fires its detach
        // listener, which recycles it.
        View oldView = root.findViewWithTag(TAG);
        if (oldView != null) {
            try {
                root.removeView(oldView);
            } catch (Throwable e) {
            }
        }

        adView.setTag(TAG);
        adView.addOnAttachStateChangeListener(new AttachStateChangeListener());
        root.addView(adView);
        root.setVisibility(View.VISIBLE);
    }

    /**
     * After this, every entry point returns early. A later init sets the context again, but
     * preloading still stops while the lists are null.
     */
    public void destroy() {
        cleanCached();

        context = null;
        cachedAdList = null;
        recycledAdList = null;
    }

    private void cleanCached() {
        if (cachedAdList != null) {
            for (AdView p : cachedAdList) {
                p.destroy();
            }

            cachedAdList.clear();
        }

        if (recycledAdList != null) {
            for (AdView p : recycledAdList) {
                p.destroy();
            }

            recycledAdList.clear();
        }
    }

    private class AttachStateChangeListener implements View.OnAttachStateChangeListener {

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (v == null) {
                return;
            }

            // The listener removes itself so each view is recycled once per attachment.
            v.removeOnAttachStateChangeListener(this);
            if (v instanceof AdView && recycledAdList != null) {
                recycledAdList.add((AdView) v);
            }

            // The view is detached from its parent so it can be added to another container after
            // it reloads.
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
    }

    private class AdmobAdListener extends AdListener {
        AdView adView;

        AdmobAdListener(AdView v) {
            this.adView = v;
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Code to be executed when an ad request fails.
            if (recycledAdList != null && adView != null) {
                // A failed view is kept for reuse in the next preload round.
                recycledAdList.add(adView);
            }

            Timber.e("Admob Native ad error %s", errorCode);

            cleanup();
        }

        @Override
        public void onAdLeftApplication() {
            // Code to be executed when the user has left the app.
        }

        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
        }

        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            if (cachedAdList != null && adView != null) {
                // Only views whose load succeeded become available to show.
                cachedAdList.add(adView);
            }

            Timber.d("Admob Native loaded");

            cleanup();
        }

        /**
         * Clears the ad listener and drops the reference, so this listener adds its view to a list
         * at most once.
         */
        private void cleanup() {
            if (adView != null) {
                try {
                    adView.setAdListener(null);
                } catch (Throwable e) {
                    // don't care
                }
            }
            adView = null;
        }
    }
}
