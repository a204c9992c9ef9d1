/*
 * Binds DetailViewImpl's mPagerContent to the pager view of the source on construction and clears
 * it on unbind.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class DetailViewImpl_ViewBinding implements Unbinder {
  private DetailViewImpl target;

  @UiThread
  public DetailViewImpl_ViewBinding(DetailViewImpl target, View source) {
    this.target = target;

    target.mPagerContent = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPagerContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailViewImpl target = this.target;
    // unbind may run only once. A second call throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerContent = null;
  }
}
