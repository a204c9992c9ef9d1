/*
 * Loads one page of a channel's episodes on the loader's background thread by running
 * GetEpisodeByChannelListImpl with the channel id, page size and page index. The episodes that
 * arrive in the success callback are copied into the list that syncLoad returns, and an empty page
 * sets mReachEnd so that canLoadMore turns false.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeByChannelListImpl;
import com.j.everydaypodcast.presentation.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ChannelEpisodeLoader extends EpisodeLoader<List<Episode>> {
    private int mChannelId;
    private IEpisodeDataStore mEpisodeDataStore;

    public ChannelEpisodeLoader(Context context, int channelId, IEpisodeDataStore dataStore) {
        super(context);
        mChannelId = channelId;
        mEpisodeDataStore = dataStore;
    }

    @Override
    public List<Episode> syncLoad() {
        final List<Episode> result = new ArrayList<>();

        // The list that comes back holds only what onSuccess added before execute returned; the
        // limit and page index are whatever setLimit and setPageIndex stored last.
        new GetEpisodeByChannelListImpl(mEpisodeDataStore).execute(mChannelId, mLimit, mPageIndex, new InteractorCallback.ResultListCallback<Episode>() {
            @Override
            public void onSuccess(List<Episode> episodeList) {
                result.addAll(episodeList);
                // An empty page marks the end, and a non-empty one clears it again: a page of 0
                // episodes sets mReachEnd to true and canLoadMore() to false.
                mReachEnd = episodeList.size() == 0;
            }

            @Override
            public void onError(ExceptionBundle bundle) {
                // On error the message is logged at debug level, the result stays empty and
                // mReachEnd keeps its previous value.
                Log.d("English Podcast", bundle.getMessage());
            }
        });

        return result;
    }
}
