package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Base loader that caches the last result in mData. Subclasses set mReachEnd inside syncLoad to
 * mark that a paged source has no more items.
 */
abstract public class AbstractLoader<D> extends AsyncTaskLoader<D> {
    protected D mData;
    protected boolean mReachEnd;

    public AbstractLoader(Context context) {
        super(context);
    }

    private void releaseResources(D data) {
    }

    /**
     * Stays true until a subclass's syncLoad sets mReachEnd.
     */
    public boolean canLoadMore() {
        return !mReachEnd;
    }

    abstract public D syncLoad();

    @Override
    public D loadInBackground() {
        return syncLoad();
    }

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            // A result came in after the loader was reset.  We
            // don't need it.
            releaseResources(data);
            return;
        }
        // The cache is updated even when the loader is stopped, so the next onStartLoading can
        // hand this result back without reloading.
        D oldData = mData;
        mData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // Invalidate the old data as we don't need it any more.
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        // Cached data is delivered at once. A new background load runs only if content changed
        // while stopped, or if nothing is cached yet.
        if (mData != null) {
            deliverResult(mData);
        }

        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated
        // with the loaded data.
        if (mData != null) {
            releaseResources(mData);
            // After reset the cache is empty, so the next start always forces a load.
            mData = null;
        }
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        releaseResources(data);
    }
}
