/*
 * Tells the episode store to mark all episodes played and reports completion or the error bundle
 * to a callback that carries no result. execute stores only the callback, so run can be called
 * again to reissue the same command.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class MarkAllPlayedImpl implements MarkAllPlayed {
    private IEpisodeDataStore mDataStore;

    private InteractorCallback.ResultNoneCallback mCallback;

    public MarkAllPlayedImpl(IEpisodeDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(InteractorCallback.ResultNoneCallback callback) {
        mCallback = callback;
        run();
    }

    @Override
    public void run() {
        // The store is asked even when no callback was given.
        mDataStore.markAllPlayed(new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object object) {
                // The store's success payload is dropped, and callers get onSuccess with no
                // arguments.
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mCallback != null) {
                    mCallback.onError(exceptionBundle);
                }
            }
        });
    }
}
