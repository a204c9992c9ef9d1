package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.Color;

/**
 * Color store with a query for the most recent picks, taking limit.
 */
public interface IColorDataStore extends DataStore<Color> {
    void getRecently(long limit, DataStoreCallback callback);
}
