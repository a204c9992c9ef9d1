/*
 * Fills the icon, title, rating bar and call-to-action button of an offer-wall row holder from its
 * row view, and nulls them on unbind. The holder's bind method writes to all four fields, so they
 * must be set before any row is bound, and each lookup fails if its id is missing or the view has
 * another type.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class IMOfferWallViewAdapter$IMOffWallViewHolder_ViewBinding implements Unbinder {
  private IMOfferWallViewAdapter.IMOffWallViewHolder target;

  @UiThread
  public IMOfferWallViewAdapter$IMOffWallViewHolder_ViewBinding(IMOfferWallViewAdapter.IMOffWallViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.btnCTA = Utils.findRequiredViewAsType(source, R.id.btnCTA, "field 'btnCTA'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMOfferWallViewAdapter.IMOffWallViewHolder target = this.target;
    // The first unbind clears target, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.ratingBar = null;
    target.btnCTA = null;
  }
}
