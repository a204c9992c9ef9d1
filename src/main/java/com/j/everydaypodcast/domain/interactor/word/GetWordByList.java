/*
 * Declares the use case that loads Words as a list and reports the result or an error through a
 * list callback.
 */
package com.j.everydaypodcast.domain.interactor.word;

import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetWordByList extends Interactor {
    void execute(InteractorCallback.ResultListCallback<Word> callback);
}
