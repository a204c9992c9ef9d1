/*
 * Declares the contract every data-store factory fulfils: one creation method per kind of store,
 * each taking an Android Context, plus a generic method that picks a store from a model class.
 * Callers obtain a concrete factory through DataStoreFactory.getFactory and then call these
 * methods on it. Both concrete factories are single shared instances.
 */
package com.j.everydaypodcast.data.repository.factory;

import android.content.Context;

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

public abstract class AbstractDataStoreFactory {

    /**
     * Returns a store chosen by the model class. Each implementation decides which classes it
     * recognises and what it returns for the rest.
     */
    public abstract DataStore createDataStore(Context context, Class<? extends BaseModel> clazz);

    public abstract IChannelDataStore createChannelDS(Context context);

    public abstract IEpisodeDataStore createEpisodeDS(Context context);

    public abstract IPlaylistDataStore createPlaylistDS(Context context);

    public abstract IPlaylistEpisodeDataStore createPlaylistEpisodeDS(Context context);

    public abstract IUserDataStore createUserDS(Context context);

    public abstract IWordDataStore createWordDS(Context context);

    public abstract IWordListDataStore createWordListDS(Context context);

    public abstract IColorDataStore createColorDS(Context context);

    public abstract ILibraryDataStore createLibraryDS(Context context);
}
