/*
 * Placeholder presenter for a recommended screen. Each lifecycle hook does nothing, the
 * constructor keeps neither the context nor the view, and options items are never consumed.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.presentation.view.BaseView;

public class RecommendedPresenter extends BasePresenter {

    public RecommendedPresenter(Context context, RecommendedView view) {

    }

    @Override
    public void initialize() {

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

    }


    /**
     * View base that only passes the layout view to BaseView.
     */
    public static abstract class RecommendedView extends BaseView {

        public RecommendedView(View layoutView) {
            super(layoutView);
        }
    }
}
