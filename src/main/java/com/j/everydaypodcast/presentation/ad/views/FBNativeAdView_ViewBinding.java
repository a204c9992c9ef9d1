/*
 * ButterKnife binding for FBNativeAdView. The constructor looks up each required child in the
 * source view by id and assigns it to the target's package-visible fields, and unbind sets them
 * back to null. findRequiredViewAsType fails when an id is missing or the view has another type,
 * so the layout must hold all eight ids with matching view types. unbind can succeed only once: it
 * clears target before nulling the fields, so a second call throws IllegalStateException.
 */
package com.j.everydaypodcast.presentation.ad.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.j.everydaypodcast.R;

public class FBNativeAdView_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind. A null value marks bindings that have already been
   * cleared.
   */
  private FBNativeAdView target;

  @UiThread
  public FBNativeAdView_ViewBinding(FBNativeAdView target, View source) {
    this.target = target;

    // The quoted field description is used only to name the field in the error raised when the
    // view is missing or has the wrong type.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.nativeAdLayout, "field 'adContainer'", NativeAdLayout.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.adMediaView, "field 'mediaView'", MediaView.class);
    target.ivAdThumb = Utils.findRequiredViewAsType(source, R.id.ivAdThumb, "field 'ivAdThumb'", ImageView.class);
    target.adChoiceContainer = Utils.findRequiredViewAsType(source, R.id.adChoiceContainer, "field 'adChoiceContainer'", ViewGroup.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
    target.tvAdDescription = Utils.findRequiredViewAsType(source, R.id.tvAdDescription, "field 'tvAdDescription'", TextView.class);
    target.tvSocialContext = Utils.findRequiredViewAsType(source, R.id.tvSocialContext, "field 'tvSocialContext'", TextView.class);
    target.btnCTA = Utils.findRequiredViewAsType(source, R.id.btnCTA, "field 'btnCTA'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FBNativeAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes a repeated unbind call
    // detectable.
    this.target = null;

    target.adContainer = null;
    target.mediaView = null;
    target.ivAdThumb = null;
    target.adChoiceContainer = null;
    target.tvAdTitle = null;
    target.tvAdDescription = null;
    target.tvSocialContext = null;
    target.btnCTA = null;
  }
}
