/*
 * Declares the use case that loads WordLists as a list and reports the list or an error through a
 * list callback.
 */
package com.j.everydaypodcast.domain.interactor.wordlist;

import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface GetWordListList extends Interactor {
    void execute(InteractorCallback.ResultListCallback<WordList> callback);
}
