/*
 * Saves a single Episode through the episode data store and relays the store's outcome to the
 * caller. execute stores the episode and the callback in fields and then calls run. run passes the
 * stored episode to saveEntity with an anonymous callback, which forwards success or failure only
 * when a caller callback was supplied.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class SaveEpisodeDetailImpl implements SaveEpisodeDetail {

    private IEpisodeDataStore mDataStore;
    private Episode mParam;
    private InteractorCallback.ResultDetailCallback mSaveEpisodeDetailCallback;

    public SaveEpisodeDetailImpl(IEpisodeDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(Episode param, InteractorCallback.ResultDetailCallback callback) {
        // run takes no arguments, so the request lives in fields. The store callback reads
        // mSaveEpisodeDetailCallback when it fires, so its result goes to whichever callback the
        // latest execute set.
        this.mParam = param;
        this.mSaveEpisodeDetailCallback = callback;

        run();
    }

    @Override
    public void run() {

        mDataStore.saveEntity(mParam, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object result) {
                if (mSaveEpisodeDetailCallback != null) {
                    // The store hands back an untyped Object. The cast throws ClassCastException
                    // unless it is an Episode or null.
                    mSaveEpisodeDetailCallback.onSuccess((Episode) result);
                }
            }

            @Override
            public void onError(ExceptionBundle bundle) {
                if (mSaveEpisodeDetailCallback != null) {
                    mSaveEpisodeDetailCallback.onError(bundle);
                }
            }
        });
    }
}
