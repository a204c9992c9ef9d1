/*
 * Overlay screen that lets the user add one episode to a playlist. The episode id comes in through
 * the arguments bundle made by newInstance. BaseFragment reads that id before it calls
 * createPresenter, which builds the chooser view and an AddToPlaylistPresenter and adds a banner
 * ad manager. The overlay slides in from and out to the bottom, and the back key closes it through
 * the Navigator.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.BannerAdManager;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.presenter.AddToPlaylistPresenter;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.view.PlaylistChooserViewImpl;

public class AddToPlaylistFragment extends BaseFragment {
    /**
     * Bundle key for the episode id; it is written by newInstance and read back in
     * retrieveArguments.
     */
    private static final String ARG_PARAM_EPISODE_ID = "AddToPlaylistFragment.EPISODE_ID";

    /**
     * Stays 0 if the fragment was created without arguments.
     */
    private int mEpisodeId;

    private AddToPlaylistPresenter mPresenter;
    private BannerAdManager mBannerAdManager;

    public static AddToPlaylistFragment newInstance(int episodeId) {
        AddToPlaylistFragment fragment = new AddToPlaylistFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_EPISODE_ID, episodeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void retrieveArguments() {
        if (getArguments() != null) {
            mEpisodeId = getArguments().getInt(ARG_PARAM_EPISODE_ID);
        }
    }

    @Override
    protected void createPresenter(View view) {
        AddToPlaylistPresenter.PlaylistChooserView pcv = new PlaylistChooserViewImpl(view);
        // The chooser view is initialized before the presenter is built and initialized, so the
        // presenter starts with a view that is ready.
        pcv.initialize();
        mPresenter = new AddToPlaylistPresenter(getActivity(), pcv, mEpisodeId);
        mPresenter.initialize();

        // A new banner manager is made each time the view is created, and it is released with
        // that view.
        mBannerAdManager = new BannerAdManager(getActivity());
        mBannerAdManager.handleOverlap();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d("English Podcast", "Fragment animation finish");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_to_bottom);
        }
        // ZORDER_TOP draws the animating overlay above the content it covers, both while it enters
        // and while it leaves.
        animation.setZAdjustment(Animation.ZORDER_TOP);
        return animation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulled after destroy so a later call does not destroy the same manager twice.
        if (mBannerAdManager != null) {
            mBannerAdManager.destroy();
            mBannerAdManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is released in onDestroy rather than onDestroyView, so it lives as long as
        // the fragment and not just as long as its view.
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes the overlay and returns true, so the press is consumed and no other back handling
        // runs.
        Navigator.getInstance().exitOverlay();
        return true;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setBackground() {
    }

    @Override
    public boolean canBack() {
        return true;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_add_to_playlist;
    }

    @Override
    public String getTitle() {
        return "Add to playlist";
    }

    @Override
    public int getToolbarColor() {
        // Returns 0 as the toolbar colour, unlike fragments that fall back to the default colour.
        return 0;
    }
}
