/*
 * Saves a Color through an injected color data store and passes the outcome to the caller. execute
 * keeps the color and callback in fields and calls run, which passes the color to saveEntity. On
 * success, the object the store returns is forwarded as it is, without a cast. On failure, the
 * store's ExceptionBundle is forwarded.
 */
package com.j.everydaypodcast.domain.interactor.color;

import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IColorDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public class SaveColorImpl implements SaveColor {

  private IColorDataStore mDataStore;
  private Color mColor;
  private InteractorCallback.ResultDetailCallback mCallback;

  public SaveColorImpl(IColorDataStore dataStore) {

    mDataStore = dataStore;
  }

  @Override public void execute(Color color, InteractorCallback.ResultDetailCallback callback) {

    mColor = color;
    mCallback = callback;

    this.run();
  }

  @Override public void run() {

    mDataStore.saveEntity(mColor,
        new DataStore.DataStoreCallback() {
          @Override public void onSuccess(Object item) {

            // If no callback was given, the save request still goes to the store, but both
            // outcomes are ignored.
            if (mCallback != null) {
              mCallback.onSuccess(item);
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
