/*
 * Loads every word list in one call through the word-list interactor, filling a new list from its
 * success callback and recording in the inherited end flag whether anything came back.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.wordlist.GetWordListListImpl;

import java.util.ArrayList;
import java.util.List;

public class WordListLoader extends AbstractLoader<List<WordList>> {

    private IWordListDataStore mDataStore;

    public WordListLoader(Context context, IWordListDataStore dataStore) {
        super(context);
        this.mDataStore = dataStore;
    }

    @Override
    public List<WordList> syncLoad() {
        // Returned even when the interactor fails, so callers get an empty list rather than null.
        final List<WordList> result = new ArrayList<>();
        new GetWordListListImpl(mDataStore).execute(new InteractorCallback.ResultListCallback<WordList>() {
            @Override
            public void onSuccess(List<WordList> data) {
                result.addAll(data);
                // The flag is reassigned on every successful load, so an empty result sets it and
                // a non-empty one clears it.
                mReachEnd = data.size() == 0;
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                // A failed load has nothing more to give, so no stale flag asks for more.
                mReachEnd = true;
            }
        });

        return result;
    }
}
