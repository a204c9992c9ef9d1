/*
 * Saves a single Word through the word data store and returns the store's result to the caller.
 * execute records the word and the callback in fields before calling run, because run takes both
 * from those fields rather than from parameters. On success the untyped payload is cast to Word,
 * and errors are forwarded unchanged.
 */
package com.j.everydaypodcast.domain.interactor.word;

import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class SaveWordImpl implements SaveWord{
    private IWordDataStore mDataStore;
    private InteractorCallback.ResultDetailCallback<Word> mCallback;
    /**
     * Must be set by execute before run is called, or the store receives whatever value was saved
     * last, or null on first use.
     */
    private Word mWord;

    public SaveWordImpl(IWordDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(Word word, final InteractorCallback.ResultDetailCallback<Word> callback) {
        this.mWord = word;
        this.mCallback = callback;
        this.run();
    }

    @Override
    public void run() {
        mDataStore.saveEntity(mWord, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast assumes the store answers a save with a Word; a null callback drops the
                // result.
                if (mCallback != null)
                    mCallback.onSuccess((Word) data);
            }

            @Override
            public void onError(ExceptionBundle ex) {
                if (mCallback != null)
                    mCallback.onError(ex);
            }
        });
    }
}
