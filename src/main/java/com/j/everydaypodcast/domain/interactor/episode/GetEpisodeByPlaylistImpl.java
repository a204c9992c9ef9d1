/*
 * Fetches one page of a playlist's episodes from the episode store and passes either the list or
 * the error bundle to the caller's callback. execute stores the playlist id, limit, page index and
 * callback, then runs the query. run only reads those fields.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeByPlaylistImpl implements GetEpisodeByPlaylist {

    private IEpisodeDataStore mDataStore;

    private int mPlaylistId;
    private int mLimit;
    private int mPageIndex;

    private InteractorCallback.ResultListCallback mCallback;

    public GetEpisodeByPlaylistImpl(IEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int limit, int pageIndex, int playlistId, InteractorCallback.ResultListCallback callback) {
        mCallback = callback;
        mPlaylistId = playlistId;
        mLimit = limit;
        mPageIndex = pageIndex;

        run();
    }

    @Override
    public void run() {
        // The store takes the playlist id first, then limit and page index, whereas execute takes
        // the id third.
        mDataStore.getByPlaylist(mPlaylistId, mLimit, mPageIndex, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                if (mCallback != null) {
                    // The raw cast throws ClassCastException if the store returns something that
                    // is not a List. A null result is passed on as null.
                    mCallback.onSuccess((List) object);
                }
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mCallback != null) {
                    mCallback.onError(exceptionBundle);
                }
            }
        });
    }
}
