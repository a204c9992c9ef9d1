/*
 * Fetches recent Color records from an injected color data store and passes the list or the error
 * to the caller's callback. execute stores the limit and callback in fields and calls run at once.
 * run hands the limit to getRecently and relays the store's answer. Calling run alone reuses the
 * values execute stored last; with no prior execute, that means limit 0 and a null callback.
 */
package com.j.everydaypodcast.domain.interactor.color;

import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IColorDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetColorRecentlyListImpl implements GetColorRecentlyList {

  private IColorDataStore mDataStore;
  private long mLimit;
  private InteractorCallback.ResultListCallback<Color> mCallback;

  public GetColorRecentlyListImpl(IColorDataStore dataStore) {

    mDataStore = dataStore;
  }

  @Override public void execute(long limit, InteractorCallback.ResultListCallback<Color> callback) {

    mLimit = limit;
    mCallback = callback;

    this.run();
  }

  @Override public void run() {

    mDataStore.getRecently(mLimit, new DataStore.DataStoreCallback() {
      @Override public void onSuccess(Object item) {

        // The callback field is read when the store answers, not when run started, so a later
        // execute on this instance changes which callback receives the result.
        if (mCallback != null) {
          // The cast checks only that item is a List; its element types are not checked at this
          // point.
          mCallback.onSuccess((List<Color>) item);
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
