package com.j.everydaypodcast.presentation.view;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of every presenter view. The constructor binds the annotated fields against the root view,
 * so subclasses can use them as soon as super returns.
 */
public abstract class BaseView {

    private View mRootView;

    public BaseView(View rootView) {
        mRootView = rootView;
        ButterKnife.bind(this, rootView);
    }

    public abstract void initialize();

    public Context getContext() {
        return mRootView.getContext();
    }
}
