/*
 * Presenter for a shop screen. It stores the context and view, but none of its lifecycle hooks
 * uses them yet, and options items are never consumed.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.presentation.view.BaseView;

public class ShopPresenter extends BasePresenter {

    /**
     * Kept but not read anywhere here, and not released in handleDestroy.
     */
    private Context mContext;
    private ShopView mView;

    public ShopPresenter(Context context, ShopView view) {
        this.mContext = context;
        this.mView = view;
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
    public static abstract class ShopView extends BaseView {

        public ShopView(View layoutView) {
            super(layoutView);
        }
    }
}
