package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;

import com.j.everydaypodcast.data.model.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for a list that grows page by page: each list given to setList is one loaded page and
 * is appended to the rows already shown, until resetDataList starts over. Items already shown are
 * not added twice. The rows are kept in the sorter's order when one is set.
 */
public abstract class EndlessScrollViewAdapter<T extends BaseModel> extends ViewAdapter<T> {

    private AdapterSorter mSorter;
    private int mPageSize;

    public EndlessScrollViewAdapter(Context context, int layoutId, List<T> dataList) {
        super(context, layoutId, dataList);
    }

    public void setSorter(AdapterSorter sorter) {
        mSorter = sorter;
    }

    /**
     * Number of items the loader delivers per page.
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public void setList(List<T> dataList) {
        if (mDataList == null) {
            super.setList(new ArrayList<>());
        }
        addItems(dataList);
    }

    /**
     * Number of data rows.
     */
    public int getRealCount() {
        return mDataList.size();
    }

    public void resetDataList() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        addItems(Collections.singletonList(item));
    }

    public void addItems(Collection<T> items) {
        for (T item : items) {
            if (!mDataList.contains(item)) {
                mDataList.add(item);
            }
        }
        if (mSorter != null) {
            Collections.sort(mDataList, mSorter);
        }
        notifyDataSetChanged();
    }

    public void setItem(T item, int position) {
        mDataList.set(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        mDataList.remove(item);
        notifyDataSetChanged();
    }

    public void removeItems(Collection<T> items) {
        mDataList.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when the item is not shown.
     */
    public int getPositionFor(T item) {
        return mDataList.indexOf(item);
    }

    /**
     * Order of the rows, for example newest first.
     */
    public abstract class AdapterSorter implements Comparator<T> {
    }
}
