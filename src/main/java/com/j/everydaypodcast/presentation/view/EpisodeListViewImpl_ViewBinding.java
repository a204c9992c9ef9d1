/*
 * Finds the list, empty view, loading overlay and refresh layout of an EpisodeListViewImpl inside
 * a source view, stores them in its fields, and clears them on unbind. Binding must happen before
 * initialize, which uses those fields. Each lookup fails if its id is missing or the view has the
 * wrong type.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class EpisodeListViewImpl_ViewBinding implements Unbinder {
  private EpisodeListViewImpl target;

  @UiThread
  public EpisodeListViewImpl_ViewBinding(EpisodeListViewImpl target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", AbsListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loadingOverlay, "field 'mLoading'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeListViewImpl target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mEmptyView = null;
    target.mLoading = null;
    target.mSwipeRefreshLayout = null;
  }
}
