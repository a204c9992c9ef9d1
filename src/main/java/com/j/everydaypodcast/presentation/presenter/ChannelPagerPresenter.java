/*
 * Backs the channel pager: it loads the channel list through a SubscriptionLoader, chooses which
 * page to open, and tracks the selected page and its color so the toolbar matches. On the first
 * load, the page is found by the requested channel id. Later loads, triggered by
 * ChannelListChangeEvent, keep the cached page index instead. Page presenters call
 * getCurrentPageIndex before they recolor the toolbar, and handleDestroy undoes the loader and
 * event registration that initialize sets up.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.presentation.activity.BaseActivity;
import com.j.everydaypodcast.presentation.event.ChannelListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.loader.SubscriptionLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.view.BaseView;

import java.util.List;

public class ChannelPagerPresenter extends BasePresenter
        implements LoaderManager.LoaderCallbacks<List<Channel>> {
    private Context mContext;
    private ChannelPagerView mPagerView;

    private IChannelDataStore mChannelDataStore;
    /**
     * Channel to open on the first load. onLoadFinished resets it to -1 so that later reloads keep
     * mCurrentPageIndex.
     */
    private int mCurrentChannelId;
    // Used to cache the current page index, to determine
    // toolbar color.
    private int mCurrentPageIndex;
    // Used to cache current toolbar color
    private int mCurrentColor;

    /**
     * Ignores a null channel. Otherwise it caches the position and color, and recolors the toolbar
     * when the context is a BaseActivity.
     */
    private OnPageSelectedListener mOnPageSelectedListener =
            new OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position, Channel channel) {
                    if (channel == null) {
                        return;
                    }
                    mCurrentPageIndex = position;
                    mCurrentColor = channel.getColor();
                    if (mContext instanceof BaseActivity) {
                        Navigator.getInstance().setToolbarColor(channel.getColor());
                    }
                }
            };

    private ChannelListChangeEvent.ChannelListChangeEventHandler mChannelListChangeEventHandler =
            new ChannelListChangeEvent.ChannelListChangeEventHandler() {
                @Override
                public void onChanged() {
                    notifyContentChanged();
                }
            };

    public ChannelPagerPresenter(Context context, ChannelPagerView view, int channelId) {
        mContext = context;
        mChannelDataStore = DataStoreFactory.getFactory(Channel.class).createChannelDS(mContext);
        mCurrentChannelId = channelId;

        mPagerView = view;
    }

    @Override
    public void initialize() {
        if (mPagerView != null) {
            mPagerView.initialize();
            mPagerView.hookOnPageSelectedListener(mOnPageSelectedListener);
        }

        // restartLoader replaces any loader already registered under this id, so a repeated
        // initialize starts a fresh load. The id is hashCode(), the same value that
        // notifyContentChanged and handleDestroy use.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager()
                    .restartLoader(hashCode(), null, this);
        }
        // Registers for list-change events, such as those ChannelPagePresenter fires after an
        // update, mark-all-played or unsubscribe.
        EventBus.getDefault().register(mChannelListChangeEventHandler, ChannelListChangeEvent.TYPE);
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void handleResume() {
    }

    @Override
    public void handlePause() {
    }

    /**
     * Releases the store, tears down the loader and unregisters the handler before the fields are
     * nulled. Each step reads a field that is cleared below it, so the order matters.
     */
    @Override
    public void handleDestroy() {
        if (mChannelDataStore != null) {
            mChannelDataStore.releaseStoreResource();
        }
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(hashCode());
        }
        EventBus.getDefault().unregister(mChannelListChangeEventHandler, ChannelListChangeEvent.TYPE);
        mPagerView = null;
        mContext = null;
        mChannelDataStore = null;
        mChannelListChangeEventHandler = null;
        mOnPageSelectedListener = null;
    }

    @NonNull
    @Override
    public Loader<List<Channel>> onCreateLoader(int id, Bundle args) {
        return new SubscriptionLoader(mContext, mChannelDataStore);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Channel>> loader, List<Channel> data) {
        if (mPagerView != null) {
            // Example: with channels whose ids are 5, 9 and 12 and a requested id of 9, the pager
            // opens at index 1; an id not in the list opens index 0. Once the requested id has
            // been used, pos comes from mCurrentPageIndex.
            int pos = mCurrentChannelId != -1 ? getIndexForChannelId(data, mCurrentChannelId)
                    : mCurrentPageIndex;
            mPagerView.renderChannelList(data, pos, this);
            mCurrentChannelId = -1;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Channel>> loader) {
    }

    /**
     * Linear search by id; returns 0 when the id is absent or the list is empty.
     */
    private int getIndexForChannelId(List<Channel> data, int channelId) {
        int idx = 0;
        for (Channel info : data) {
            if (info.getId() == channelId) {
                return idx;
            }
            idx++;
        }
        return 0;
    }

    /**
     * Loader.onContentChanged makes a started loader reload, which ends in onLoadFinished again.
     * Without a FragmentActivity or an existing loader, nothing happens.
     */
    private void notifyContentChanged() {
        if (mContext instanceof FragmentActivity) {
            Loader<List<Channel>> loader = ((FragmentActivity) mContext)
                    .getSupportLoaderManager().getLoader(hashCode());
            if (loader != null) {
                loader.onContentChanged();
            }
        }
    }

    /**
     * Color of the last selected page; 0 until a non-null channel's page has been selected.
     */
    public int getToolbarColor() {
        return mCurrentColor;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    /**
     * renderChannelList receives the list, the index of the page to select and this presenter.
     */
    public static abstract class ChannelPagerView extends BaseView {
        public ChannelPagerView(View root) {
            super(root);
        }

        public abstract void renderChannelList(List<Channel> channelList,
                                               int selectedIndex,
                                               ChannelPagerPresenter presenter);

        public abstract void setSelectedPage(int selectedIndex);

        public abstract void hookOnPageSelectedListener(OnPageSelectedListener listener);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position, Channel channel);
    }
}
