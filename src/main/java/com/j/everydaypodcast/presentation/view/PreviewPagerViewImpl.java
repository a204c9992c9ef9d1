/*
 * Shows episode previews in a swipeable pager and reports which episode is on screen.
 * renderPreview builds a PreviewPageViewAdapter on its first call and afterwards only swaps that
 * adapter's data. The page change listener installed by initialize and both renderPreview paths
 * pass the current index and its episode to the listener set through hookOnPageSelectedListener.
 * renderOnPageSelected works the other way, telling the page fragment at a position that it is now
 * selected.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.component.EndlessViewPager;
import com.j.everydaypodcast.presentation.fragment.PreviewPageFragment;
import com.j.everydaypodcast.presentation.presenter.PreviewPagerPresenter;
import com.j.everydaypodcast.presentation.view.adapter.PreviewPageViewAdapter;

import java.util.List;

public class PreviewPagerViewImpl extends PreviewPagerPresenter.PreviewPagerView {
    /**
     * Kept only to hand to the adapter when renderPreview first creates it.
     */
    private FragmentManager mFragmentManager;

    @BindView(R.id.pager)
    EndlessViewPager mPager;

    private PreviewPagerPresenter.OnPageSelectedListener mOnPageSelectedListener;

    public PreviewPagerViewImpl(FragmentManager fm, View root) {
        super(root);
        this.mFragmentManager = fm;
    }

    @Override
    public void renderPreview(PreviewPagerPresenter presenter, List<Episode> episodes, int selectedEpisodeId, int pageSize) {
        // Whether the pager already has an adapter decides the path: none means this is the first
        // render.
        PreviewPageViewAdapter adapter = (PreviewPageViewAdapter) mPager.getAdapter();
        if (adapter == null) {
            adapter = new PreviewPageViewAdapter(mFragmentManager,
                    presenter);
            adapter.setDataList(episodes);
            adapter.setPageSize(pageSize);
            mPager.setAdapter(adapter);
            // Converts the requested episode id into a page index so the pager opens on that
            // episode rather than on page zero.
            int selectedIndex = adapter.getEpisodeIndex(selectedEpisodeId);
            mPager.setCurrentItem(selectedIndex);
            final PreviewPageViewAdapter newAdapter = adapter;
            // The initial page is reported after 500 ms. The lambda reads mOnPageSelectedListener
            // when it runs, so a listener hooked within that delay still gets the call. A negative
            // index is not reported.
            MainThreadImpl.getInstance().postDelay(() -> {
                if (mOnPageSelectedListener != null) {
                    if (selectedIndex >= 0) {
                        mOnPageSelectedListener.onPageSelected(selectedIndex, newAdapter.getEpisode(selectedIndex));
                    }
                }
            }, 500);

        } else {
            // Later calls keep the existing adapter and pager position, replace the episodes, and
            // report the current page again right away; pageSize is not applied on this path.
            adapter.setDataList(episodes);
            if (mOnPageSelectedListener != null)
                mOnPageSelectedListener.onPageSelected(mPager.getCurrentItem(), adapter.getEpisode(mPager.getCurrentItem()));
        }
    }

    @Override
    public void renderOnPageSelected(int position) {
        PreviewPageViewAdapter adapter = (PreviewPageViewAdapter) mPager.getAdapter();
        // Nothing can be forwarded before renderPreview has attached an adapter.
        if (adapter == null) return;

        // The adapter's item at the position is cast to PreviewPageFragment; a null item is
        // skipped.
        PreviewPageFragment fragment = (PreviewPageFragment) adapter.getItem(position);
        if (fragment == null) return;

        fragment.onPageSelected();
    }

    @Override
    public void hookOnPageSelectedListener(PreviewPagerPresenter.OnPageSelectedListener listener) {
        this.mOnPageSelectedListener = listener;
    }


    @Override
    public void hookOnLoadMoreListener(EndlessViewPager.OnLoadMoreListener listener) {
        mPager.setLoadMoreListener(listener);
    }

    @Override
    public void initialize() {
        // mPager must already be bound when this runs.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is read back from the pager, then paired with the adapter's episode at
                // that index; nothing is sent while no adapter is set.
                int currentIndex = mPager.getCurrentItem();
                if (mOnPageSelectedListener != null) {
                    PreviewPageViewAdapter adapter = (PreviewPageViewAdapter) mPager.getAdapter();
                    if (adapter == null) return;
                    mOnPageSelectedListener.onPageSelected(currentIndex, adapter.getEpisode(currentIndex));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
