/*
 * Channel screen that hosts a pager for one channel, with the channel id passed in through the
 * arguments. createPresenter builds the pager view on the child fragment manager and a
 * ChannelPagerPresenter, but does not start it. The presenter is initialized only when the enter
 * animation ends, and only if the fragment is not being removed or detached by then. Each time the
 * view is created, an interstitial ad is requested. The presenter supplies the toolbar colour once
 * it exists.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.InterstitialAdManager;
import com.j.everydaypodcast.presentation.presenter.ChannelPagerPresenter;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.view.ChannelPagerViewImpl;

public class ChangePagerFragment extends BaseFragment {
	private static final String ARG_PARAM_CHANNEL_ID = "ChangePagerFragment.CHANNEL_ID";

	/**
	 * Stays 0 when the fragment was created without arguments.
	 */
	private int mChannelId;

	private ChannelPagerPresenter mPresenter;

	public ChangePagerFragment() {

	}

	public static ChangePagerFragment newInstance(int channelId) {
		ChangePagerFragment fragment = new ChangePagerFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM_CHANNEL_ID, channelId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // The presenter is released and set to null, so any late call to initializeData or
        // getToolbarColor sees null and skips the presenter.
        if (mPresenter != null) mPresenter.handleDestroy();
        mPresenter = null;
	}

	@Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created, so the interstitial is requested on each visit to
        // this screen.
        InterstitialAdManager.getInstance().showAd();
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears any options menu items left by earlier screens, so this screen shows none.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void setTitle() {
		getActivity().setTitle("Channel");
	}

	@Override
	protected void retrieveArguments() {
		if (getArguments() != null) {
			mChannelId = getArguments().getInt(ARG_PARAM_CHANNEL_ID);
		}
	}

	@Override
	protected void createPresenter(View fragmentView) {
        ChannelPagerViewImpl pv = new ChannelPagerViewImpl(fragmentView, getChildFragmentManager());
        // The presenter is created but not initialized here; initializeData starts it later, after
        // the enter animation.
        mPresenter = new ChannelPagerPresenter(getActivity(), pv, mChannelId);
	}

    private void initializeData() {
        // Skips loading if the presenter is gone or the fragment is leaving, because the animation
        // can end after the screen has already been dismissed.
        if (mPresenter == null || isRemoving() || isDetached()) return;
        mPresenter.initialize();
    }

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation;
		if (enter) {
			if (canBack()) {
				animation = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_right);
			} else {
				animation = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_fade_in);
			}
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Log.d("English Podcast", "Fragment animation finish");
					// Load data only after the enter animation has finished
					initializeData();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		} else {
			if (canBack()) {
				animation = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_fade_out);
			} else {
				animation = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_none);
			}
		}
		animation.setZAdjustment(Animation.ZORDER_TOP);
		return animation;
	}

	@Override
	public int getToolbarColor() {
		// Before the presenter exists, or after it has been destroyed, the theme's primary colour
		// is used.
		if (mPresenter != null) return mPresenter.getToolbarColor();
		return mDefaultColor;
	}

	@Override
	public boolean canBack() {
		return true;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_pager;
	}

	@Override
	public String getTitle() {
		return "Channel";
	}
}
