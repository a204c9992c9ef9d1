/*
 * Cloud-side factory, reached through DataStoreFactory when the caller passes the value "cloud".
 * It is one shared instance, built eagerly and holding no state, so every caller gets the same
 * object. For PlaylistEpisode and Color it throws FactoryNotImplementException instead of building
 * a store, so callers must not request those kinds from this factory.
 */
package com.j.everydaypodcast.data.repository.factory;

import android.content.Context;

import com.j.everydaypodcast.data.exception.FactoryNotImplementException;
import com.j.everydaypodcast.data.model.BaseModel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IColorDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.ILibraryDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistEpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IUserDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;

public class CloudDataStoreFactory extends AbstractDataStoreFactory{

    /**
     * Built when the class is initialised, before any call to getInstance, so no lazy creation or
     * locking is needed.
     */
    private static CloudDataStoreFactory mInstance = new CloudDataStoreFactory();

    /**
     * Private, so the shared instance above is the only one.
     */
    private CloudDataStoreFactory() {

    }

    /**
     * Declared to return the abstract type, so callers see only the AbstractDataStoreFactory
     * methods.
     */
    public static AbstractDataStoreFactory getInstance(){
        return mInstance;
    }

    @Override
    public IChannelDataStore createChannelDS(Context context) {
        return null;
    }

    @Override
    public IEpisodeDataStore createEpisodeDS(Context context) {
        return null;
    }

    @Override
    public IPlaylistDataStore createPlaylistDS(Context context) {
        return null;
    }

    @Override
    public IPlaylistEpisodeDataStore createPlaylistEpisodeDS(Context context) {
        // Throws on every call rather than returning a value, so code that switches between
        // factories must guard this kind.
        throw new FactoryNotImplementException("PlaylistEpisode doesn't have cloud data store");
    }

    @Override
    public IUserDataStore createUserDS(Context context) {
        return null;
    }

    @Override
    public IWordDataStore createWordDS(Context context) {
        return null;
    }

    @Override
    public IWordListDataStore createWordListDS(Context context) {
        return null;
    }

    @Override
    public IColorDataStore createColorDS(Context context) {
        throw new FactoryNotImplementException("Color doesn't have cloud data store");
    }

    @Override
    public ILibraryDataStore createLibraryDS(Context context) {
        return null;
    }

    @Override
    public DataStore createDataStore(Context context, Class<? extends BaseModel> clazz) {
        return null;
    }
}
