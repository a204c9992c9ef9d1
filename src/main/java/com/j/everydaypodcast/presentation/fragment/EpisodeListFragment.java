package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.loader.ChannelEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.DownloadEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.FavoriteEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.PlaylistEpisodeLoader;
import com.j.everydaypodcast.presentation.presenter.EpisodeListPresenter;
import com.j.everydaypodcast.presentation.view.EpisodeListViewImpl;

/**
 * A list of episodes. The loader selector (a loader's Class.toString()) decides which episodes and
 * parentId is the channel or playlist id where the loader needs one, -1 otherwise.
 */
public class EpisodeListFragment extends BaseFragment {
    private static final String ARG_PARAM_TITLE = "EpisodeListFragment.TITLE";
    private static final String ARG_PARAM_LOADER_SELECTOR = "EpisodeListFragment.LOADER_SELECTOR";
    private static final String ARG_PARAM_PARENT_ID = "EpisodeListFragment.PARENT_ID";

    private String mLoaderSelector;
    private int mParentId;
    private EpisodeListPresenter mPresenter;

    public static EpisodeListFragment newInstance(String title, String loaderSelector, int parentId) {
        EpisodeListFragment fragment = new EpisodeListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_TITLE, title);
        args.putString(ARG_PARAM_LOADER_SELECTOR, loaderSelector);
        args.putInt(ARG_PARAM_PARENT_ID, parentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void retrieveArguments() {
        if (getArguments() != null) {
            mLoaderSelector = getArguments().getString(ARG_PARAM_LOADER_SELECTOR);
            mParentId = getArguments().getInt(ARG_PARAM_PARENT_ID);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_episode_list;
    }

    @Override
    protected void createPresenter(View root) {
        EpisodeListPresenter.EpisodeListView view = new EpisodeListViewImpl(root);
        view.initialize();
        mPresenter = new EpisodeListPresenter(getActivity(), view);
        // The no-argument initialize throws; the list needs its selector and parent id.
        mPresenter.initialize(mLoaderSelector, mParentId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A list on its own replaces the menu; a tab inside another screen adds to that screen's.
        if (getParentFragment() == null) {
            menu.clear();
        }
        inflater.inflate(R.menu.menu_episode_list, menu);

        // Each play-all item works only for its kind of list, so only the matching one is shown.
        int[] itemIds = {R.id.menu_item_play_all_playlist, R.id.menu_item_play_all_subscription,
                R.id.menu_item_play_all_favorites, R.id.menu_item_play_all_downloaded};
        Class<?>[] loaders = {PlaylistEpisodeLoader.class, ChannelEpisodeLoader.class,
                FavoriteEpisodeLoader.class, DownloadEpisodeLoader.class};
        for (int i = 0; i < itemIds.length; i++) {
            menu.findItem(itemIds[i]).setVisible(loaders[i].toString().equals(mLoaderSelector));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mPresenter != null ? mPresenter.handleOptionsItemSelected(item) : super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.handleResume();
        }
    }

    @Override
    public void refresh() {
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    /**
     * Read from the arguments, since the Navigator names the back stack entry before the
     * fragment is created.
     */
    @Override
    public String getTitle() {
        return getArguments() != null ? getArguments().getString(ARG_PARAM_TITLE) : null;
    }

    @Override
    public void setTitle() {
        // A tab or page inside another screen leaves that screen's title.
        if (getParentFragment() == null) {
            getActivity().setTitle(getTitle());
        }
    }

    @Override
    public int getToolbarColor() {
        return mDefaultColor;
    }

    /**
     * A playlist's episodes are opened from the playlist screen and go back to it.
     */
    @Override
    public boolean canBack() {
        return PlaylistEpisodeLoader.class.toString().equals(mLoaderSelector);
    }
}
