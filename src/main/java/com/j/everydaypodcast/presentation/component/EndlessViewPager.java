/*
 * Pages through an adapter and asks for more data as the user nears its end. An internal page
 * listener is installed on the ViewPager and forwards every callback to the listener a client
 * sets. On each page selection it also decides whether to request the next data page. A loading
 * flag blocks further requests until the adapter count grows past the count recorded at the last
 * completed load.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EndlessViewPager extends ViewPager {
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnPageChangeListener mClientOnPageChanged;
    private int mPreviousTotalCount;
    private int mCurrentPageData;
    /**
     * A load is requested once the selected position is within this many pages of the adapter's
     * count.
     */
    private int mPageBeforeLoadMore = 3;
    private boolean mIsLoading;

    public EndlessViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // Calls super because the overridden setter would only store the listener as the client
        // one.
        super.setOnPageChangeListener(mOnPageChangeListener);
    }

    public void setLoadMoreListener(OnLoadMoreListener l) {
        mOnLoadMoreListener = l;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        // Keeps the internal listener installed; the client listener receives forwarded callbacks
        // instead.
        mClientOnPageChanged = onPageChangeListener;
    }

    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(mClientOnPageChanged != null) {
                mClientOnPageChanged.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if(getAdapter() == null) {
                return;
            }
            // Example: with 10 pages, selecting position 7 meets 7 + 3 >= 10 and requests data
            // page mCurrentPageData + 1; once the adapter has 20 pages, the next selection clears
            // the flag and advances mCurrentPageData.
            if(mIsLoading && mPreviousTotalCount < getAdapter().getCount()) {
                mIsLoading = false;
                mPreviousTotalCount = getAdapter().getCount();
                mCurrentPageData++;
            }
            if(!mIsLoading && (position + mPageBeforeLoadMore) >= getAdapter().getCount()) {
                // With no load listener the flag stays false, so the check repeats on later
                // selections.
                if (mOnLoadMoreListener != null) {
                    mIsLoading = true;
                    mOnLoadMoreListener.onLoadMore(mCurrentPageData + 1);
                }
            }
            if(mClientOnPageChanged != null) {
                mClientOnPageChanged.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(mClientOnPageChanged != null) {
                mClientOnPageChanged.onPageScrollStateChanged(state);
            }
        }
    };

    public interface OnLoadMoreListener {
        void onLoadMore(int loadCount);
    }
}
