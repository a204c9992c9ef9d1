package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.j.everydaypodcast.R;

import java.util.List;

/**
 * Plain list adapter showing each item's toString() in the row's R.id.tvTitle.
 */
public class BaseListAdapter<T> extends ArrayAdapter<T> {

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, R.id.tvTitle, items);
    }
}
