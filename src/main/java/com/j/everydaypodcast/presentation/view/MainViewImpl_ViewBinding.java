/*
 * Finds the pager and tab layout of a MainViewImpl in the source view, stores them in its fields,
 * and clears both on unbind. initialize(FragmentManager) uses both fields, so binding must come
 * first; each lookup fails if the id is missing or the view has another type.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.j.everydaypodcast.R;

public class MainViewImpl_ViewBinding implements Unbinder {
  private MainViewImpl target;

  @UiThread
  public MainViewImpl_ViewBinding(MainViewImpl target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.pagerTabs, "field 'mTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabs = null;
  }
}
