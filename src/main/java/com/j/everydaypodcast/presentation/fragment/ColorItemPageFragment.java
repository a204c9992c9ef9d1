/*
 * One circle of the color chooser pager. newInstance stores the color as its int value, plus its
 * position and whether it starts selected. retrieveArguments turns the int back into a new Color,
 * and createPresenter hands all three values with the view to the presenter. The presenter is
 * released in onDestroy. The title and toolbar hooks return empty or zero values.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.presentation.presenter.ColorItemPresenter;
import com.j.everydaypodcast.presentation.view.ColorItemViewImpl;

/**
 * One color circle of the color chooser pager. A click reports its position on the "color_pager"
 * bus.
 */
public class ColorItemPageFragment extends BaseFragment {
    private static final String ARG_PARAM_COLOR = "ColorItemPageFragment.COLOR";
    private static final String ARG_PARAM_POSITION = "ColorItemPageFragment.POSITION";
    private static final String ARG_PARAM_SELECTED = "ColorItemPageFragment.SELECTED";

    private Color mColor;
    private int mPosition;
    private boolean mIsSelected;
    private ColorItemPresenter mPresenter;

    public static ColorItemPageFragment newInstance(Color color, int position, boolean isSelected) {
        ColorItemPageFragment fragment = new ColorItemPageFragment();
        Bundle args = new Bundle();
        // Only the int value travels in the bundle, so the page later works with a new Color built
        // from it. A null color throws here.
        args.putInt(ARG_PARAM_COLOR, color.getColor());
        args.putInt(ARG_PARAM_POSITION, position);
        args.putBoolean(ARG_PARAM_SELECTED, isSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void retrieveArguments() {
        if (getArguments() != null) {
            // Missing arguments leave mColor null, the position 0 and the circle unselected.
            mColor = new Color(getArguments().getInt(ARG_PARAM_COLOR));
            mPosition = getArguments().getInt(ARG_PARAM_POSITION);
            mIsSelected = getArguments().getBoolean(ARG_PARAM_SELECTED);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_color_item_page;
    }

    @Override
    protected void createPresenter(View root) {
        ColorItemPresenter.ColorItemView view = new ColorItemViewImpl(root);
        view.initialize();
        // The starting selection is fixed from the arguments. This fragment has no method that
        // changes it later.
        mPresenter = new ColorItemPresenter(getActivity(), view, mColor, mPosition, mIsSelected);
        mPresenter.initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if createPresenter never ran. Clearing it keeps handleDestroy from
        // running twice.
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    /**
     * Keeps the chooser's own background behind the circle.
     */
    @Override
    public void setBackground() {
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public int getToolbarColor() {
        // 0 here, rather than the inherited default color that the list screens return.
        return 0;
    }

    @Override
    public void setTitle() {
    }

    @Override
    public String getTitle() {
        return "";
    }
}
