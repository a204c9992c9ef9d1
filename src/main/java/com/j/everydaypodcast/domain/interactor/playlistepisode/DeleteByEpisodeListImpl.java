/*
 * Deletes the playlist-episode rows that match a set of episode ids within one playlist by
 * delegating to the playlist-episode data store. execute stores its arguments in fields and then
 * calls run, which reads those fields back, so calling run on its own repeats the last request.
 * The data store's answer is passed through unchanged to the caller's callback.
 */
package com.j.everydaypodcast.domain.interactor.playlistepisode;

import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class DeleteByEpisodeListImpl implements DeleteByEpisodeList {
    /**
     * Set once through the constructor and used by every run.
     */
    private IPlaylistEpisodeDataStore mDataStore;
    private List<Integer> mEpisodeIds;
    private int mPlaylistId;
    /**
     * Read when the data store answers, not when run starts, so a later execute also replaces the
     * listener for a pending reply; when it is null the result is dropped.
     */
    private InteractorCallback.ResultListCallback<PlaylistEpisode> mCallback;


    public DeleteByEpisodeListImpl(IPlaylistEpisodeDataStore dataStore) {
        mDataStore = dataStore;
    }


    @Override
    public void execute(List<Integer> episodeIds, int playlistId, InteractorCallback.ResultListCallback<PlaylistEpisode> callback) {
        mEpisodeIds = episodeIds;
        mCallback = callback;
        mPlaylistId = playlistId;
        run();
    }

    @Override
    public void run() {
        mDataStore.deleteByEpisodeIds(mEpisodeIds, mPlaylistId, new DataStore.DataStoreCallback<List<PlaylistEpisode>>() {
            @Override
            public void onSuccess(List<PlaylistEpisode> objects) {
                if (mCallback != null) mCallback.onSuccess(objects);
            }

            @Override
            public void onError(ExceptionBundle exception) {
                if (mCallback != null) mCallback.onError(exception);
            }
        });
    }
}
