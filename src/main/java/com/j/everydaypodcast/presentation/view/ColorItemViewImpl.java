/*
 * Shows one selectable color as a circular button. renderColor paints the button with the color
 * and, when mark is set, shows the selected-mark drawable on it; clicks go to whichever listener
 * the presenter hooks.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.presentation.component.CircleColorizedImageButton;
import com.j.everydaypodcast.presentation.presenter.ColorItemPresenter;

/**
 * Color item view
 */
public class ColorItemViewImpl extends ColorItemPresenter.ColorItemView {

    @BindView(R.id.ibColorItem)
    CircleColorizedImageButton mColorItem;

    public ColorItemViewImpl(View rootView) {
        super(rootView);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void renderColor(Color color, boolean mark) {
        // A null color leaves the button unchanged.
        if (color == null) return;
        mColorItem.setColor(color.getColor());
        if (mark) {
            mColorItem.setImageResource(R.drawable.ic_selected_mark);
        }
    }

    @Override
    public void hookClickListener(View.OnClickListener clickListener) {
        // The listener is set directly on the button, so a later call replaces an earlier one.
        mColorItem.setOnClickListener(clickListener);
    }
}
