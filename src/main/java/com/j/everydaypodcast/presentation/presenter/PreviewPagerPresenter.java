/*
 * Loads a paged episode list through an EpisodeLoader chosen by a selector string and a parameter,
 * and hands each result to the pager view. The view also receives the id of the episode to show
 * first and the page size. initialize hooks the page-selected and load-more listeners, builds and
 * configures the loader, then restarts it under this presenter's hashCode as the loader id, so
 * onCreateLoader just returns that prepared loader. The presenter also records the current page
 * index and toolbar color, which the page presenters read.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.presentation.activity.BaseActivity;
import com.j.everydaypodcast.presentation.component.EndlessViewPager;
import com.j.everydaypodcast.presentation.loader.EpisodeLoader;
import com.j.everydaypodcast.presentation.loader.EpisodeLoaderFactory;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.view.BaseView;

import java.util.List;

public class PreviewPagerPresenter extends BasePresenter implements LoaderManager.LoaderCallbacks<List<Episode>> {

    private Context mContext;
    private IEpisodeDataStore mEpisodeDataStore;
    private PreviewPagerView mPreviewPagerView;
    private String mLoaderSelector;
    private int mLoaderParam;
    private EpisodeLoader mLoader;
    /**
     * Used both as the loader's limit and as the page size passed to renderPreview.
     */
    private int mPageSize = 20;
    private int mPreviewEpisodeId;
    private int mToolbarColor;
    /**
     * The list page the loader starts from; load-more offsets are added to it.
     */
    private int mPageIndex;
    private int mCurrentPageIndex;

    private OnPageSelectedListener mOnPageSelectedListener = new OnPageSelectedListener() {
        @Override
        public void onPageSelected(int position, Episode episode) {
            // Recorded before the null check so the index stays current even for a page without an
            // episode.
            mCurrentPageIndex = position;
            if (episode == null) return;

            mToolbarColor = episode.getColor();
            setToolbarColor(mToolbarColor);
            mPreviewPagerView.renderOnPageSelected(position);
        }
    };

    private EndlessViewPager.OnLoadMoreListener mOnLoadMoreListener = new EndlessViewPager.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int pageIndex) {
            // A load is only triggered while the loader reports more data. onContentChanged makes
            // it reload with the new page index. The pager counts the pages it has loaded beyond
            // the first one, which is the list's page mPageIndex.
            if (mLoader.canLoadMore()) {
                // Example: starting at list page 2, the pager's first extra page (1) sets loader
                // page 3.
                mLoader.setPageIndex(mPageIndex + pageIndex);
                mLoader.onContentChanged();
            }
        }
    };

    public PreviewPagerPresenter(Context context, PreviewPagerView view, String loaderSelector
            , int param, int previewId, int pageIndex) {
        this.mContext = context;
        this.mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class).createEpisodeDS(mContext);
        this.mPreviewPagerView = view;
        this.mLoaderSelector = loaderSelector;
        this.mLoaderParam = param;
        this.mPreviewEpisodeId = previewId;
        this.mPageIndex = pageIndex;
        // Until the first page-selected event this holds the starting list page index, and after
        // that the pager position.
        this.mCurrentPageIndex = mPageIndex;
    }

    /**
     * Replaces the loader registered under this hashCode with a fresh one for the new selector.
     * mPageIndex is unchanged, and initialize hooks the listeners again.
     */
    public void refresh(String loaderSelector, int param, int previewId) {
        this.mLoaderSelector = loaderSelector;
        this.mLoaderParam = param;
        this.mPreviewEpisodeId = previewId;
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(hashCode());
        }
        initialize();
    }

    @Override
    public void initialize() {
        mPreviewPagerView.hookOnPageSelectedListener(mOnPageSelectedListener);
        mPreviewPagerView.hookOnLoadMoreListener(mOnLoadMoreListener);

        mLoader = EpisodeLoaderFactory.createLoader(mContext, mLoaderSelector, mLoaderParam, mEpisodeDataStore);
        mLoader.setLimit(mPageSize);
        mLoader.setPageIndex(mPageIndex);

        // restartLoader discards any loader with the same id, and onCreateLoader then returns
        // mLoader; contexts that are not a FragmentActivity never load.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().restartLoader(this.hashCode(), null, this);
        }
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void handleDestroy() {
        if (mEpisodeDataStore != null)
            mEpisodeDataStore.releaseStoreResource();

        mPreviewPagerView = null;
        mContext = null;

        mEpisodeDataStore = null;
        // Nulling the view makes late onLoadFinished calls return early.
        mLoader = null;
    }

    @Override
    public Loader<List<Episode>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored because initialize has already built and configured the
        // loader.
        return mLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<Episode>> loader, List<Episode> data) {
        if (mPreviewPagerView == null) return;

        mPreviewPagerView.renderPreview(this, data, mPreviewEpisodeId, mPageSize);
    }

    @Override
    public void onLoaderReset(Loader<List<Episode>> loader) {

    }

    /**
     * Unlike the page presenter, this does not check the current page, since it runs only from the
     * page-selected listener.
     */
    private void setToolbarColor(int color) {
        if (mContext instanceof BaseActivity) {
            Navigator.getInstance().setToolbarColor(color);
        }
    }

    /**
     * Color of the last selected non-null episode, or 0 before any selection.
     */
    public int getToolbarColor() {
        return mToolbarColor;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    public static abstract class PreviewPagerView extends BaseView {

        public PreviewPagerView(View layoutView) {
            super(layoutView);
        }

        public abstract void renderPreview(PreviewPagerPresenter presenter, List<Episode> episodes
                , int initialId, int pageSize);

        public abstract void hookOnPageSelectedListener(OnPageSelectedListener listener);

        public abstract void renderOnPageSelected(int position);

        public abstract void hookOnLoadMoreListener(EndlessViewPager.OnLoadMoreListener listener);
    }

    public interface OnPageSelectedListener {
        /**
         * The episode may be null, and the position is still recorded in that case.
         */
        void onPageSelected(int position, Episode episode);
    }
}
