/*
 * Shows recommended content. It builds a view on the root and a presenter that takes the activity
 * cast to BaseActivity, so the host must be one. The presenter is not stored, so no menu, refresh
 * or destroy call is forwarded to it from here. Attaching checks that the host implements
 * FragmentInteractionListener, and detaching drops that reference.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.activity.BaseActivity;
import com.j.everydaypodcast.presentation.presenter.RecommendedPresenter;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.RecommendedViewImpl;

/**
 * Fragment showing recommended content.
 * Activities that contain this fragment must implement the
 * {@link FragmentInteractionListener} interface.
 */
public class RecommendedFragment extends BaseFragment
{

    private FragmentInteractionListener mListener;



	public RecommendedFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment RecommendedFragment.
	 */
	public static RecommendedFragment newInstance()
	{
		RecommendedFragment fragment = new RecommendedFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The menu is cleared so no options from the previous screen remain; this screen adds none
		// of its own.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override protected void retrieveArguments()
	{

	}

	@Override protected int getFragmentLayout()
	{
		return R.layout.fragment_recommended;
	}

	@Override protected void createPresenter(View root)
	{
		RecommendedViewImpl view = new RecommendedViewImpl(root);

		if(view instanceof BaseView)
			view.initialize();

		// The cast throws ClassCastException if the host is not a BaseActivity, and the presenter
		// is held only by what it registers itself.
		new RecommendedPresenter((BaseActivity)getActivity(), view);
	}

	@Override public boolean canBack()
	{
		return false;
	}

	@Override public String getTitle()
	{
		return "Recommended";
	}

	@Override public void setTitle()
	{
		getActivity().setTitle("Recommended");
	}

	@Override public int getToolbarColor()
	{
		return mDefaultColor;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here with a ClassCastException that names the
            // activity.
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means the fragment stops holding the activity once detached.
        mListener = null;
    }
}
