/*
 * Hosts the main podcast screen. The view wrapper is initialized with the child fragment manager,
 * and then a MainPresenter is built over it and initialized. Menu selections go to the presenter
 * while one exists. Before each menu display, the filter submenu's check marks are matched to the
 * episode filter option saved in default shared preferences. In onDestroy the presenter is told to
 * clean up and is then dropped.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.presenter.MainPresenter;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.MainViewImpl;

public class MainFragment extends BaseFragment {

    private MainPresenter mPresenter;

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    protected void retrieveArguments() {

    }
    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected void createPresenter(View view) {
        MainViewImpl mainView = new MainViewImpl(view);
        // The view is initialized with this fragment's child fragment manager before the presenter
        // receives it.
        mainView.initialize(getChildFragmentManager());
        mPresenter = new MainPresenter(getActivity(), mainView);
        mPresenter.initialize();
    }

    @Override
    public int getToolbarColor() {
        return mDefaultColor;
    }

    @Override
    public String getTitle() {
        return "English Podcast";
    }

    @Override
    public void setTitle() {
        getActivity().setTitle(getTitle());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem filterMenuItem = menu.findItem(R.id.menu_group_filter);
        // The filter group may be absent from the current menu, and in that case the menu is left
        // as it is.
        if (filterMenuItem != null) {
            SubMenu subMenu = filterMenuItem.getSubMenu();
            if (subMenu != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The saved value is compared with menu item ids, so it has to hold an item id;
                // when nothing is saved, it reads as 0.
                int filterOption = sharedPreferences.getInt(Helper.s(getActivity(), R.string.pref_key_episode_filter_option), 0);

                int subMenuItemSize = subMenu.size();
                boolean checkedSomething = false;
                // Every item's check state is set explicitly, which clears any earlier check mark.
                // For example, if the saved value equals the second item's id, only the second
                // item ends up checked.
                for (int i = 0; i < subMenuItemSize; i++) {
                    MenuItem menuItem = subMenu.getItem(i);
                    if (menuItem != null) {
                        boolean checked = menuItem.getItemId() == filterOption;
                        menuItem.setChecked(checked);

                        if (checked) {
                            checkedSomething = true;
                        }
                    }
                }

                // Fall back to the last option when the saved one is not in the menu
                if (!checkedSomething) {
                    subMenu.getItem(subMenuItemSize - 1).setChecked(true);
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before createPresenter runs, or after onDestroy, the default handling applies instead.
        return mPresenter != null ? mPresenter.handleOptionsItemSelected(item) : super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public boolean canBack() {
        return false;
    }
}
