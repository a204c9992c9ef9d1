// Plain stand-in for the Chartboost SDK's ChartboostDelegate (no network call, no real ads).
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }
}
