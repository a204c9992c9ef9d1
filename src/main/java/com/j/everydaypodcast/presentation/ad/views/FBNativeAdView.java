/*
 * Inflates a large native ad layout, fills it from a Facebook NativeAd and places it into a host
 * container. The constructor runs three steps in a fixed order: inflate the layout, bind the
 * annotated fields with ButterKnife, then populate and register the ad. Binding must come before
 * populating, because the populate step reads every bound field. attachTo can be called later with
 * any ViewGroup. It uses the TAG on the ad root to find an ad view that was attached earlier and
 * remove it before adding this one.
 */
package com.j.everydaypodcast.presentation.ad.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.j.everydaypodcast.R;

import java.util.Arrays;

public class FBNativeAdView {

    public static final String TAG = "FBNativeAdView";

    @BindView(R.id.nativeAdLayout)
    NativeAdLayout adContainer;

    @BindView(R.id.adMediaView)
    MediaView mediaView;

    @BindView(R.id.ivAdThumb)
    ImageView ivAdThumb;

    @BindView(R.id.adChoiceContainer)
    ViewGroup adChoiceContainer;

    @BindView(R.id.tvAdTitle)
    TextView tvAdTitle;

    @BindView(R.id.tvAdDescription)
    TextView tvAdDescription;

    @BindView(R.id.tvSocialContext)
    TextView tvSocialContext;

    @BindView(R.id.btnCTA)
    Button btnCTA;

    private View adView;

    public FBNativeAdView(Context context, NativeAd ad) {
        // The layout is inflated with no parent, so the root has no parent layout params yet.
        // addView in attachTo gives it the container's default layout params.
        adView = LayoutInflater.from(context).inflate(R.layout.layout_fb_native_ad_big_view, null, false);
        ButterKnife.bind(this, adView);
        inflate(context, ad);
    }

    private void inflate(Context context, NativeAd ad) {
        // Detaches the ad from any views it was registered with earlier, so the same NativeAd can
        // be wired to this new view without staying bound to the old one.
        ad.unregisterView();

        tvSocialContext.setText(ad.getAdSocialContext());
        tvAdTitle.setText(ad.getAdHeadline());
        tvAdDescription.setText(ad.getAdBodyText());
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, adContainer);
        // Clearing first keeps the choice container to a single AdOptionsView when this runs
        // again.
        adChoiceContainer.removeAllViews();
        adChoiceContainer.addView(adOptionsView, 0);
        btnCTA.setText(ad.getAdCallToAction());
        btnCTA.setVisibility(View.VISIBLE);
        // Registration comes after all texts are set. Only the thumbnail, title and call-to-action
        // button are passed as clickable views, so the description and social context do not react
        // to taps.
        ad.registerViewForInteraction(adContainer, mediaView, ivAdThumb, Arrays.asList(ivAdThumb, tvAdTitle, btnCTA));
    }

    /**
     * Returns silently if either the container or the inflated view is null.
     */
    public void attachTo(ViewGroup adContainer) {
        if (adContainer == null || adView == null)
            return;

        View prevAdView = adContainer.findViewWithTag(TAG);
        if (prevAdView != null) {
            // A failure while removing the earlier ad view is swallowed, so the new ad view is
            // still added.
            try {
                adContainer.removeView(prevAdView);
            }
            catch (Throwable th) {
                // ignore.
            }
        }

        // The tag is set on every attach so that the next attachTo call on a container can find
        // this view and replace it.
        adView.setTag(TAG);
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }

}
