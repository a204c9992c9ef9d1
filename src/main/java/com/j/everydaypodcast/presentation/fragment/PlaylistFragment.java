/*
 * Lists the playlists. It builds a view and presenter on the root view, inflates the playlist menu
 * and passes each menu selection to the presenter. Attaching throws ClassCastException unless the
 * host implements FragmentInteractionListener, and each attach also asks the interstitial ad
 * manager to show an ad. refresh asks the presenter to reload its content, and onDestroy releases
 * the presenter and drops the listener.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.InterstitialAdManager;
import com.j.everydaypodcast.presentation.presenter.PlaylistPresenter;
import com.j.everydaypodcast.presentation.view.PlaylistViewImpl;

/**
 * Fragment showing the playlists.
 * Activities that contain this fragment must implement the
 * {@link FragmentInteractionListener} interface.
 */
public class PlaylistFragment extends BaseFragment
{

	private PlaylistPresenter   mPresenter;
	private FragmentInteractionListener mListener;



	public PlaylistFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment PlaylistFragment.
	 */
	public static PlaylistFragment newInstance()
	{
		PlaylistFragment fragment = new PlaylistFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override protected void retrieveArguments()
	{

	}

	@Override protected int getFragmentLayout()
	{
		return R.layout.fragment_playlist;
	}

	@Override protected void createPresenter(View root)
	{
		PlaylistPresenter.PlaylistView view = new PlaylistViewImpl(root);
		view.initialize();
		mPresenter = new PlaylistPresenter(getActivity(), view);
		mPresenter.initialize();
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clearing first removes items left by the previous screen, so only the playlist menu is
		// shown.
		menu.clear();
		inflater.inflate(R.menu.menu_playlist, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		// Before the presenter exists, or after it is released, selections fall back to the
		// default handling.
		if(mPresenter != null)
			return mPresenter.handleOptionItemSelected(item);
		else
			return super.onOptionsItemSelected(item);
	}

	@Override public boolean canBack()
	{
		return false;
	}

	@Override public void refresh()
	{
		// Shown again from the drawer: counts may have changed in the playlist chooser meanwhile.
		if(mPresenter != null)
			mPresenter.notifyContentChanged();
	}

	@Override public String getTitle()
	{
		return "Playlist";
	}

	@Override public void setTitle()
	{
		getActivity().setTitle("Playlist");
	}

	@Override public int getToolbarColor()
	{
		return mDefaultColor;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast runs at attach time, so a host without the interface fails at once, with a
        // message that names the activity.
        try {
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentInteractionListener");
        }
        // This runs after the cast has succeeded, so a host that fails the check never reaches the
        // ad request.
        InterstitialAdManager.getInstance().showAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;

        // The presenter is released once and then cleared, so a later refresh or menu selection
        // skips it.
        if(mPresenter != null) {
            mPresenter.handleDestroy();
			mPresenter = null;
        }
    }
}
