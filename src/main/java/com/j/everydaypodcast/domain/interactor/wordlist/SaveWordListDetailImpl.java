/*
 * Saves a WordList through the word list data store and passes the store's answer to a detail
 * callback. execute writes the list and the callback to fields before calling run, which saves
 * whatever mWordList holds at that moment. The untyped success payload is cast to WordList, and a
 * null callback drops both results and errors.
 */
package com.j.everydaypodcast.domain.interactor.wordlist;

import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class SaveWordListDetailImpl implements SaveWordListDetail {

    private IWordListDataStore mDataStore;
    private InteractorCallback.ResultDetailCallback<WordList> mCallback;
    private WordList mWordList;

    public SaveWordListDetailImpl(IWordListDataStore wordListDataStore) {
        this.mDataStore = wordListDataStore;
    }

    @Override
    public void execute(WordList wordList, final InteractorCallback.ResultDetailCallback<WordList> callback) {
        this.mWordList = wordList;
        this.mCallback = callback;
        this.run();
    }

    @Override
    public void run() {
        mDataStore.saveEntity(mWordList, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast assumes the store answers a save with the WordList it stored.
                if (mCallback != null)
                    mCallback.onSuccess((WordList) data);
            }

            @Override
            public void onError(ExceptionBundle ex) {
                if (mCallback != null)
                    mCallback.onError(ex);
            }
        });
    }
}
