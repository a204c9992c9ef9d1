/*
 * Loads a page of episodes from the episode data store's getByFavorite and passes it to the
 * caller's list callback. execute keeps the limit, page index and callback in fields and calls run
 * at once. run builds an anonymous store callback that reads those fields when the store answers.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeByFavoriteListImpl implements GetEpisodeByFavoriteList {

  private IEpisodeDataStore mDataStore;
  private int mLimit;
  private int mPageIndex;
  private InteractorCallback.ResultListCallback mCallback;

  public GetEpisodeByFavoriteListImpl(IEpisodeDataStore dataStore) {

    mDataStore = dataStore;
  }

  @Override
  public void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback listCallback) {

    mLimit = limit;
    mPageIndex = pageIndex;
    mCallback = listCallback;

    this.run();
  }

  @Override public void run() {

    mDataStore.getByFavorite(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
      @Override public void onSuccess(Object item) {

        if (mCallback != null) {
          // The cast checks only that item is a List; its elements are not checked here.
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
