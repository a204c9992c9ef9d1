/*
 * Loads a list of Word entities from the word data store and passes it to the caller's callback.
 * execute saves the callback in a field and then calls run directly, so the callback is in place
 * before the store is queried. The store's untyped success payload is cast to List<Word>, and
 * errors are passed on unchanged.
 */
package com.j.everydaypodcast.domain.interactor.word;

import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetWordByListImpl implements GetWordByList {
    private IWordDataStore mDataStore;
    /**
     * The anonymous store callback reads this field when the store answers, so a later execute
     * call sends that answer to the newer callback.
     */
    private InteractorCallback.ResultListCallback<Word> mCallback;

    public GetWordByListImpl(IWordDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(final InteractorCallback.ResultListCallback<Word> callback) {
        this.mCallback = callback;
        this.run();
    }

    @Override
    public void run() {
        mDataStore.getEntityList(0, 0, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object data) {
                // With a null callback, the result and any error are dropped without notice.
                if (mCallback != null)
                    mCallback.onSuccess((List<Word>) data);
            }

            @Override
            public void onError(ExceptionBundle ex) {
                if (mCallback != null)
                    mCallback.onError(ex);
            }
        });
    }
}
