/*
 * Looks up android.R.id.list and R.id.emptyView under a source view, stores them in
 * SubscriptionsViewImpl's mList and mEmptyView fields, and clears both fields on unbind.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class SubscriptionsViewImpl_ViewBinding implements Unbinder {
    private SubscriptionsViewImpl target;

    @UiThread
    public SubscriptionsViewImpl_ViewBinding(SubscriptionsViewImpl target, View source) {
        this.target = target;

        // The list must be an AbsListView, while the empty view can be any View; a missing view
        // makes the lookup fail.
        target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", AbsListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscriptionsViewImpl target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mEmptyView = null;
    }
}
