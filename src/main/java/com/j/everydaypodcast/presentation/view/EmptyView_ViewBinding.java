/*
 * Fills EmptyView's icon and message fields from a source view and clears them on unbind, which
 * may run only once.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  @UiThread
  public EmptyView_ViewBinding(EmptyView target) {
    // EmptyView is itself the root that holds its child views, so it serves as both target and
    // source.
    this(target, target);
  }

  @UiThread
  public EmptyView_ViewBinding(EmptyView target, View source) {
    this.target = target;

    // Throws if either id is missing or its view has another type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIcon'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mMessage = null;
  }
}
