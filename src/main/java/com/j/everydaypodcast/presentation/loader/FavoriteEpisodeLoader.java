/*
 * Loads one page of favourite episodes in the background through GetEpisodeByFavoriteListImpl,
 * using the inherited page size and index. Episodes from the success callback are collected into
 * the returned list, and an empty page marks the end for canLoadMore.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeByFavoriteListImpl;

import java.util.ArrayList;
import java.util.List;

public class FavoriteEpisodeLoader extends EpisodeLoader<List<Episode>> {
    private IEpisodeDataStore mDataStore;

    public FavoriteEpisodeLoader(Context context, IEpisodeDataStore dataStore) {
        super(context);
        mDataStore = dataStore;
    }

    @Override
    public List<Episode> syncLoad() {
        final List<Episode> result = new ArrayList<>();

        // The returned list contains only what onSuccess added before execute returned.
        new GetEpisodeByFavoriteListImpl(mDataStore).execute(mLimit, mPageIndex, new InteractorCallback.ResultListCallback<Episode>() {
            @Override
            public void onSuccess(List<Episode> episodeList) {
                result.addAll(episodeList);
                // Zero episodes sets mReachEnd and a non-empty page clears it, so a later page can
                // reopen paging.
                mReachEnd = episodeList.size() == 0;
            }

            // A failure leaves the list empty and mReachEnd at its previous value.
            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });

        return result;
    }
}
