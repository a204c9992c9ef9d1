/*
 * Assigns AppItemView's four child view fields from a view hierarchy and nulls them on unbind. The
 * one-argument constructor uses the view itself as the search root. unbind can succeed only once,
 * since a second call throws.
 */
package com.j.everydaypodcast.presentation.view.adapterview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class AppItemView_ViewBinding implements Unbinder {
  private AppItemView target;

  @UiThread
  public AppItemView_ViewBinding(AppItemView target) {
    this(target, target);
  }

  @UiThread
  public AppItemView_ViewBinding(AppItemView target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and the view to have the expected class, and fails
    // otherwise.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.btnCTA = Utils.findRequiredViewAsType(source, R.id.btnCTA, "field 'btnCTA'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind is detected.
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.btnCTA = null;
  }
}
