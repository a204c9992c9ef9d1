/*
 * Wires a MoreAppFragment to its inflated layout and back: the constructor fills the fragment's
 * list field from the source view, and unbind releases it, so the fragment drops its view
 * reference once unbind runs.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

/**
 * Binds recyclerView to R.id.rvApps. Binding throws if that view is not in the layout.
 */
public class MoreAppFragment_ViewBinding implements Unbinder {
  private MoreAppFragment target;

  @UiThread
  public MoreAppFragment_ViewBinding(MoreAppFragment target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvApps, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreAppFragment target = this.target;
    // Because target is nulled on the first unbind, a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
