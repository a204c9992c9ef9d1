/*
 * Shows full-screen interstitial ads on a randomized every-few-calls schedule, trying sources
 * (AdMob, Facebook Audience Network, Chartboost) in the order the cached app config lists them.
 * initialize must run before showAd: it reads the ad unit ids, marks the manager ready and
 * requests an ad from each source without showing one. Each later showAd() call counts toward a
 * gap of four or five calls; when the gap is reached it walks the sources, shows the first loaded
 * ad and requests fresh ads from the sources it passed. destroy drops the held ads and the
 * context, after which showAd does nothing.
 */
package com.j.everydaypodcast.presentation.ad;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.AppConfig;
import com.j.everydaypodcast.presentation.utils.AppConfigManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;

import timber.log.Timber;

public class InterstitialAdManager {

    private Context mContext;
    private InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd mInterstitialFBAd;
    private String mAdId;
    private String mAdFBId;

    // for ad delay
    private int mDelayCount = 1;
    /**
     * Bounds for the random gap between ad attempts, counted in showAd() calls.
     */
    private int mMinDelay = 4;
    private int mMaxDelay = 6;
    /**
     * Starting with the count at 1 and the gap at 4, the count goes 1, 2, 3, 4 over the first
     * three calls, so the fourth call finds 4 % 4 == 0 and attempts an ad.
     */
    private int mCurrentDelay = mMinDelay;

    private static InterstitialAdManager mInstance;

    private boolean hasInit = false;

    /**
     * Exposed through getChartBoostDelegate for registration with the Chartboost SDK; only
     * interstitial load failures are handled, by logging.
     */
    private ChartboostDelegate mChartBoostDelegate = new ChartboostDelegate() {
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Timber.e("Facebook Interstitial Ad Error %s", error.toString());
        }
    };

    public static InterstitialAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new InterstitialAdManager();
        }

        return mInstance;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        mAdId = context.getApplicationContext().getResources().getString(R.string.admob_fullscreen_id);
        mAdFBId = context.getApplicationContext().getResources().getString(R.string.facebook_fullscreen_id);
        hasInit = true;

        // autoShow false: each listed source gets a load request, but nothing is displayed.
        showAd(false);
    }

    public void destroy() {
        if (mInterstitialFBAd != null) {
            mInterstitialFBAd.destroy();
        }

        mInterstitialAd = null;
        mInterstitialFBAd = null;
        mContext = null;
    }

    private InterstitialAdManager() { }

    public InterstitialAdManager showAd() {
        // Offline or uninitialized calls return without advancing the counter.
        if (mContext == null || !Helper.isNetworkConnected(mContext) || !hasInit) return this;
        if (mDelayCount % mCurrentDelay == 0) {
            Log.d("English Podcast", "Attempt show ad");
            mDelayCount = 1;
            // Math.random() is in [0, 1), so this is 4 plus a value below 2, truncated to 4 or 5;
            // a gap of 6 is never chosen.
            mCurrentDelay = (int) (mMinDelay + Math.random() * (mMaxDelay - mMinDelay));
            // After the reset to 1 with a new gap of 5, the next attempt comes on the fifth
            // following call.
            showAd(true);
        } else {
            mDelayCount++;
            Log.d("English Podcast", "Ad delay " + mDelayCount);
        }

        return this;
    }

    private void showAd(boolean autoShow) {
        AppConfig appConfig = AppConfigManager.cachedConfig(mContext);
        // enabledAdSources is checked only for emptiness; the walk itself follows
        // fullscreenAdSources.
        if (appConfig.enabledAdSources.size() == 0) return;
        // List order sets priority: showing an ad returns at once, so sources listed later are not
        // requested on that call.
        for (String source : appConfig.fullscreenAdSources) {
            switch (source) {
                case "google":
                    if (mInterstitialAd == null) {
                        requestAdmobInst();
                    } else {
                        // A loaded ad met while autoShow is false is replaced by a new request, so
                        // a warm-up call discards an ad that was ready.
                        if (mInterstitialAd.isLoaded() && autoShow) {
                            mInterstitialAd.show();
                            return;
                        } else {
                            requestAdmobInst();
                        }
                    }
                    break;
                case "facebook":
                    if (mInterstitialFBAd == null) {
                        requestFacebookInst();
                    } else {
                        if (mInterstitialFBAd.isAdLoaded() && autoShow) {
                            mInterstitialFBAd.show();
                            return;
                        } else {
                            requestFacebookInst();
                        }
                    }
                    break;
                case "chartboost":
                    // "Default" is the location name used for both caching and showing Chartboost
                    // interstitials.
                    if (Chartboost.hasInterstitial("Default") && autoShow) {
                        Chartboost.showInterstitial("Default");
                        return ;
                    } else {
                        requestChartBoostInst();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public void cancelCurrent() {

    }


    private void requestAdmobInst() {
        // Every request builds a new object, so the previous AdMob interstitial and its pending
        // load are dropped.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mAdId);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Timber.e("Admob Interstitial Ad Error");
            }
        });
        Log.d("English Podcast", "Start Interstitial ad");
        AdRequest.Builder builder = new AdRequest.Builder();
        // Registers device ids that receive test ads instead of live ones.
        builder.addTestDevice("CC55C57E93646CC4E68876D8CA7168F3")
                .addTestDevice("4D21F1EA7D6F34DDCAF8A66FC4968F99")
                .addTestDevice("44D223E613A011433BF2C1109B7AB9AB")
                .addTestDevice("51E28F58AD2DB585D541DC6C5120E323");
        mInterstitialAd.loadAd(builder.build());
    }

    private void requestFacebookInst() {
        // The previous Facebook ad is destroyed before it is replaced so its resources are
        // released.
        if (mInterstitialFBAd != null) {
            mInterstitialFBAd.destroy();
        }
        mInterstitialFBAd = new com.facebook.ads.InterstitialAd(mContext, mAdFBId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Timber.e("Facebook Interstitial Ad Error %s", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        mInterstitialFBAd.setAdListener(interstitialAdListener);
        mInterstitialFBAd.loadAd();
    }


    private void requestChartBoostInst() {
        Chartboost.cacheInterstitial("Default");
    }

    public ChartboostDelegate getChartBoostDelegate() {
        return mChartBoostDelegate;
    }

}
