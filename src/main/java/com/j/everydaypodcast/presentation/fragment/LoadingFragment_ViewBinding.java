/*
 * Connects a LoadingFragment to its views. The constructor finds the message text view and the
 * progress bar in the given root by id and stores them in the fragment's fields, and unbind sets
 * those fields back to null.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class LoadingFragment_ViewBinding implements Unbinder {
  private LoadingFragment target;

  @UiThread
  public LoadingFragment_ViewBinding(LoadingFragment target, View source) {
    this.target = target;

    target.mLoadingMessageTextView = Utils.findRequiredViewAsType(source, R.id.tvLoadingMessage, "field 'mLoadingMessageTextView'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.pbIndicator, "field 'mIndicator'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingMessageTextView = null;
    target.mIndicator = null;
  }
}
