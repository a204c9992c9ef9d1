/*
 * Base for the screens that have presenters. onCreateView runs a fixed sequence: inflate the
 * subclass layout, bind the views, read the arguments, build the presenter, then set the title.
 * Because arguments are read before createPresenter, subclasses can pass argument values into
 * their presenter. On each resume the background is painted white. setToolbarColor pushes the
 * subclass colour to the Navigator, but only once the Navigator is set up.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.navigator.Navigator;

public abstract class BaseFragment extends Fragment {
    protected int mDefaultColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Kept as the primary theme colour, so subclasses can return it as their toolbar colour
        // when they have nothing more specific.
        mDefaultColor = getResources().getColor(R.color.colorPrimary);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int fragmentLayout = getFragmentLayout();
        View fragmentView = inflater.inflate(fragmentLayout, container, false);
        injectViews(fragmentView);

        // Must run before createPresenter, because presenters are built with the values read from
        // the arguments.
        retrieveArguments();
        createPresenter(fragmentView);
        setTitle();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackground();
    }

    public abstract void setTitle();

    public abstract String getTitle();

    public abstract int getToolbarColor();

    public abstract boolean canBack();

    protected abstract int getFragmentLayout();

    protected abstract void retrieveArguments();

    protected abstract void createPresenter(View fragmentView);

    /**
     * By default back is not consumed; subclasses return true when they have handled it
     * themselves.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void setBackground() {
        if (getView() == null) return;
        getView().setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    public void setToolbarColor() {
        int color = getToolbarColor();
        if (Navigator.getInstance().isSetup()) {
            Navigator.getInstance().setToolbarColor(color);
        }
    }

    public String getBackStackName() {
        // Combines the class name and the title. A ChangePagerFragment, for example, gives its
        // full class name followed by "#Channel".
        return this.getClass().getName() + '#' + getTitle();
    }

    public void refresh() {

    }

    private void injectViews(View source) {
        ButterKnife.bind(this, source);
    }
}
