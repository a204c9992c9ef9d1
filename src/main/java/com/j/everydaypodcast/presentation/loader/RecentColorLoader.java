/*
 * Loads the most recent colours in the background through GetColorRecentlyListImpl, capped by a
 * limit set when the loader is built. The colours from the success callback are copied into the
 * returned list.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IColorDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.color.GetColorRecentlyListImpl;

import java.util.ArrayList;
import java.util.List;

public class RecentColorLoader extends AbstractLoader<List<Color>> {
    private IColorDataStore mDataStore;
    /**
     * This is a long field of this class alone, fixed per instance and passed to every load. No
     * page index goes with it.
     */
    private long mLimit;

    public RecentColorLoader(Context context, IColorDataStore dataStore, long limit) {
        super(context);
        mDataStore = dataStore;
        mLimit = limit;
    }

    @Override
    public List<Color> syncLoad() {
        final List<Color> result = new ArrayList<>();

        // The result holds whatever onSuccess added before execute returned.
        new GetColorRecentlyListImpl(mDataStore).execute(mLimit, new InteractorCallback.ResultListCallback<Color>() {
            @Override
            public void onSuccess(List<Color> colorList) {
                result.addAll(colorList);
                // Zero colours sets mReachEnd; any non-empty result clears it.
                mReachEnd = colorList.size() == 0;
            }

            // A failure leaves the list empty and mReachEnd unchanged.
            @Override
            public void onError(ExceptionBundle bundle) {

            }
        });

        return result;
    }
}
