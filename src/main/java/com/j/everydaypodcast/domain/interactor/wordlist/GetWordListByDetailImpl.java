/*
 * Fetches one WordList by id from the word list data store and hands it to a detail callback.
 * execute saves the id and the callback in fields and then calls run, which reads both fields, so
 * calling run on its own reuses the last id, or 0 before any execute. The store's untyped payload
 * is cast to WordList, and errors pass through unchanged.
 */
package com.j.everydaypodcast.domain.interactor.wordlist;

import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class GetWordListByDetailImpl implements GetWordListByDetail {

    private IWordListDataStore mDataStore;
    private InteractorCallback.ResultDetailCallback<WordList> mCallback;
    private int mWordListId;

    public GetWordListByDetailImpl(IWordListDataStore dataStore) {
        this.mDataStore = dataStore;
    }

    @Override
    public void execute(int wordListId, final InteractorCallback.ResultDetailCallback<WordList> callback) {
        this.mWordListId = wordListId;
        this.mCallback = callback;
        this.run();
    }

    @Override
    public void run() {
        // The store's anonymous callback reads mCallback when the answer arrives, not when the
        // request starts.
        mDataStore.getEntityDetail(mWordListId, new DataStore.DataStoreCallback() {
            @Override
            public void onSuccess(Object data) {
                if (mCallback != null) {
                    // A null callback makes this a no-op; the cast assumes the store answers with
                    // a WordList.
                    mCallback.onSuccess(((WordList) data));
                }
            }

            @Override
            public void onError(ExceptionBundle ex) {
                if (mCallback != null)
                    mCallback.onError(ex);
            }
        });
    }
}
