package com.j.everydaypodcast.presentation.fragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.presenter.PlayerControlNavigationPresenter;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.PlayerControlNavigationView;
import com.j.everydaypodcast.presentation.view.PlayerControlView;

public class PlayerControlNavigationFragment extends BaseFragment
{

	private PlayerControlNavigationPresenter mPresenter;

    private DrawerLayout mDrawerLayout;



	public PlayerControlNavigationFragment() {
	}

	/**
	 * Takes no arguments, so the instance needs no Bundle.
	 */
	public static PlayerControlNavigationFragment newInstance() {
		return new PlayerControlNavigationFragment();
	}

    @Override
    protected void retrieveArguments() {

    }

	@Override
    protected int getFragmentLayout()
	{
		return R.layout.fragment_player_control;
	}

	@Override
	protected void createPresenter(View root)
	{
		PlayerControlView view = new PlayerControlNavigationView(root);
		view.initialize();
		mPresenter = new PlayerControlNavigationPresenter(getActivity(), view);
		mPresenter.initialize();

		// The tips check runs 1000 ms later on the main thread, so it reads the playing-list count
		// at that moment rather than at view creation, and only while this fragment is still attached.
		MainThreadImpl.getInstance().postDelay(new Runnable() {
			@Override
			public void run() {
				if(isAdded()) {
					checkAndShowTips();
				}
			}
		}, 1000);
	}

	// Shows the hint about reordering items once, until the user has dismissed it
	private void checkAndShowTips()
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A missing key reads as false, so the hint keeps appearing until this preference holds
		// true. The same key is handed to MessageFragment below.
		boolean userLearntOderItems = sp.getBoolean(Helper.s(getActivity(), R.string.pref_key_user_learnt_order_items), false);
		FragmentManager fm = getChildFragmentManager();
		int count = PlayingListFactory.getInstance().getCount();
		// An empty playing list has nothing to reorder, so no hint is shown.
		if(count > 0 && !userLearntOderItems)
		{
			MessageFragment messageFragment = MessageFragment.newInstance(
					Helper.s(getActivity(), R.string.msg_learn_order_items),
					R.string.pref_key_user_learnt_order_items);
			// replace, not add, with the "MESSAGE" tag keeps at most one message in the container
			// if this runs again. State loss is allowed, so a check after the app was left still
			// shows it.
			fm.beginTransaction()
					.replace(R.id.messageContainer, messageFragment, "MESSAGE")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
		}
	}

    @Override
    public boolean onBackPressed()
    {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is null if createPresenter never ran. Clearing it makes a second call do
        // nothing.
        if(mPresenter != null) {
			mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public boolean canBack()
    {
        // This screen never handles back itself.
        return false;
    }

    @Override
    public int getToolbarColor() {
        return 0;
    }

    @Override
    public void setTitle()
    {

    }

    @Override
    public void setBackground()
    {

    }

    @Override
    public String getTitle()
    {
        return "Player Control";
    }

}
