/*
 * Hosts the playlist editor as an overlay. It reads a playlist id and an episode id from its
 * arguments, builds a view and presenter around them, and forwards pause, resume and destroy to
 * that presenter. The arguments must be read before createPresenter runs, because the presenter
 * takes the ids as they stand at that moment, or 0 if they were never set. A back press closes the
 * overlay through the navigator and is reported as handled. The editor slides in from the bottom
 * and out to the bottom, and it keeps a banner ad manager that lives as long as its view.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.BannerAdManager;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.presenter.PlaylistEditorPresenter;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.view.PlaylistEditorViewImpl;

public class PlaylistEditorFragment extends BaseFragment
{

    private static final String ARG_PARAM_PLAYLIST_ID 			= "PlaylistEditorFragment.PLAYLIST_ID";
	private static final String ARG_PARAM_WILL_ADD_EPISODE_ID 	= "PlaylistEditorFragment.EPISODE_ID";

	private int               mPlaylistId;
	private int               mWillAddEpisodeId;
	private PlaylistEditorPresenter mPresenter;
	private BannerAdManager mBannerAdManager;

    public PlaylistEditorFragment() {

    }

	/**
	 * Both ids go into the arguments bundle so they survive a recreation, which uses the empty
	 * constructor above; retrieveArguments reads them back.
	 */
	public static PlaylistEditorFragment newInstance(int playlistId, int willAddEpisodeId)
    {
        PlaylistEditorFragment fragment = new PlaylistEditorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_PLAYLIST_ID, playlistId);
		args.putInt(ARG_PARAM_WILL_ADD_EPISODE_ID, willAddEpisodeId);
		fragment.setArguments(args);
        return fragment;
    }


    @Override protected void retrieveArguments()
	{
		// Without arguments, both ids keep their default of 0, and that 0 is what the presenter
		// receives.
		if(getArguments() != null)
		{
			mPlaylistId = getArguments().getInt(ARG_PARAM_PLAYLIST_ID);
			mWillAddEpisodeId = getArguments().getInt(ARG_PARAM_WILL_ADD_EPISODE_ID);
		}
	}

	@Override protected int getFragmentLayout() {
        return R.layout.fragment_playlist_editor;
    }

	@Override protected void createPresenter(View root)
	{
		PlaylistEditorPresenter.PlaylistEditorView view = new PlaylistEditorViewImpl(root);
		view.initialize();
		// The presenter gets the child fragment manager, so any fragment it adds through it is
		// nested in this one and goes away with it.
		mPresenter = new PlaylistEditorPresenter(getActivity(), getChildFragmentManager(), view, mPlaylistId, mWillAddEpisodeId);
		mPresenter.initialize();

		// A new banner manager is made each time the view is built and released with that view.
		mBannerAdManager = new BannerAdManager(getActivity());
		mBannerAdManager.handleOverlap();
    }

	@Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
	{
		Animation anim;
		// When entering, the slide-in-from-bottom animation is used, with a listener that only
		// logs when it ends; every exit uses the slide-out. The transit and nextAnim values are
		// never read.
		if(enter)
		{
			anim = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_bottom);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation)
				{

				}

				@Override public void onAnimationEnd(Animation animation)
				{
					Log.d("English Podcast", "Fragment animation finish");
				}

				@Override public void onAnimationRepeat(Animation animation)
				{

				}
			});
		}
		else
		{
			anim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_to_bottom);
		}

		// ZORDER_TOP keeps the animating overlay drawn above the other content while it slides.
		anim.setZAdjustment(Animation.ZORDER_TOP);

		return anim;
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();
		// The banner is released with the view, not on stop, so it lasts while the overlay stays
		// shown; the next createPresenter call makes a new one.
		if(mBannerAdManager != null)
		{
			mBannerAdManager.destroy();
			mBannerAdManager = null;
		}
	}

	@Override public void onDestroy() {
        super.onDestroy();

        if(mPresenter != null)
        {
			mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

	/**
	 * Forwarded only while a presenter exists: it is null before createPresenter and again after
	 * onDestroy.
	 */
	@Override public void onPause()
	{
		super.onPause();

		if(mPresenter != null) {
			mPresenter.handlePause();
		}
	}

	@Override public void onResume()
	{
		super.onResume();

		if(mPresenter != null) {
			mPresenter.handleResume();
		}
	}

	/**
	 * Returning true tells the caller the back press is consumed once the navigator has closed the
	 * overlay.
	 */
	@Override public boolean onBackPressed()
	{
		Navigator.getInstance().exitOverlay();
		return true;
	}

	@Override public boolean canBack()
	{
		return true;
	}

	@Override public String getTitle()
	{
		return "Playlist";
	}

    @Override public void setBackground()
    {

    }

    @Override public int getToolbarColor() {
        return 0;
    }

    @Override public void setTitle()
    {

    }
}
