/*
 * Binds BannerAdFragment's container field to the adBannerContainer view and clears it again on
 * unbind.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class BannerAdFragment_ViewBinding implements Unbinder {
  private BannerAdFragment target;

  @UiThread
  public BannerAdFragment_ViewBinding(BannerAdFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the layout has no adBannerContainer view or if that view is
    // not a ViewGroup.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.adBannerContainer, "field 'mContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerAdFragment target = this.target;
    // Calling unbind a second time throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
