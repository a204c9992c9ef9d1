/*
 * Mutable configuration holder whose public fields carry defaults for ad sources, version data,
 * social links, rating, promotion, the app list and channels. Every list starts as an empty
 * ArrayList, and the constructor then fills all five ad source lists. A fresh instance therefore
 * never has an empty ad source list, and each list keeps the order in which its entries were
 * added.
 */
package com.j.everydaypodcast.data.model;

import java.util.ArrayList;

public class AppConfig {
    public String site;

    /**
     * Define enabled ad sources.
     */
    public ArrayList<String> enabledAdSources = new ArrayList<>();

    /**
     * Define ad source for fullscreen display ad.
     */
    public ArrayList<String> fullscreenAdSources = new ArrayList<>();

    /**
     * Define ad source for banner ad.
     */
    public ArrayList<String> bannerAdSources = new ArrayList<>();

    public ArrayList<String> nativeDetailsAdSources = new ArrayList<>();

    public ArrayList<String> nativeBannerAdSources = new ArrayList<>();

    /**
     * Version defaults apply until they are overwritten. The URL fields start empty rather than
     * null.
     */
    public int versionCode = 1;
    public String versionName = "1.0.0";
    public String updateUrl = "";
    public String appStoreUrl = "";
    public String facebookUrl = "";
    public String googlePlusUrl = "";
    public String twitterUrl = "";
    public boolean showRating = true;
    public String appListTitle = "More Apps";
    /**
     * promotion has no default, so it stays null until it is assigned.
     */
    public Promotion promotion;
    public ArrayList<App> apps = new ArrayList<>();
    public ArrayList<Channel> channels = new ArrayList<>();

    /**
     * The field initializers run before this body, so each add appends to an already empty list.
     */
    public AppConfig() {
        enabledAdSources.add("google");
        enabledAdSources.add("facebook");
        enabledAdSources.add("chartboost");

        fullscreenAdSources.add("google");
        fullscreenAdSources.add("facebook");
        fullscreenAdSources.add("chartboost");

        bannerAdSources.add("google");
        bannerAdSources.add("facebook");
        bannerAdSources.add("chartboost");

        // Both native lists put facebook first, while the other three lists start with google.
        nativeDetailsAdSources.add("facebook");
        nativeDetailsAdSources.add("google");

        nativeBannerAdSources.add("facebook");
    }
}
