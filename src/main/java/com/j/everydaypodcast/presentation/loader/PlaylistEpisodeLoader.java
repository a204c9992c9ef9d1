/*
 * Loads one page of episodes for a single playlist through GetEpisodeByPlaylistImpl, passing the
 * page size, page index and playlist id. The episodes from the success callback are collected into
 * the returned list, and an empty page marks the end.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeByPlaylistImpl;

import java.util.ArrayList;
import java.util.List;

public class PlaylistEpisodeLoader extends EpisodeLoader<List<Episode>> {
    private IEpisodeDataStore mDataStore;
    /**
     * Fixed at construction; EpisodeLoaderFactory passes its id argument here.
     */
    private int mPlaylistId;

    public PlaylistEpisodeLoader(Context context, IEpisodeDataStore dataStore, int playListId) {
        super(context);
        mDataStore = dataStore;
        mPlaylistId = playListId;
    }

    @Override
    public List<Episode> syncLoad() {
        final List<Episode> result = new ArrayList<>();

        // Arguments go in the order limit, page index, playlist id; the list then holds what
        // onSuccess added before execute returned.
        new GetEpisodeByPlaylistImpl(mDataStore).execute(mLimit, mPageIndex, mPlaylistId, new InteractorCallback.ResultListCallback<Episode>() {
            @Override
            public void onSuccess(List<Episode> episodeList) {
                result.addAll(episodeList);
                // Zero episodes sets mReachEnd, which stops canLoadMore, and a non-empty page
                // clears it.
                mReachEnd = episodeList.size() == 0;
            }

            // On error the list stays empty and mReachEnd keeps its old value.
            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });

        return result;
    }
}
