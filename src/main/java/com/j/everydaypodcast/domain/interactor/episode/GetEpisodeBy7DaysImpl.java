/*
 * Runs a paged episode query through the episode data store's getBy7Days and passes the resulting
 * list to the caller. execute stores the limit, page index and callback, then calls run. run
 * forwards the two numbers unchanged, so the store alone decides how they map to rows, including
 * whether page index starts at 0 or 1. Errors are relayed as the store's bundle.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeBy7DaysImpl implements GetEpisodeBy7Days {

    private IEpisodeDataStore mDataStore;
    private int mLimit;
    private int mPageIndex;
    /**
     * The callback is a raw ResultListCallback, so the caller receives the list without a
     * compile-time element type.
     */
    private InteractorCallback.ResultListCallback mCallback;

    public GetEpisodeBy7DaysImpl(IEpisodeDataStore dataStore) {

        mDataStore = dataStore;
    }

    @Override
    public void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback listCallback) {

        mLimit = limit;
        mPageIndex = pageIndex;
        mCallback = listCallback;

        this.run();
    }

    @Override
    public void run() {

        mDataStore.getBy7Days(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object item) {

                if (mCallback != null) {
                    // The cast checks only that item is a List; elements are not verified here, so
                    // a wrong element type only shows up later, where an element is used as an
                    // Episode.
                    mCallback.onSuccess((List<Episode>) item);
                }
            }

            @Override
            public void onError(ExceptionBundle bundle) {

                if (mCallback != null) {
                    mCallback.onError(bundle);
                }
            }
        });
    }
}
