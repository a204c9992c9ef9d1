/*
 * Hosts the library screen. When given the inflated view, it wraps the view in a LibraryViewImpl,
 * initializes it, and builds a LibraryPresenter over it; the presenter then handles option-menu
 * selections and content refreshes. Attaching requires the host activity to implement
 * FragmentInteractionListener and also asks the interstitial ad manager to show an ad. The
 * presenter exists from createPresenter until onDestroy, where it is told to clean up and then
 * dropped.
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
import com.j.everydaypodcast.presentation.presenter.LibraryPresenter;
import com.j.everydaypodcast.presentation.view.LibraryViewImpl;

public class LibraryFragment extends BaseFragment {

    private FragmentInteractionListener mListener;
    private LibraryPresenter mPresenter;

    public static LibraryFragment newInstance() {
        LibraryFragment fragment = new LibraryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LibraryFragment() {
        // Required empty public constructor
    }

    @Override
    protected void retrieveArguments() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_library;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so only the library menu's items
        // remain after inflation.
        menu.clear();
        inflater.inflate(R.menu.menu_library, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every option item is handed to the presenter, and its boolean answer is returned
        // unchanged.
        return mPresenter.handleOptionItemSelected(item);
    }

    @Override
    protected void createPresenter(View view) {
        LibraryPresenter.LibraryView libraryView = new LibraryViewImpl(view);
        // The view is initialized before the presenter is created and initialized over it.
        libraryView.initialize();
        mPresenter = new LibraryPresenter(getActivity(), libraryView);
        mPresenter.initialize();
    }

    @Override
    public int getToolbarColor() {
        return mDefaultColor;
    }

    @Override
    public String getTitle() {
        return "Library";
    }

    @Override
    public void setTitle() {
        getActivity().setTitle(getTitle());
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public void refresh() {
        // The presenter is null before createPresenter runs and after onDestroy, so a refresh in
        // either window does nothing.
        if(mPresenter != null) {
            mPresenter.notifyContentChanged();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // A host that does not implement FragmentInteractionListener fails here, with a
            // message naming the activity.
            mListener = (FragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentInteractionListener");
        }

        // The ad is requested on every attach, not only the first one.
        InterstitialAdManager.getInstance().showAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
        // handleDestroy runs before the reference is cleared, and the null check covers a fragment
        // destroyed before its presenter was created.
        if(mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
