/*
 * Fetches one page of a channel's episodes from the injected episode data store. execute records
 * the channel id, limit, page index and callback, then run passes the three numbers to
 * getByChannel in that order. run relays either the list or the error bundle. The reply handler
 * reads mCallback when it fires, so a second execute before the first reply sends both replies to
 * the newer callback.
 */
package com.j.everydaypodcast.domain.interactor.episode;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

import java.util.List;

public class GetEpisodeByChannelListImpl implements GetEpisodeByChannelList {

  private IEpisodeDataStore mDataStore;
  private int mChannelId;
  private int mLimit;
  private int mPageIndex;
  private InteractorCallback.ResultListCallback mCallback;

  public GetEpisodeByChannelListImpl(IEpisodeDataStore dataStore) {

    mDataStore = dataStore;
  }

  @Override public void execute(int channelId, int limit, int pageIndex, InteractorCallback.ResultListCallback listCallback) {

    mChannelId = channelId;
    mLimit = limit;
    mPageIndex = pageIndex;
    mCallback = listCallback;

    this.run();
  }

  @Override public void run() {

    mDataStore.getByChannel(mChannelId, mLimit, mPageIndex, new DataStore.DataStoreCallback() {
      @Override public void onSuccess(Object item) {

        // With no callback, the fetched page is discarded.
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
