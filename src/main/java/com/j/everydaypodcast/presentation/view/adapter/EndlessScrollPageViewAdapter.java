package com.j.everydaypodcast.presentation.view.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for a list that grows page by page: each list given to setDataList is one loaded
 * page and is appended to the items already paged. getItem returns the page fragment the pager
 * holds for a position, so callers can reach the page on screen.
 */
public abstract class EndlessScrollPageViewAdapter<T> extends FragmentStatePagerAdapter {

    protected List<T> mDataList = new ArrayList<>();
    private int mPageSize;
    private SparseArray<Fragment> mPages = new SparseArray<>();

    public EndlessScrollPageViewAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setDataList(List<T> dataList) {
        for (T item : dataList) {
            if (!mDataList.contains(item)) {
                mDataList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Number of items the loader delivers per page.
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public abstract Fragment getPage(int position, T item);

    @Override
    public Fragment getItem(int position) {
        Fragment page = mPages.get(position);
        return page != null ? page : getPage(position, mDataList.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        mPages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mPages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }
}
