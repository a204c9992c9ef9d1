/*
 * Routes clicks on the avatar and login text views inside a LoginNavView to its onClick method,
 * and removes those listeners on unbind. The one-argument constructor searches the LoginNavView
 * itself for the two views. Both found views are kept in fields so unbind can detach their
 * listeners even after target is cleared.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class LoginNavView_ViewBinding implements Unbinder {
  private LoginNavView target;

  private View ivAvatarLoginView;
  private View tvLoginView;

  @UiThread
  public LoginNavView_ViewBinding(LoginNavView target) {
    this(target, target);
  }

  @UiThread
  public LoginNavView_ViewBinding(final LoginNavView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivAvatarLogin, "method 'onClick'");
    ivAvatarLoginView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivAvatarLoginView.setOnClickListener(null);
    ivAvatarLoginView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
