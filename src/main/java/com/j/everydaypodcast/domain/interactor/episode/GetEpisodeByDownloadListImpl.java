/*
 * Pages through the episodes returned by the episode data store's getByDownload. execute saves the
 * limit, page index and callback, then run passes the numbers straight to the store and relays its
 * list or error bundle. No range checks are applied, so zero or negative values reach the store as
 * given.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeByDownloadListImpl implements GetEpisodeByDownloadList {

  private IEpisodeDataStore mDataStore;
  private int mLimit;
  private int mPageIndex;
  private InteractorCallback.ResultListCallback mCallback;

  public GetEpisodeByDownloadListImpl(IEpisodeDataStore dataStore) {

    mDataStore = dataStore;
  }

  @Override public void execute(int limit, int pageIndex, InteractorCallback.ResultListCallback callback) {

    mLimit = limit;
    mPageIndex = pageIndex;
    mCallback = callback;

    this.run();
  }

  /**
   * Invoking run directly without execute queries with limit 0 and page 0, and drops the answer
   * because the callback field is still null.
   */
  @Override public void run() {

    mDataStore.getByDownload(mLimit, mPageIndex, new DataStore.DataStoreCallback() {
      @Override public void onSuccess(Object item) {

        if (mCallback != null) {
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
