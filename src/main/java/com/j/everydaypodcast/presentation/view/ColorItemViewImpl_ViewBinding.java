/*
 * Fills ColorItemViewImpl's mColorItem from the given source view on construction and clears it on
 * unbind, which may be called only once.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.component.CircleColorizedImageButton;

public class ColorItemViewImpl_ViewBinding implements Unbinder {
  private ColorItemViewImpl target;

  @UiThread
  public ColorItemViewImpl_ViewBinding(ColorItemViewImpl target, View source) {
    this.target = target;

    // Throws if the source has no view with this id or that view is not a
    // CircleColorizedImageButton.
    target.mColorItem = Utils.findRequiredViewAsType(source, R.id.ibColorItem, "field 'mColorItem'", CircleColorizedImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorItemViewImpl target = this.target;
    // A second unbind reaches this point with a null target and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorItem = null;
  }
}
