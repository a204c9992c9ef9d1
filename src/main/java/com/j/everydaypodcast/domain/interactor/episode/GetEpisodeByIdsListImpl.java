/*
 * Loads episodes for a list of ids from the episode data store. execute keeps the id list and
 * callback, then run calls getByIds with a callback typed for List<Episode>. Because of that typed
 * callback, the list arrives already typed and is forwarded without a cast. Errors are forwarded
 * as the store's bundle.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeByIdsListImpl implements GetEpisodeByIdsList {

  private IEpisodeDataStore mDataStore;
  private List<Integer> mIds;
  private InteractorCallback.ResultListCallback<Episode> mCallback;

  public GetEpisodeByIdsListImpl(IEpisodeDataStore dataStore) {

    mDataStore = dataStore;
  }

  @Override public void execute(List<Integer> ids, InteractorCallback.ResultListCallback<Episode> callback) {

    mIds = ids;
    mCallback = callback;

    this.run();
  }

  @Override public void run() {

    // The id list is passed as given, so an empty list, a null list or duplicate ids are left for
    // the store to handle.
    mDataStore.getByIds(mIds,
        new DataStore.DataStoreCallback<List<Episode>>() {
          @Override public void onSuccess(List<Episode> list) {

            if (mCallback != null) {
              mCallback.onSuccess(list);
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
