/*
 * Deletes a caller-supplied list of episodes with one data store call. execute keeps the list
 * reference and the callback, and run passes that same list to deleteEntityList. The store's
 * success value is dropped, and errors are forwarded as the store's bundle.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class DeleteEpisodeListImpl implements DeleteEpisodeList {

  private IEpisodeDataStore mDataStore;
  private List<Episode> mParam;
  private InteractorCallback.ResultNoneCallback mCallback;

  public DeleteEpisodeListImpl(IEpisodeDataStore dataStore) {

    mDataStore = dataStore;
  }

  @Override
  public void execute(List<Episode> param, InteractorCallback.ResultNoneCallback callback) {

    mParam = param;
    mCallback = callback;

    this.run();
  }

  @Override
  public void run() {

    // The list is passed through without checks, so an empty or null list reaches the store
    // exactly as given.
    mDataStore.deleteEntityList(mParam, new DataStore.DataStoreCallback() {
      @Override public void onSuccess(Object item) {

        if (mCallback != null) {
          mCallback.onSuccess();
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
