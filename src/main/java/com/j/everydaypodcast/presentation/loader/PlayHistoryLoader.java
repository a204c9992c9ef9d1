/*
 * Loads one page of play history in the background through GetEpisodeByPlayHistoryListImpl, using
 * the inherited page size and index. Episodes from the success callback fill the returned list,
 * and an empty page marks the end.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeByPlayHistoryListImpl;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryLoader extends EpisodeLoader<List<Episode>> {
    private IEpisodeDataStore mDataStore;

    public PlayHistoryLoader(Context context, IEpisodeDataStore dataStore) {
        super(context);
        mDataStore = dataStore;
    }

    @Override
    public List<Episode> syncLoad() {
        final List<Episode> result = new ArrayList<>();

        // The returned list contains only what onSuccess added before execute returned; limit and
        // page come from setLimit and setPageIndex.
        new GetEpisodeByPlayHistoryListImpl(mDataStore).execute(mLimit, mPageIndex, new InteractorCallback.ResultListCallback<Episode>() {
            @Override
            public void onSuccess(List<Episode> episodeList) {
                result.addAll(episodeList);
                // A page of 0 episodes sets mReachEnd, so canLoadMore() becomes false until a
                // later non-empty page clears it.
                mReachEnd = episodeList.size() == 0;
            }

            // A failure leaves the result empty and mReachEnd unchanged.
            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });

        return result;
    }
}
