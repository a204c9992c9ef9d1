/*
 * Shows episodes in a list inside a pull-to-refresh layout, with an empty view and a loading
 * overlay, and passes user actions to listeners the presenter hooks in. initialize must run after
 * the view fields are bound and before any render or item call, because it creates the adapter
 * that getItems and onItemsDeleted use directly. Each list change is delegated to
 * EpisodeViewAdapter and then shows the empty view only when the adapter's real count is zero.
 * Download and playing updates find the episode's position through the adapter, change the stored
 * Episode, and repaint just that row through its view holder, and only when the row is on screen.
 */
package com.j.everydaypodcast.presentation.view;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.component.EndlessScrollListener;
import com.j.everydaypodcast.presentation.presenter.EpisodeCAB;
import com.j.everydaypodcast.presentation.presenter.EpisodeListPresenter;
import com.j.everydaypodcast.presentation.view.adapter.EpisodeViewAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EpisodeListViewImpl extends EpisodeListPresenter.EpisodeListView {

    /**
     * These four fields are filled by EpisodeListViewImpl_ViewBinding; each lookup is required, so
     * a layout without one of these ids fails when the view is bound.
     */
    @BindView(android.R.id.list)
    AbsListView mList;

    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    @BindView(R.id.loadingOverlay)
    View mLoading;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The same instance is set on mList in initialize; getItems and onItemsDeleted use this field,
     * while the other methods read the adapter back from mList.
     */
    private EpisodeViewAdapter adapter;
    /**
     * Null until setOnPopupMenuItemClickListener runs; until then popup clicks are reported as
     * unhandled.
     */
    private OnPopupMenuItemClickListener mMenuItemClickListener;

    /**
     * One listener shared by all rows; only the options button opens the per-row popup menu, and
     * clicks on any other id are ignored.
     */
    private View.OnClickListener mOnClickListener = (view) -> {
        if (view.getId() == R.id.ibOptions) {
            showPopupMenu(view);
        }
    };

    public EpisodeListViewImpl(View container) {
        super(container);
    }

    @Override
    public void initialize() {
        mSwipeRefreshLayout
                .setColorSchemeResources(R.color.colorGreen, R.color.colorYellow,
                        R.color.colorPrimary, R.color.colorPrimaryDark);

        // Starts empty so the list has an adapter before any data arrives; renderEpisodes later
        // replaces the contents.
        adapter = new EpisodeViewAdapter(getContext(),
                R.layout.list_item_episode, new ArrayList<>());
        // The adapter receives mOnClickListener here, which is how options-button clicks reach
        // showPopupMenu.
        adapter.hookListener(mOnClickListener);
        mList.setAdapter(adapter);
    }

    @Override
    public void renderEpisodes(List<Episode> episodes, int pageSize) {
        adapter.setPageSize(pageSize);
        adapter.setList(episodes);
        // The empty view is shown only when the adapter's real count is zero and hidden otherwise;
        // every method that changes the list repeats this check.
        mEmptyView.setVisibility(adapter.getRealCount() > 0 ? View.GONE : View.VISIBLE);

        // Stops the pull-to-refresh spinner whenever data is rendered, so a refresh ends when its
        // results arrive.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void resetDataList() {
        // Reads the adapter back from mList; before initialize it is null, and this method and the
        // other item methods below do nothing.
        EpisodeViewAdapter adapter = (EpisodeViewAdapter) mList.getAdapter();

        if (adapter != null) {
            adapter.resetDataList();

            mEmptyView.setVisibility(adapter.getRealCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void removeItem(Episode episode) {
        EpisodeViewAdapter adapter = (EpisodeViewAdapter) mList.getAdapter();

        if (adapter != null) {
            adapter.removeItem(episode);

            mEmptyView.setVisibility(adapter.getRealCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void removeItems(List<Episode> episodes) {
        EpisodeViewAdapter adapter = (EpisodeViewAdapter) mList.getAdapter();

        if (adapter != null) {
            adapter.removeItems(episodes);

            mEmptyView.setVisibility(adapter.getRealCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void addItem(Episode episode) {
        EpisodeViewAdapter adapter = (EpisodeViewAdapter) mList.getAdapter();

        if (adapter != null) {
            adapter.addItem(episode);

            mEmptyView.setVisibility(adapter.getRealCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setItem(Episode episode, int position) {
        EpisodeViewAdapter adapter = (EpisodeViewAdapter) mList.getAdapter();

        if (adapter != null) {
            adapter.setItem(episode, position);

            mEmptyView.setVisibility(adapter.getRealCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void addItems(List<Episode> episodes) {
        EpisodeViewAdapter adapter = (EpisodeViewAdapter) mList.getAdapter();

        if (adapter != null) {
            adapter.addItems(episodes);

            mEmptyView.setVisibility(adapter.getRealCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setItemListener(AdapterView.OnItemClickListener onItemClickListener) {
        mList.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener onPopupMenuItemClickListener) {
        mMenuItemClickListener = onPopupMenuItemClickListener;
    }

    @Override
    public void setFactorySelector(String selector) {
        mEmptyView.setMessageFactory(selector);
    }

    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void updateDownloadProgress(Episode episode, int percent) {
        if (episode == null ||
                (mList.getAdapter() == null ||
                        (mList.getAdapter() != null && mList.getAdapter().getCount() == 0))) {
            return;
        }

        // A negative position means the episode is not in the adapter, and the update is dropped.
        int position = findEpisodePosition(episode);
        if (position < 0) {
            return;
        }

        Timber.d("Download percent %d", percent);

        // The percent is written to the adapter's stored Episode rather than the passed one, so
        // the stored item keeps the value even while its row is off screen.
        Episode targetEpisode = (Episode) mList.getAdapter().getItem(position);
        targetEpisode.setDownloadPercent(percent);

        // Off-screen rows give a null view and are not repainted here; only a visible row with a
        // view-holder tag is updated in place.
        View updateView = getUpdateView(episode, position);
        if (updateView != null) {
            EpisodeViewAdapter.EpisodeViewHolder episodeViewHolder = getViewHolder(updateView);

            if (episodeViewHolder != null) {
                episodeViewHolder.setDownloadProgress(targetEpisode);
            }
        }
    }

    @Override
    public void updatePlayingProgress(Episode episode, float progress, long leftTime) {
        if ((episode == null && mList.getAdapter() == null) ||
                (mList.getAdapter() != null && mList.getAdapter().getCount() == 0)) {
            return;
        }

        int position = findEpisodePosition(episode);
        if (position < 0) {
            return;
        }

        // The time left and state 1 are stored on the adapter's item before the visible row is
        // repainted.
        Episode targetEpisode = (Episode) mList.getAdapter().getItem(position);
        targetEpisode.setDurationLeft(leftTime);
        targetEpisode.setState(1);

        View updateView = getUpdateView(episode, position);
        if (updateView != null) {
            EpisodeViewAdapter.EpisodeViewHolder episodeViewHolder = getViewHolder(updateView);
            if (episodeViewHolder != null) {
                episodeViewHolder.setDurationLeft(targetEpisode);

                // The progress fraction is only pushed to the visible row's holder; it is not
                // stored on the Episode.
                episodeViewHolder.setPlayingProgress(progress);
            }
        }
    }

    @Override
    public void updateDonePlaying(Episode episode) {
        if ((episode == null && mList.getAdapter() == null) ||
                (mList.getAdapter() != null && mList.getAdapter().getCount() == 0)) {
            return;
        }

        int position = findEpisodePosition(episode);
        if (position < 0) {
            return;
        }

        Episode targetEpisode = (Episode) mList.getAdapter().getItem(position);
        // Only the stored item's state changes to 2; this method repaints no row.
        targetEpisode.setState(2);
    }

    @Override
    public void hookEndlessScrollListener(EndlessScrollListener endlessScrollListener) {
        // An AbsListView holds one scroll listener, so this replaces any listener set earlier.
        mList.setOnScrollListener(endlessScrollListener);
    }

    @Override
    public void hookContextualActionBarListener(EpisodeCAB modeListener) {
        // In modal multi-choice mode a long press starts the contextual action bar driven by
        // modeListener. getItems reads the positions it checks.
        mList.setMultiChoiceModeListener(modeListener);
        mList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
    }

    @Override
    public void hookSwipeRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public List<Episode> getItems() {
        // getCheckedItemPositions is null while the choice mode is none, so
        // hookContextualActionBarListener must run before this. Each adapter position is tested in
        // order; for example, with positions 0 and 2 checked in a four-item list, items 0 and 2
        // are returned in that order.
        SparseBooleanArray selected = mList.getCheckedItemPositions();
        List<Episode> selectedEpisodes = new ArrayList<>();

        for (int i = 0; i < adapter.getCount(); i++){
            if (selected.get(i)) {
                selectedEpisodes.add(adapter.getItem(i));
            }
        }

        return selectedEpisodes;
    }

    @Override
    public void onItemsDeleted(List<Integer> positions) {
        // Returns quietly if initialize has not yet created the adapter; otherwise the whole list
        // is redrawn.
        if (adapter == null) return;

        adapter.notifyDataSetChanged();
    }

    private void showPopupMenu(View menuView) {
        // The options button carries its row position as an Integer tag; the cast throws if the
        // tag is missing or of another type.
        int position = (int) menuView.getTag();
        final Episode selectedEpisode = (Episode) mList.getAdapter().getItem(position);

        // The theme wrapper gives the popup the AppTheme_PopupMenu style rather than the
        // surrounding theme.
        Context wrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);

        PopupMenu popupMenu = new PopupMenu(wrapper, menuView);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_episode, popupMenu.getMenu());

        // The episode and position are captured when the menu opens, so the listener gets the row
        // that was tapped; with no listener the click is reported as unhandled.
        popupMenu.setOnMenuItemClickListener((MenuItem menuItem) -> {
            if (mMenuItemClickListener != null) {
                return mMenuItemClickListener.onMenuItemClick(menuItem, selectedEpisode, position);
            }

            return false;
        });

        popupMenu.show();
    }

    /**
     * Child views exist only for visible rows, so the adapter position is shifted by the first
     * visible position. For example, with rows 10 to 17 visible, position 12 maps to child 2, and
     * position 20 gives null.
     */
    private View getUpdateView(Episode episode, int position) {
        if (position < 0) {
            return null;
        }

        int firstVisiblePos = mList.getFirstVisiblePosition();
        int lastVisiblePos = mList.getLastVisiblePosition();

        View updateView = null;
        if (position >= firstVisiblePos && position <= lastVisiblePos) {
            int itemWantUpdatePos = position - firstVisiblePos;
            updateView = mList.getChildAt(itemWantUpdatePos);
        }

        return updateView;
    }

    /**
     * The row's tag must be its view holder; a missing or different tag gives null, and the caller
     * skips the repaint.
     */
    private EpisodeViewAdapter.EpisodeViewHolder getViewHolder(View view) {
        EpisodeViewAdapter.EpisodeViewHolder episodeViewHolder = null;

        if (view != null && view.getTag() != null &&
                view.getTag() instanceof EpisodeViewAdapter.EpisodeViewHolder) {
            episodeViewHolder = (EpisodeViewAdapter.EpisodeViewHolder) view.getTag();
        }

        return episodeViewHolder;
    }

    /**
     * Gives -1 when the list has no adapter, otherwise whatever the adapter's getPositionFor
     * reports.
     */
    private int findEpisodePosition(Episode episode) {
        EpisodeViewAdapter adapter = (EpisodeViewAdapter) mList.getAdapter();
        return adapter == null ? -1 : adapter.getPositionFor(episode);
    }
}
