/*
 * Local factory, shared as one eagerly built instance, that builds a fresh store from a Context on
 * each call. It keeps no cache, so two calls give two separate stores. createDataStore dispatches
 * from a model class to the matching typed method. User is the one kind this factory refuses, by
 * throwing FactoryNotImplementException.
 */
package com.j.everydaypodcast.data.repository.factory;

import android.content.Context;

import com.j.everydaypodcast.data.exception.FactoryNotImplementException;
import com.j.everydaypodcast.data.model.BaseModel;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.ColorDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.LocalLibraryDataStore;
import com.j.everydaypodcast.data.repository.datasource.PlaylistDataStore;
import com.j.everydaypodcast.data.repository.datasource.PlaylistEpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.WordDataStore;
import com.j.everydaypodcast.data.repository.datasource.WordListDataStore;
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

public class LocalDataStoreFactory extends AbstractDataStoreFactory {

    /**
     * Created during class initialisation, so getInstance never returns null and never builds a
     * second factory.
     */
    private static LocalDataStoreFactory INSTANCE = new LocalDataStoreFactory();

    private LocalDataStoreFactory(){

    }

    /**
     * Returns the concrete type, unlike the cloud factory, so callers can use it without a cast.
     */
    public static LocalDataStoreFactory getInstance(){
        return INSTANCE;
    }

    @Override
    public IChannelDataStore createChannelDS(Context context) {
        return new ChannelDataStore(context);
    }

    @Override
    public IEpisodeDataStore createEpisodeDS(Context context) {
        return new EpisodeDataStore(context);
    }

    @Override
    public IPlaylistDataStore createPlaylistDS(Context context) {
        return new PlaylistDataStore(context);
    }

    @Override
    public IPlaylistEpisodeDataStore createPlaylistEpisodeDS(Context context) {
        return new PlaylistEpisodeDataStore(context);
    }

    @Override
    public IUserDataStore createUserDS(Context context) {
        // Throws on every call. createDataStore never reaches this path because it has no branch
        // for User.
        throw new FactoryNotImplementException("User doesn't have local data store");
    }

    @Override
    public IWordDataStore createWordDS(Context context) {
        return new WordDataStore(context);
    }

    @Override
    public IWordListDataStore createWordListDS(Context context) {
        return new WordListDataStore(context);
    }

    @Override
    public IColorDataStore createColorDS(Context context) {
        return new ColorDataStore(context);
    }

    @Override
    public ILibraryDataStore createLibraryDS(Context context) {
        return new LocalLibraryDataStore(context);
    }

    /**
     * Matches clazz by exact equality, so a subclass of Channel falls through, and Color, Library
     * and User have no branch here. Any unmatched class, for example User.class, reaches the final
     * return and gets null, so callers must check the result. Each branch's return compiles only
     * because that store interface is assignable to DataStore.
     */
    @Override
    public DataStore createDataStore(Context context, Class<? extends BaseModel> clazz) {
        // The checks run in a fixed order, but the classes are distinct, so at most one branch can
        // match.
        if (clazz.equals(Channel.class)){
            return createChannelDS(context);
        }
        if (clazz.equals(Episode.class)){
            return createEpisodeDS(context);
        }
        if (clazz.equals(Playlist.class)){
            return createPlaylistDS(context);
        }
        if (clazz.equals(PlaylistEpisode.class)){
            return createPlaylistEpisodeDS(context);
        }
        if (clazz.equals(Word.class)){
            return createWordDS(context);
        }
        if (clazz.equals(WordList.class)){
            return createWordListDS(context);
        }
        // Fallback for every class not listed above, including BaseModel itself.
        return null;
    }
}
