/*
 * Hosts one banner ad in a container view. AdMob is tried first, and a Facebook banner replaces it
 * if AdMob fails to load. Each time the fragment resumes with a network connection, initGAD
 * rebuilds the AdMob view and the shared BannerAdManager is told to show the banner; without a
 * connection, the manager is told to hide it. onDestroy tears down both ad views, the manager and
 * the container's children.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.BannerAdManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;

public class BannerAdFragment extends Fragment implements AdListener {
    /**
     * Filled in by ButterKnife in onCreateView; this holds the ad view that is in use.
     */
    @BindView(R.id.adBannerContainer) ViewGroup mContainer;

    /**
     * The Facebook banner, which exists only after the AdMob request has failed.
     */
    private AdView mFAdView;
    private com.google.android.gms.ads.AdView mGAdView;

    private BannerAdManager mBannerAdManager;

    public static BannerAdFragment newInstance() {
        return new BannerAdFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_banner_ad, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager is created here, once the view exists, and onResume checks that it has been
        // set before using it.
        mBannerAdManager = new BannerAdManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null &&
                mBannerAdManager != null) {
            // A new AdMob view is built on every resume that has a connection, so returning to the
            // screen loads a fresh ad.
            if (Helper.isNetworkConnected(getActivity())) {
                initGAD();
                mBannerAdManager.showBannerAd(true);
            } else {
                mBannerAdManager.showBannerAd(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the AdMob view is paused here; the Facebook view is left as it is until onDestroy.
        if (mGAdView != null) mGAdView.pause();
        Log.d("English Podcast", "Ad fragment pause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each ad view is destroyed and then set to null, so a later teardown does not touch it
        // again.
        if (mGAdView != null) {
            mGAdView.destroy();
            mGAdView = null;
        }

        if (mFAdView != null) {
            mFAdView.destroy();
            mFAdView = null;
        }

        if (mBannerAdManager != null) {
            mBannerAdManager.destroy();
            mBannerAdManager = null;
        }

        if (mContainer != null) mContainer.removeAllViews();
        Log.d("English Podcast", "Ad fragment destroyed");
    }

    private void initGAD() {
        // Whichever ad view was there before is destroyed, and the container is emptied, before
        // the new AdMob view is added. This keeps only one banner in the container.
        if (mFAdView != null) {
            mFAdView.destroy();
            mContainer.removeAllViews();
        }

        if (mGAdView != null) {
            mGAdView.destroy();
            mContainer.removeAllViews();
        }

        // Returns early if the fragment has no context. By this point any earlier ad view has
        // already been destroyed.
        if (getContext() == null) return;
        mGAdView = new com.google.android.gms.ads.AdView(getContext());
        // SMART_BANNER lets AdMob size the banner to the screen width.
        mGAdView.setAdSize(AdSize.SMART_BANNER);
        mGAdView.setAdUnitId(getString(R.string.admob_banner_id));
        mGAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("BannerAdFragment", "Admod banner fail to load");
                // Fall back to the Facebook banner
                initFAD();
            }
        });
        mContainer.addView(mGAdView);
        AdRequest.Builder builder = new AdRequest.Builder();
        // The listed devices receive test ads for this request instead of live ones.
        builder.addTestDevice("4D21F1EA7D6F34DDCAF8A66FC4968F99")
                .addTestDevice("44D223E613A011433BF2C1109B7AB9AB")
                .addTestDevice("51E28F58AD2DB585D541DC6C5120E323");

        AdRequest adRequest = builder.build();
        mGAdView.loadAd(adRequest);
    }

    private void initFAD() {
        // Clears out whatever ad view is left, including the AdMob view that just failed, before
        // the Facebook banner takes its place.
        if (mFAdView != null) {
            mContainer.removeAllViews();
            mFAdView.destroy();
            mFAdView = null;
        }

        if (mGAdView != null) {
            mContainer.removeAllViews();
            mGAdView.destroy();
            mGAdView = null;
        }

        // Tablets get the 90-pixel-high Facebook banner, and phones the 50-pixel one.
        final boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        mFAdView = new AdView(getActivity(),
                getString(R.string.facebook_banner_id),
                isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        mContainer.addView(mFAdView);
        // This fragment itself listens for the Facebook ad's callbacks.
        mFAdView.setAdListener(this);
        mFAdView.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A Facebook failure is only logged, with no further fallback, so the container is left
        // holding an empty ad view.
        Log.d("BannerAdFragment", "Facebook banner error");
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
}
