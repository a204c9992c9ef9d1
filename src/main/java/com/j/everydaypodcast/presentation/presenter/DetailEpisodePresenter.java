/*
 * Shows the details of one episode: initialize loads it by id through GetEpisodeDetailImpl, hands
 * it to the view together with the fragment manager, and sets the toolbar to the episode's color.
 * The last color applied is cached so callers can read it back through getToolbarColor.
 * handleDestroy releases both data stores and drops every reference the presenter holds.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeDetailImpl;
import com.j.everydaypodcast.presentation.activity.BaseActivity;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.BaseView;

public class DetailEpisodePresenter extends BasePresenter {
    private Context mContext;
    /**
     * Not used by the presenter itself; it is passed through to renderEpisodeInfo.
     */
    private FragmentManager mFragmentManager;
    private DetailView mDetailView;

    private IEpisodeDataStore mEpisodeDataStore;
    private IChannelDataStore mChannelDataStore;

    private int mEpisodeId;

    /**
     * Stays -1 until a loaded episode supplies its color, so getToolbarColor returns -1 before
     * that.
     */
    private int mToolbarColor = -1;

    public DetailEpisodePresenter(Context context, FragmentManager fragmentManager,
                                  DetailView view, int episodeId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        // Both stores come from factories keyed by model class. Only the episode store is read
        // here, and both are released in handleDestroy.
        mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class)
                .createEpisodeDS(mContext);
        mChannelDataStore = DataStoreFactory.getFactory(Channel.class)
                .createChannelDS(mContext);
        mDetailView = view;
        mEpisodeId = episodeId;
    }

    @Override
    public void initialize() {
        loadEpisode();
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

    @Override
    public void handleDestroy() {
        if (mEpisodeDataStore != null) {
            mEpisodeDataStore.releaseStoreResource();
        }

        if (mChannelDataStore != null) {
            mChannelDataStore.releaseStoreResource();
        }

        mContext = null;
        mDetailView = null;
        mFragmentManager = null;
        mEpisodeDataStore = null;
        mChannelDataStore = null;
    }

    /**
     * Caches the color even when the context is not a BaseActivity and the toolbar is left alone.
     */
    private void setToolbarColor(int color) {
        mToolbarColor = color;
        if (mContext instanceof BaseActivity) {
            Navigator.getInstance().setToolbarColor(color);
        }
    }

    public int getToolbarColor() {
        return mToolbarColor;
    }

    private void loadEpisode() {
        new GetEpisodeDetailImpl(mEpisodeDataStore)
                .execute(mEpisodeId, new InteractorCallback.ResultDetailCallback<Episode>() {
            @Override
            public void onSuccess(Episode result) {
                // A null episode leaves the view unrendered and the cached toolbar color
                // unchanged.
                if (result != null) {
                    mDetailView.renderEpisodeInfo(mFragmentManager, result);
                    setToolbarColor(result.getColor());
                }
            }

            @Override
            public void onError(ExceptionBundle bundle) {
                // Shows the error message as a toast; the view stays unrendered.
                Helper.toast(mContext, bundle.getMessage());
            }
        });
    }

    /**
     * renderEpisodeInfo is called once per successful load, with the fragment manager given to the
     * presenter.
     */
    public static abstract class DetailView extends BaseView {

        public DetailView(View root) {
            super(root);
        }

        public abstract void renderEpisodeInfo(FragmentManager fm, Episode episode);
    }

}
