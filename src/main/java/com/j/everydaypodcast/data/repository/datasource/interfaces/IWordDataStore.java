/*
 * Word store that uses only the generic DataStore operations.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.Word;

public interface IWordDataStore extends DataStore<Word> {
}
