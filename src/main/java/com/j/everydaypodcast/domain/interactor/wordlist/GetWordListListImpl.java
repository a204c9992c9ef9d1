/*
 * Loads a list of WordList entities from the word list data store and forwards it to a list
 * callback. execute stores the callback and then calls run. Unlike the other interactors here, run
 * passes a DataStoreCallback parameterised with List<WordList>, so the success value arrives
 * already typed and reaches the caller without a cast. Errors are forwarded unchanged, and a null
 * callback drops both results and errors.
 */
package com.j.everydaypodcast.domain.interactor.wordlist;

import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetWordListListImpl implements GetWordListList {

    /**
     * Store supplied once through the constructor and used for every run.
     */
    private IWordListDataStore mDataStore;
    private InteractorCallback.ResultListCallback<WordList> mCallback;

    public GetWordListListImpl(IWordListDataStore wordlistDataStore) {
        this.mDataStore = wordlistDataStore;
    }

    @Override
    public void execute(final InteractorCallback.ResultListCallback<WordList> callback) {
        this.mCallback = callback;
        this.run();
    }

    @Override
    public void run() {
        // Both paging arguments are 0, the same values the Word list interactor passes.
        mDataStore.getEntityList(0, 0
                , new DataStore.DataStoreCallback<List<WordList>>() {
                    @Override
                    public void onSuccess(List<WordList> data) {
                        if (mCallback != null) {
                            mCallback.onSuccess(data);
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
