/*
 * Shows or hides the banner through Navigator. hideBannerAdByDelay hides it and schedules it to
 * reappear after a random delay between the AdSettings minimum and maximum intervals. destroy
 * clears the context, so a reshow that is already posted finds it null and does nothing.
 */
package com.j.everydaypodcast.presentation.ad;

import android.content.Context;

import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.receiver.payloads.AdSettings;

public class BannerAdManager {
    private AdSettings mAdSettings;
    private Context mContext;

    public BannerAdManager(Context context) {
        this.mContext = context;

        this.mAdSettings = new AdSettings();
        this.mAdSettings.load(context);
    }

    public void showBannerAd(boolean isShowing) {
        if (mContext == null) {
            return;
        }

        if (isShowing) {
            Navigator.getInstance().showBannerAd();
        } else {
            Navigator.getInstance().closeBannerAd();
        }
    }

    public void destroy() {
        mContext = null;
    }

    public void hideBannerAdByDelay() {
        if (mContext == null) {
            return;
        }

        showBannerAd(false);
        MainThreadImpl.getInstance().postDelay(() -> showBannerAd(true), getDelay());
    }

    private long getDelay() {
        // For example, with a minimum of 30000, a maximum of 60000 and a random value of 0.5, the
        // delay is 45000 ms.
        return (long) (mAdSettings.getBannerMinInterval()
                + (Math.random() * (mAdSettings.getBannerMaxInterval() - mAdSettings.getBannerMinInterval())));
    }

    public void handleOverlap() {
    }
}
