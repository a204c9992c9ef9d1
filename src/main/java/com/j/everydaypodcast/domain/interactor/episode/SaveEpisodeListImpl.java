/*
 * Saves a list of Episode objects through the episode data store's saveEntityList and passes the
 * result on to the caller. execute records the list and callback in fields, then run starts the
 * save. The anonymous store callback forwards either the result list or the ExceptionBundle, and
 * drops both when no callback was given.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class SaveEpisodeListImpl implements SaveEpisodeList {
    private IEpisodeDataStore mDataStore;
    private List<Episode> mParam;
    private InteractorCallback.ResultListCallback mCallback;


    public SaveEpisodeListImpl(IEpisodeDataStore dataStore){
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(List<Episode> param, InteractorCallback.ResultListCallback saveEpisodeListCallback) {
        this.mParam = param;
        // Both fields are overwritten on each execute. The store callback reads mCallback at
        // delivery time, not at the time of the call.
        this.mCallback = saveEpisodeListCallback;

        run();
    }

    @Override
    public void run() {
        mDataStore.saveEntityList(mParam, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object result) {
                if (mCallback != null) {
                    // The result is cast to a raw List, so its element type is not checked here. A
                    // non-List result throws ClassCastException.
                    mCallback.onSuccess((List) result);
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
