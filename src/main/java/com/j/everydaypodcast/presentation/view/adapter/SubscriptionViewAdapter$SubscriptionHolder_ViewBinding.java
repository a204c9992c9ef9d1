/*
 * Wires the subscription row holder's view fields to the views in a row layout, and clears them
 * again. The constructor looks up each view by id under the source view and assigns it to the
 * holder. unbind nulls the same fields. It can succeed only once per binding, since a second call
 * finds the target already cleared and throws.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class SubscriptionViewAdapter$SubscriptionHolder_ViewBinding implements Unbinder {
  private SubscriptionViewAdapter.SubscriptionHolder target;

  @UiThread
  public SubscriptionViewAdapter$SubscriptionHolder_ViewBinding(SubscriptionViewAdapter.SubscriptionHolder target,
      View source) {
    this.target = target;

    // bgColor is a plain View, so it needs no class check; the other lookups also check the view's
    // class. Each lookup fails when the id is missing from the layout.
    target.bgColor = Utils.findRequiredView(source, R.id.bgColor, "field 'bgColor'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The field ivImage is bound to the ivIcon id, so the error message names the field while the
    // lookup uses the layout's id.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivImage'", ImageView.class);
    target.tvNumEps = Utils.findRequiredViewAsType(source, R.id.tvNumEps, "field 'tvNumEps'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvNumNew = Utils.findRequiredViewAsType(source, R.id.tvNumNew, "field 'tvNumNew'", TextView.class);
    target.ibOptions = Utils.findRequiredViewAsType(source, R.id.ibOptions, "field 'ibOptions'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionViewAdapter.SubscriptionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call throws instead of
    // repeating.
    this.target = null;

    target.bgColor = null;
    target.tvTitle = null;
    target.ivImage = null;
    target.tvNumEps = null;
    target.tvDate = null;
    target.tvNumNew = null;
    target.ibOptions = null;
  }
}
