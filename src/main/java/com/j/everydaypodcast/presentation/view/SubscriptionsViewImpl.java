/*
 * Shows the user's subscribed channels in a list, with an empty view when there are none.
 * renderSubscriptions creates a SubscriptionViewAdapter on its first call and afterwards only
 * replaces that adapter's list. The popup menu listener is handed to the adapter only at creation,
 * so it must be hooked before the first render.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.presenter.SubscriptionPresenter;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.adapter.SubscriptionViewAdapter;

import java.util.List;

public class SubscriptionsViewImpl extends SubscriptionPresenter.SubscriptionView {

    /**
     * Read only when the adapter is first created; setting it after the first renderSubscriptions
     * does not reach the existing adapter.
     */
    private OnPopupMenuItemClickListener mPopupMenuItemClickListener;

    @BindView(android.R.id.list)
    AbsListView mList;
    @BindView(R.id.emptyView)
    View mEmptyView;

    public SubscriptionsViewImpl(View rootView) {
        super(rootView);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void renderSubscriptions(List<Channel> channels) {
        // The empty view is toggled on every call, whether or not an adapter already exists.
        mEmptyView.setVisibility(Helper.isEmptyList(channels) ? View.VISIBLE : View.GONE);
        SubscriptionViewAdapter adapter = (SubscriptionViewAdapter) mList.getAdapter();
        if (adapter == null) {
            adapter = new SubscriptionViewAdapter(
                    getContext(), R.layout.list_item_subscription, channels);
            adapter.setOnPopupMenuItemClickListener(mPopupMenuItemClickListener);
            mList.setAdapter(adapter);
        } else {
            adapter.setList(channels);
        }
    }

    @Override
    public void hookItemListener(AdapterView.OnItemClickListener listener) {
        // A null listener is ignored, so an item listener once set cannot be cleared through this
        // method.
        if(listener == null) return;
        mList.setOnItemClickListener(listener);
    }

    @Override
    public void hookPopupMenuItemClickListener(OnPopupMenuItemClickListener listener) {
        mPopupMenuItemClickListener = listener;
    }

}
