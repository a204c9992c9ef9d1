/*
 * Loads word lists and words together into one WordListWrapper on the loader thread.
 * GetWordListListImpl runs first, and only inside its success callback does GetWordByListImpl run
 * and fill the words. The wrapper is returned after the outer execute call, holding whatever both
 * callbacks stored by then.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.word.GetWordByListImpl;
import com.j.everydaypodcast.domain.interactor.wordlist.GetWordListListImpl;

import java.util.List;

public class NewWordsLoader extends AbstractLoader<NewWordsLoader.WordListWrapper> {
    private IWordListDataStore mWordListDataStore;
    private IWordDataStore mWordDataStore;

    public NewWordsLoader(Context context, IWordListDataStore wordListDataStore, IWordDataStore wordDataStore) {
        super(context);
        mWordListDataStore = wordListDataStore;
        mWordDataStore = wordDataStore;
    }

    @Override
    public WordListWrapper syncLoad() {
        // Both fields of the wrapper stay null unless a callback sets them, so callers must expect
        // null lists.
        final WordListWrapper result = new WordListWrapper();

        new GetWordListListImpl(mWordListDataStore).execute(new InteractorCallback.ResultListCallback<WordList>() {
            @Override
            public void onSuccess(List<WordList> wordListList) {
                result.wordListList = wordListList;
                // The words are fetched only after the word lists succeed, so a failure of the
                // first call leaves words null as well.
                new GetWordByListImpl(mWordDataStore).execute(new InteractorCallback.ResultListCallback<Word>() {
                    @Override
                    public void onSuccess(List<Word> words) {
                        result.words = words;
                        // Only the word count decides mReachEnd: 0 words ends paging even when
                        // word lists were found.
                        mReachEnd = words.size() == 0;
                    }

                    @Override
                    public void onError(ExceptionBundle bundle) {

                    }
                });
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });
        return result;
    }

    /**
     * Pairs the two results so that one loader can deliver both; the fields are public and
     * mutable.
     */
    public static class WordListWrapper {
        public List<WordList> wordListList;
        public List<Word> words;

        public WordListWrapper() {

        }

        public WordListWrapper(List<WordList> wordListList, List<Word> words) {
            this.wordListList = wordListList;
            this.words = words;
        }
    }
}
