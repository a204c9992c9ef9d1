/*
 * Connects a ChannelPagerViewImpl to its layout. The constructor finds the pager, stores it in the
 * target's mPager and attaches a page-change listener that passes each selected page index to the
 * target's onPageSelected. unbind undoes both steps and may run only once.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class ChannelPagerViewImpl_ViewBinding implements Unbinder {
  private ChannelPagerViewImpl target;

  private View pagerView;
  /**
   * Kept so that unbind can remove this exact listener instance from the pager.
   */
  private ViewPager.OnPageChangeListener pagerPageChangeListener;

  @UiThread
  public ChannelPagerViewImpl_ViewBinding(ChannelPagerViewImpl target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id. The text names both the field and the method
    // that depend on the view, for use in the error message.
    view = Utils.findRequiredView(source, R.id.pager, "field 'mPager' and method 'onPageSelected'");
    target.mPager = Utils.castView(view, R.id.pager, "field 'mPager'", ViewPager.class);
    pagerView = view;
    // Only page selection reaches the target; the scroll callbacks do nothing.
    pagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int p0) {
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pagerPageChangeListener);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied before the field is cleared. A second call then sees null and throws,
    // while this call can still reset the target's fields.
    ChannelPagerViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pagerPageChangeListener);
    pagerPageChangeListener = null;
    pagerView = null;
  }
}
