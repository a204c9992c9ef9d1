/*
 * Queries the episode data store for episodes that have no color and passes the list to a
 * callback. The constructor rejects a null store up front, so run can call getByNullColorList
 * without its own null check. execute only records the callback before running.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

/**
 * Get episode List by color is Null
 */
public class GetEpisodeByNullColorListImpl implements GetEpisodeByNullColorList {

  private IEpisodeDataStore mDataStore;
  private InteractorCallback.ResultListCallback mCallback;

  public GetEpisodeByNullColorListImpl(IEpisodeDataStore dataStore) {

    // Failing here turns a wiring mistake into an IllegalArgumentException at construction,
    // instead of a NullPointerException later inside run.
    if (dataStore == null) {
      throw new IllegalArgumentException("Require DataStore argument");
    }
    mDataStore = dataStore;
  }

  @Override
  public void execute(InteractorCallback.ResultListCallback callback) {

    mCallback = callback;
    this.run();
  }

  @Override public void run() {

    mDataStore.getByNullColorList(new DataStore.DataStoreCallback() {
      @Override public void onSuccess(Object item) {

        if (mCallback != null) {
          // A null callback means the fetched list is discarded.
          mCallback.onSuccess((List<Episode>) item);
        }
      }

      @Override public void onError(ExceptionBundle bundle) {

        if (mCallback != null) {
          mCallback.onError(bundle);
        }
      }
    });
  }
}
