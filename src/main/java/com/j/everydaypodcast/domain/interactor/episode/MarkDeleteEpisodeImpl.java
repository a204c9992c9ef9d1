/*
 * Marks one episode as deleted through the episode store and passes the Episode the store reports
 * to a typed detail callback. execute stores the id and the callback, then calls run. The store
 * callback here is typed to Episode, so unlike the list queries no cast is needed.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class MarkDeleteEpisodeImpl implements MarkDeleteEpisode {
    private IEpisodeDataStore mDataStore;

    private int mEpisodeId;

    private InteractorCallback.ResultDetailCallback<Episode> mDeleteCallback;

    public MarkDeleteEpisodeImpl(IEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int episodeId, InteractorCallback.ResultDetailCallback<Episode> markDeleteCallback) {
        mEpisodeId = episodeId;
        mDeleteCallback = markDeleteCallback;

        run();
    }

    @Override
    public void run() {
        mDataStore.markDeleted(mEpisodeId, new DataStore.DataStoreCallback<Episode>() {
            @Override
            public void onSuccess(Episode episode) {
                // The Episode is passed on exactly as received, null included. With no callback
                // registered, it is dropped.
                if (mDeleteCallback != null) {
                    mDeleteCallback.onSuccess(episode);
                }
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mDeleteCallback != null) {
                    mDeleteCallback.onError(exceptionBundle);
                }
            }
        });
    }
}
