/*
 * Declares the use case that looks up one WordList by its integer id and reports it through a
 * detail callback.
 */
package com.j.everydaypodcast.domain.interactor.wordlist;

import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetWordListByDetail extends Interactor {
    void execute(int wordListId, InteractorCallback.ResultDetailCallback<WordList> callback);
}
