/*
 * Shows the shop. It builds a view on the root and a presenter, initialises both and keeps
 * neither, so no pause, resume or destroy reaches the presenter from here. It clears the options
 * menu and sets the activity title to the same text getTitle returns. Attaching requires the host
 * to implement FragmentInteractionListener, and detaching drops that reference.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.presenter.ShopPresenter;
import com.j.everydaypodcast.presentation.view.ShopViewImpl;

/**
 * Fragment showing the shop.
 * Activities that contain this fragment must implement the
 * {@link FragmentInteractionListener} interface.
 */
public class ShopFragment extends BaseFragment
{


    private FragmentInteractionListener mListener;



	public ShopFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment ShopFragment.
	 */
	public static ShopFragment newInstance()
	{
		ShopFragment fragment = new ShopFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The menu is cleared so options from the previous screen do not stay visible.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override protected void retrieveArguments()
	{

	}

	@Override protected int getFragmentLayout()
	{
		return R.layout.fragment_shop;
	}

	@Override protected void createPresenter(View root)
	{
		ShopPresenter.ShopView view = new ShopViewImpl(root);
		view.initialize();
		// Only a local variable holds the presenter, so this fragment cannot reach it again after
		// the method returns.
		ShopPresenter presenter = new ShopPresenter(getActivity(), view);
		presenter.initialize();
	}

	@Override public boolean canBack()
	{
		return false;
	}

	@Override public String getTitle()
	{
		return "Shop";
	}

	@Override public void setTitle()
	{
		getActivity().setTitle("Shop");
	}

	@Override public int getToolbarColor()
	{
		return mDefaultColor;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface fails here with a ClassCastException that names the
        // activity.
        try {
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is dropped so the fragment does not hold the activity after detaching.
        mListener = null;
    }
}
