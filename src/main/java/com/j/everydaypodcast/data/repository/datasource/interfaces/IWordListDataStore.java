/*
 * WordList store that uses only the generic DataStore operations.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.WordList;

public interface IWordListDataStore extends DataStore<WordList> {
}
