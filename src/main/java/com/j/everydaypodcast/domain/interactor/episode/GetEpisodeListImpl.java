/*
 * Requests one page of the general episode list from the store and passes the list or the error
 * bundle to the registered callback. execute saves the callback, limit and page index and then
 * calls run. run passes exactly those values to the store's entity-list query.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeListImpl implements GetEpisodeList {
    private IEpisodeDataStore mDataStore;

    private int mLimit;
    private int mPageIndex;

    private InteractorCallback.ResultListCallback mRepositoryCallback;

    public GetEpisodeListImpl(IEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback repositoryCallback) {
        mRepositoryCallback = repositoryCallback;

        mLimit = limit;
        mPageIndex = pageIndex;

        run();
    }

    @Override
    public void run() {
        // Limit and page index are passed on without checks. The callback field is read again for
        // each answer, so calling run alone reuses the last page settings and callback.
        mDataStore.getEntityList(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                if (mRepositoryCallback != null) {
                    mRepositoryCallback.onSuccess((List) object);
                }
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mRepositoryCallback != null) {
                    mRepositoryCallback.onError(exceptionBundle);
                }
            }
        });
    }
}
