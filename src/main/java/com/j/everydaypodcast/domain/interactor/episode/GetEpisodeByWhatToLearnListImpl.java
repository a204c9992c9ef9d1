/*
 * Retrieves one page of the store's what-to-learn episodes and passes the list or the error to a
 * callback supplied by the caller. execute copies its arguments into fields before calling run,
 * and run builds the store query from those fields. Calling run alone therefore queries with limit
 * 0 and page 0 and drops the answer.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeByWhatToLearnListImpl implements GetEpisodeByWhatToLearnList {

    private IEpisodeDataStore mDataStore;

    private int mLimit;
    private int mPageIndex;

    private InteractorCallback.ResultListCallback mCallback;

    public GetEpisodeByWhatToLearnListImpl(IEpisodeDataStore dataStore) {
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
        mDataStore.getByWhatToLearn(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                // With a null callback, neither outcome is reported, but the store request is
                // still made.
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
