package com.j.everydaypodcast.presentation.view.bindingadapter;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Describes the rows of a ListAdapter: the layout inflated for each row, whose root must implement
 * Bindable, and the child views whose clicks are reported separately.
 */
public class DefaultViewItemBinder<T> {
    private final int mLayoutRes;

    public DefaultViewItemBinder(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }

    @SuppressWarnings("unchecked")
    protected void onBindView(T item, RecyclerView.ViewHolder holder, int position) {
        ((Bindable<T>) holder.itemView).bind(item, position);
    }

    /**
     * Ids of child views whose clicks go to the adapter's ItemChildViewClickListener.
     */
    protected List<Integer> onBindClickToViews() {
        return Collections.emptyList();
    }
}
