// Plain stand-in for Google Mobile Ads' AdRequest, pre-v20 API (no network call, no real ads).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** No request is sent, so there are no test devices to name. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
