/*
 * Asks the episode store for one page of its new-episode query and passes the list or the error to
 * the caller. execute fills the limit, page index and callback fields, then calls run. run reads
 * them when building the request and again when the store answers.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodesByNewImpl implements GetEpisodesByNew {

    private IEpisodeDataStore mDataStore;

    private int mLimit;
    private int mPageIndex;

    private InteractorCallback.ResultListCallback mCallback;

    public GetEpisodesByNewImpl(IEpisodeDataStore dataStore) {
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
        mDataStore.getByNew(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                // If execute did not supply a callback, the result is discarded without any error.
                if (mCallback != null) {
                    // A result that is not a List fails this cast with ClassCastException.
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
