/*
 * Presenter for the episode transcript page, where initialize hands the episode to the view to
 * render its transcript and a null episode renders nothing. It has no actions or options items,
 * and no work on pause or resume.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.view.BaseView;

public class DetailTranscriptPagePresenter extends BasePresenter {

    private Context             mContext;
    private Episode             mEpisode;
    private DetailTranscriptPageView mPageView;

    public DetailTranscriptPagePresenter(Context context, DetailTranscriptPageView view, Episode episode) {
        mContext  = context;
        mEpisode  = episode;
        mPageView = view;
    }

    @Override
    public void initialize() {
        if (mEpisode != null) {
            mPageView.renderEpisodeTranscript(mEpisode);
        }
    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handleDestroy() {
        // After this, initialize would fail on the null view whenever an episode is set.
        mPageView = null;
        mContext  = null;
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    public abstract static class DetailTranscriptPageView extends BaseView {

        public DetailTranscriptPageView(View view) {
            super(view);
        }

        public abstract void renderEpisodeTranscript(Episode episode);
    }
}
