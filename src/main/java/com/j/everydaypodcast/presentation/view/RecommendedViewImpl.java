/*
 * Fills the recommended list on initialize with the fixed DummyContent.ITEMS, using an
 * ArrayAdapter that writes each item's toString into the tvTitle view of a list_item_recommended
 * row.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.fragment.dummy.DummyContent;
import com.j.everydaypodcast.presentation.presenter.RecommendedPresenter;

public class RecommendedViewImpl extends RecommendedPresenter.RecommendedView {


    /**
     * Bound to android.R.id.list and assigned by RecommendedViewImpl_ViewBinding.
     */
    @BindView(android.R.id.list)
    AbsListView mList;

    public RecommendedViewImpl(View root) {
        super(root);
    }

    @Override
    public void initialize() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(),
                R.layout.list_item_recommended, R.id.tvTitle,  DummyContent.ITEMS);
        mList.setAdapter(arrayAdapter);
    }


}
