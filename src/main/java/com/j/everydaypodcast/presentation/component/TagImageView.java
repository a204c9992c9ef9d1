/*
 * Image view that shows a tag color as its plain background; setTagColor takes a color int and
 * sets it with setBackgroundColor.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Small tag marking a group with its color.
 */
public class TagImageView extends AppCompatImageView {

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagColor(int color) {
        setBackgroundColor(color);
    }
}
