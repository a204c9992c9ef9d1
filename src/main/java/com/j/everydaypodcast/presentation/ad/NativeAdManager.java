/*
 * Fills a native-ad slot in a details view from whichever configured source has an ad ready,
 * handing loading and rendering to the AdmobNativeAd and FacebookNativeAd singletons. initialize
 * and destroy forward to both. show hides the container, then walks nativeDetailsAdSources in
 * order, shows the first loaded ad and asks each source it passes that has nothing loaded to load.
 */
package com.j.everydaypodcast.presentation.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.j.everydaypodcast.data.model.AppConfig;
import com.j.everydaypodcast.presentation.utils.AppConfigManager;

public class NativeAdManager {

    //local instance, Singleton pattern

    private static volatile NativeAdManager sSoleInstance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to other threads.
     */
    public static NativeAdManager getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (NativeAdManager.class) {
                if (sSoleInstance == null) sSoleInstance = new NativeAdManager();
            }
        }

        return sSoleInstance;
    }

    //Prevent from the reflection api.
    private NativeAdManager() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public void initialize(Context context) {
        AdmobNativeAd.getInstance().init(context);
        FacebookNativeAd.getInstance().init(context);
    }

    public void destroy() {
        AdmobNativeAd.getInstance().destroy();
        FacebookNativeAd.getInstance().destroy();
    }

    public void show(ViewGroup viewGroup) {
        if (viewGroup == null || viewGroup.getContext() == null) return;
        // Hidden up front so the slot stays collapsed if no source shows an ad on this call.
        viewGroup.setVisibility(View.GONE);
        AppConfig appConfig = AppConfigManager.cachedConfig(viewGroup.getContext());
        if (appConfig.enabledAdSources.size() == 0) return;
        // Names other than "google" and "facebook" match no case and are skipped.
        for (String source : appConfig.nativeDetailsAdSources) {
            switch (source) {
                case "google":
                    if (AdmobNativeAd.getInstance().isLoaded()) {
                        AdmobNativeAd.getInstance().show(viewGroup);
                        return;
                    } else {
                        // This call shows nothing from this source; a later show() can use what
                        // the load fetches.
                        AdmobNativeAd.getInstance().load();
                    }
                    break;
                case "facebook":
                    if (FacebookNativeAd.getInstance().isLoaded()) {
                        FacebookNativeAd.getInstance().show(viewGroup);
                        return;
                    } else {
                        FacebookNativeAd.getInstance().load();
                    }
                    break;
            }
        }

    }
}
