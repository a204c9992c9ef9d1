/*
 * ButterKnife binding for ColorChooserView. The one-argument constructor uses the view itself as
 * the lookup source, matching ButterKnife.bind(this) in onFinishInflate. Both views are required
 * and must have the expected types. unbind nulls the fields and throws if it is called a second
 * time.
 */
package com.j.everydaypodcast.presentation.component;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class ColorChooserView_ViewBinding implements Unbinder {
  private ColorChooserView target;

  @UiThread
  public ColorChooserView_ViewBinding(ColorChooserView target) {
    this(target, target);
  }

  @UiThread
  public ColorChooserView_ViewBinding(ColorChooserView target, View source) {
    this.target = target;

    target.mColorPager = Utils.findRequiredViewAsType(source, R.id.colorViewPager, "field 'mColorPager'", ViewPager.class);
    target.mBtnColorPalette = Utils.findRequiredViewAsType(source, R.id.ibColorPalette, "field 'mBtnColorPalette'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorChooserView target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorPager = null;
    target.mBtnColorPalette = null;
  }
}
