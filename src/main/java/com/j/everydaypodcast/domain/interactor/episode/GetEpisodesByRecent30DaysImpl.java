/*
 * Fetches a page of episodes from the store's getBy30Days query and passes the outcome to a list
 * callback. execute sets the limit, page index and callback fields and then runs the query at
 * once. run can be called again later to repeat the same query with the stored values.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodesByRecent30DaysImpl implements GetEpisodesByRecent30Days {
    private IEpisodeDataStore mDataStore;

    private int mLimit;
    private int mPageIndex;

    private InteractorCallback.ResultListCallback mCallback;

    public GetEpisodesByRecent30DaysImpl(IEpisodeDataStore dataStore) {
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
        // Only paging values go to the store, and nothing here filters or reorders the returned
        // list.
        mDataStore.getBy30Days(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                if (mCallback != null) {
                    // The untyped result is cast to List, so a result that is not a List throws
                    // ClassCastException.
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
