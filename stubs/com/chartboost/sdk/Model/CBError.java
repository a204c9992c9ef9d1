// Plain stand-in for the Chartboost SDK's CBError (no network call, no real ads; no error is ever
// reported).
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
    }
}
