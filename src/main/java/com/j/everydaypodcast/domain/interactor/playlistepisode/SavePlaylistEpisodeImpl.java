/*
 * Saves a single PlaylistEpisode through the playlist-episode data store's saveEntity and forwards
 * success or error to the caller. execute records the entity and the callback, then run sends them
 * on. The callback types are raw, so the saved result travels as a plain Object.
 */
package com.j.everydaypodcast.domain.interactor.playlistepisode;

import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class SavePlaylistEpisodeImpl implements SavePlaylistEpisode {
    private IPlaylistEpisodeDataStore mDataStore;
    private InteractorCallback.ResultDetailCallback mCallback;
    private PlaylistEpisode mPlaylistEpisode;

    public SavePlaylistEpisodeImpl(IPlaylistEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(PlaylistEpisode playlistEpisode, InteractorCallback.ResultDetailCallback callback) {
        mPlaylistEpisode = playlistEpisode;
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        // The raw DataStoreCallback makes onSuccess take an Object, and whatever saveEntity
        // returns reaches mCallback without a cast.
        mDataStore.saveEntity(mPlaylistEpisode, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                if (mCallback != null) mCallback.onSuccess(object);
            }

            @Override
            public void onError(ExceptionBundle exception) {
                // Errors are forwarded as the ExceptionBundle the store built; when no callback is
                // set, they are dropped.
                if (mCallback != null) mCallback.onError(exception);
            }
        });
    }
}
