package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.Color;

/**
 * Color store with a time-bounded query taking since.
 */
public interface IColorDataStore extends DataStore<Color> {
    void getRecently(long since, DataStoreCallback callback);
}
