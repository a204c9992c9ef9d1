/*
 * Gives views that take part in LoadingView no-op loading and retry methods, so subclasses
 * override only the ones they use.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

public abstract class SimpleBaseView extends BaseView implements LoadingView{
    public SimpleBaseView(View rootView) {
        super(rootView);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

}
