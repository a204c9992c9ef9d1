/*
 * Loads one episode's detail by id from the episode store and passes the resulting Episode, or the
 * error bundle, to a detail callback. execute stores the callback and the id and then calls run.
 * run only reads those fields, so calling it before any execute asks for episode id 0 with no
 * callback to receive the answer.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class GetEpisodeDetailImpl implements GetEpisodeDetail {
    private IEpisodeDataStore mDataStore;

    private int mEpisodeId;

    private InteractorCallback.ResultDetailCallback mRepositoryCallback;

    public GetEpisodeDetailImpl(IEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void run() {
        mDataStore.getEntityDetail(mEpisodeId, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                if (mRepositoryCallback != null) {
                    // The result is cast to Episode, so anything else from the store throws
                    // ClassCastException here. A null result is passed on as null.
                    mRepositoryCallback.onSuccess((Episode) object);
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

    @Override
    public void execute(int episodeId, InteractorCallback.ResultDetailCallback repositoryCallback) {
        mRepositoryCallback = repositoryCallback;

        mEpisodeId = episodeId;

        run();
    }
}
