/*
 * Pulls one page of episodes from the store's by-playing query and passes the list or the error
 * bundle to the caller's callback. Parameters travel through fields: execute writes limit, page
 * index and callback, and run reads them. Both calls must therefore happen on the same instance,
 * in that order.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodesByPlayingImpl implements GetEpisodesByPlaying {
    private IEpisodeDataStore mDataStore;

    private int mLimit;
    private int mPageIndex;

    private InteractorCallback.ResultListCallback mCallback;

    public GetEpisodesByPlayingImpl(IEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback callback) {
        mCallback = callback;
        mLimit = limit;
        mPageIndex = pageIndex;

        run();
    }

    @Override
    public void run() {
        // The anonymous class uses whatever callback the field holds when the store answers, not
        // the one it held when the request was made.
        mDataStore.getByPlaying(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                if (mCallback != null) {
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
