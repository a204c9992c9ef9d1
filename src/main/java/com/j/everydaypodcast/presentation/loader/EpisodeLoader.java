/*
 * Adds page size and page index to AbstractLoader, so that episode loaders can read them in
 * syncLoad.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

public abstract class EpisodeLoader<T> extends AbstractLoader<T> {
    /**
     * Both fields stay 0 until a caller sets them before the load starts.
     */
    protected int mLimit;
    protected int mPageIndex;

    public EpisodeLoader(Context context) {
        super(context);
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }
}
