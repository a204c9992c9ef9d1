/*
 * Declares the use case that saves one WordList and reports the saved WordList or an error through
 * a callback.
 */
package com.j.everydaypodcast.domain.interactor.wordlist;

import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface SaveWordListDetail extends Interactor{
    void execute(WordList wordList, InteractorCallback.ResultDetailCallback<WordList> callback);
}
