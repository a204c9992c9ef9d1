/*
 * Looks up android.R.id.list under a source view, stores it in RecommendedViewImpl.mList as an
 * AbsListView, and clears the field on unbind.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecommendedViewImpl_ViewBinding implements Unbinder {
    private RecommendedViewImpl target;

    @UiThread
    public RecommendedViewImpl_ViewBinding(RecommendedViewImpl target, View source) {
        this.target = target;

        // Fails if the view is missing or is not an AbsListView.
        target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", AbsListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendedViewImpl target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
    }
}
