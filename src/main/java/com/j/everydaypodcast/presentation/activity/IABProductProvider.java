/*
 * Supplies the in-app billing library with the list of purchasable product ids and their display
 * names through one shared instance. Both lists are built in static initializers before
 * getInstance can return, and each currently holds one entry, the ad-removal product.
 */
package com.j.everydaypodcast.presentation.activity;

import com.pelteto.lib.PelteTo;

import java.util.ArrayList;
import java.util.List;

public class IABProductProvider implements PelteTo.ProductListProvider {
    private static IABProductProvider ourInstance = new IABProductProvider();
    public static final String REMOVE_ADS = "com.example.english.listening.speaking.remove_ads";

    /**
     * Kept in index order with PRODUCT_NAMES: the id at index 0 is shown with the name at index 0.
     */
    public static final List<String> PRODUCT_IDS = new ArrayList<String>();

    static {
        PRODUCT_IDS.add(REMOVE_ADS);

    }

    public static final List<String> PRODUCT_NAMES = new ArrayList<String>();

    static {
        PRODUCT_NAMES.add("Remove Ads");
    }

    public static IABProductProvider getInstance() {
        return ourInstance;
    }

    private IABProductProvider() {
    }

    /**
     * Returns the shared static list itself, so any change by a caller affects every later call.
     */
    @Override
    public List<String> provideProductIdsList() {
        return PRODUCT_IDS;
    }

    @Override
    public List<String> provideProductNamesList() {
        // Same list object on every call, aligned by index with provideProductIdsList.
        return PRODUCT_NAMES;
    }
}
