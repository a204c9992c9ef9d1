// Plain stand-in for the Chartboost SDK (no network call, no real ads): cacheInterstitial marks the
// location as having an interstitial; showInterstitial shows nothing and uses it up.
package com.chartboost.sdk;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final Set<String> cached = new HashSet<>();

    private Chartboost() {
    }

    public static synchronized boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static synchronized void cacheInterstitial(String location) {
        cached.add(location);
    }

    public static synchronized void showInterstitial(String location) {
        cached.remove(location);
    }
}
