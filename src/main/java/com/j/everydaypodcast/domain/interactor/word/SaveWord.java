/*
 * Declares the use case that saves one Word and reports the saved Word or an error through a
 * callback.
 */
package com.j.everydaypodcast.domain.interactor.word;

import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface SaveWord extends Interactor{
    void execute(Word word, InteractorCallback.ResultDetailCallback<Word> callback);
}
