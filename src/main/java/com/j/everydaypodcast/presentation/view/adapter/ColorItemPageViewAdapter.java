/*
 * Holds a private copy of the color list, the selected index (-1 means none) and a page width
 * fraction. getItem builds each page from its color, its position and whether it is the selected
 * one. setColorList, setSelectedIndex and addNewPickedColor change this state and then notify the
 * pager.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.presentation.fragment.ColorItemPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of color circles, several per screen (setPageWidth). The selected circle carries a mark;
 * pages are rebuilt whenever the list or the selection changes.
 */
public class ColorItemPageViewAdapter extends FragmentStatePagerAdapter {

    private List<Color> mColorList;
    private int mSelectedIndex = -1;
    private float mPageWidth = 1f;

    public ColorItemPageViewAdapter(FragmentManager fragmentManager, List<Color> colorList) {
        super(fragmentManager);
        // Copying means later changes to the caller's list do not reach the pager, and add at
        // index 0 works even on a list the caller cannot modify.
        mColorList = new ArrayList<>(colorList);
    }

    public void setPageWidth(float pageWidth) {
        mPageWidth = pageWidth;
    }

    public void setColorList(List<Color> colorList) {
        mColorList = new ArrayList<>(colorList);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Notifying rebuilds every page, so both the old and the new selected circle redraw.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Returns null while nothing is selected.
     */
    public Color getSelectedColor() {
        // This is also null when the index is past the end, for example index 5 in a list of three
        // colors.
        if (mSelectedIndex >= 0 && mSelectedIndex < mColorList.size()) {
            return mColorList.get(mSelectedIndex);
        }
        return null;
    }

    /**
     * A color from the picker goes first in the list.
     */
    public void addNewPickedColor(Color color) {
        // Every existing color moves one position later; for example, the color that was at 0 is
        // now at 1.
        mColorList.add(0, color);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ColorItemPageFragment.newInstance(mColorList.get(position), position,
                position == mSelectedIndex);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages, which is
        // how the selection mark moves and how new colors appear.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Every page gets the same fraction; at 0.2, five circles fit across the pager.
        return mPageWidth;
    }

    @Override
    public int getCount() {
        return mColorList.size();
    }
}
