/*
 * Fills the shop grid on initialize with the fixed DummyContent.ITEMS through a BaseListAdapter
 * that uses the list_item_shop layout.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.fragment.dummy.DummyContent;
import com.j.everydaypodcast.presentation.presenter.ShopPresenter;
import com.j.everydaypodcast.presentation.view.adapter.BaseListAdapter;

public class ShopViewImpl extends ShopPresenter.ShopView {


    /**
     * Assigned by ShopViewImpl_ViewBinding from android.R.id.list, which must be a GridView.
     */
    @BindView(android.R.id.list)
    GridView mGrid;
    public ShopViewImpl(View rootView) {
        super(rootView);
    }

    @Override
    public void initialize() {
         BaseListAdapter adapter = new BaseListAdapter(getContext(),
                 R.layout.list_item_shop, DummyContent.ITEMS);
         mGrid.setAdapter(adapter);
    }


}
