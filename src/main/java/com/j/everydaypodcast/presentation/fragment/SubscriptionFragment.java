/*
 * Shows the subscription screen: it builds a SubscriptionsViewImpl around the inflated layout and
 * hands it to a SubscriptionPresenter, which then handles menu actions, refreshes and teardown.
 * The fragment needs its host activity to implement FragmentInteractionListener and shows an
 * interstitial ad each time it attaches. The presenter exists only between createPresenter and
 * onDestroy, so the methods that can run outside that window check it for null first.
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
import com.j.everydaypodcast.presentation.presenter.SubscriptionPresenter;
import com.j.everydaypodcast.presentation.view.SubscriptionsViewImpl;

public class SubscriptionFragment extends BaseFragment {
    private FragmentInteractionListener mListener;
    private SubscriptionPresenter mPresenter;

    /**
     * Attaches an empty argument Bundle, so retrieveArguments has nothing to read.
     */
    public static SubscriptionFragment newInstance() {
        SubscriptionFragment fragment = new SubscriptionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so inflating this screen's menu does
        // not add to them.
        menu.clear();
        inflater.inflate(R.menu.menu_subscription, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu click goes to the presenter, so menu behaviour lives in SubscriptionPresenter
        // and not here.
        return mPresenter.handleOnOptionsItemSelected(item);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_subscription;
    }

    @Override
    protected void retrieveArguments() {

    }

    @Override
    protected void createPresenter(View view) {
        // The view is initialized before the presenter is built, so the presenter's own initialize
        // call works on a view that is already set up.
        SubscriptionsViewImpl subscriptionsViewImpl = new SubscriptionsViewImpl(view);
        subscriptionsViewImpl.initialize();
        mPresenter = new SubscriptionPresenter(getActivity(), subscriptionsViewImpl);
        mPresenter.initialize();
    }

    @Override
    public int getToolbarColor() {
        return mDefaultColor;
    }

    @Override
    public void setTitle() {
        // getActivity() returns null while the fragment is detached, and the check skips setting
        // the title in that case.
        if (getActivity() != null) {
            getActivity().setTitle("Subscription");
        }
    }

    @Override
    public String getTitle() {
        return "Subscription";
    }

    @Override
    public void refresh() {
        // Can run before createPresenter or after onDestroy, when mPresenter is null, so the call
        // is skipped then.
        if (mPresenter != null) {
            mPresenter.notifyContentChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The catch turns a bare cast failure into one whose message names the activity and the
        // interface it lacks.
        try {
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException ignored) {
            throw new ClassCastException(activity.toString() + " must implement FragmentInteractionListener");
        }

        InterstitialAdManager.getInstance().showAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
        // The presenter gets handleDestroy before the reference is dropped, and setting it to null
        // makes later refresh calls do nothing.
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public boolean canBack() {
        return false;
    }
}
