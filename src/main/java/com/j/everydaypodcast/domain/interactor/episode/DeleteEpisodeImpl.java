/*
 * Deletes a single episode by id through an injected episode data store. execute stores the id in
 * mParam along with the callback and calls run at once. run calls deleteEntity and turns the
 * store's reply into either a no-argument onSuccess or an onError carrying the bundle.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class DeleteEpisodeImpl implements DeleteEpisode {

    private IEpisodeDataStore mDataStore;
    private int mParam;
    private InteractorCallback.ResultNoneCallback mDeleteCallback;

    public DeleteEpisodeImpl(IEpisodeDataStore dataStore) {

        mDataStore = dataStore;
    }

    @Override
    public void execute(int id, InteractorCallback.ResultNoneCallback deleteCallback) {

        mParam = id;
        mDeleteCallback = deleteCallback;

        this.run();
    }

    @Override
    public void run() {

        // The anonymous callback reads mDeleteCallback when the store replies. If execute is
        // called again before that reply, the earlier deletion's result goes to the newer
        // callback.
        mDataStore.deleteEntity(mParam, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object item) {

                if (mDeleteCallback != null) {
                    // The item the store passes on success is not inspected or forwarded.
                    mDeleteCallback.onSuccess();
                }
            }

            @Override
            public void onError(ExceptionBundle bundle) {

                if (mDeleteCallback != null) {
                    mDeleteCallback.onError(bundle);
                }
            }
        });
    }
}
