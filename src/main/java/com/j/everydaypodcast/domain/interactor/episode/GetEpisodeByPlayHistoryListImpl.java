/*
 * Pages through episodes from the store's play-history query and passes the result to a list
 * callback. execute puts the limit, page index and callback into fields and then calls run. run
 * reads those fields, so it depends on execute having set them first.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeByPlayHistoryListImpl implements GetEpisodeByPlayHistoryList {
    private IEpisodeDataStore mDataStore;

    private int mLimit;
    private int mPageIndex;

    private InteractorCallback.ResultListCallback mCallback;

    public GetEpisodeByPlayHistoryListImpl(IEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback callback) {
        mLimit = limit;
        mPageIndex = pageIndex;
        mCallback = callback;

        run();
    }

    @Override
    public void run() {
        // The anonymous callback reads mCallback when the store answers. If a later execute
        // replaces the field before then, this result goes to the newer callback.
        mDataStore.getByPlayHistory(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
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
