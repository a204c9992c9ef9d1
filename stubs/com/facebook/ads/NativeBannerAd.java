// Plain stand-in for Facebook Audience Network's NativeBannerAd (no network call, no real ads).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** The placeholder takes no clicks. */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
