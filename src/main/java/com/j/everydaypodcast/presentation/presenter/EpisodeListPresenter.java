/*
 * Drives a paged list of episodes: initialize picks an episode loader by a selector string and
 * parent id, hands it to the activity's support LoaderManager, and passes each loaded result to
 * the abstract EpisodeListView. Row popup actions such as favorite, download, mark listened or
 * delete change the Episode, save it through an interactor and redraw that row in place. Handlers
 * on the default EventBus keep rows in step with download, playback and list-change events.
 * initialize(String, int) must run before anything else because it creates the loader and action
 * bar and registers the handlers. handleDestroy undoes all of this and nulls the shared fields,
 * which is why the asynchronous callbacks check mView or mContext first.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.dao.RssDaoUtils;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeByIdsListImpl;
import com.j.everydaypodcast.domain.interactor.episode.MarkDeleteEpisodeImpl;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeDetailImpl;
import com.j.everydaypodcast.presentation.component.EndlessScrollListener;
import com.j.everydaypodcast.presentation.event.ChannelListChangeEvent;
import com.j.everydaypodcast.presentation.event.DownloadCompleteEvent;
import com.j.everydaypodcast.presentation.event.DownloadErrorEvent;
import com.j.everydaypodcast.presentation.event.DownloadProgressEvent;
import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.PlayerDoneEvent;
import com.j.everydaypodcast.presentation.event.PlayerProgressEvent;
import com.j.everydaypodcast.presentation.loader.ChannelEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.DownloadEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.EpisodeLoader;
import com.j.everydaypodcast.presentation.loader.EpisodeLoaderFactory;
import com.j.everydaypodcast.presentation.loader.FavoriteEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.PlayHistoryLoader;
import com.j.everydaypodcast.presentation.loader.PlaylistEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.WhatToLearnEpisodeLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.notification.NotificationUtil;
import com.j.everydaypodcast.presentation.service.DownloaderFactory;
import com.j.everydaypodcast.presentation.service.PlayingList;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.FilePickerUtils;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.utils.ShareUtils;
import com.j.everydaypodcast.presentation.utils.SubscriptionUpdater;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.LoadingView;
import com.j.everydaypodcast.presentation.view.OnPopupMenuItemClickListener;
import com.j.everydaypodcast.presentation.view.RatingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Implements the raw LoaderCallbacks so that onCreateLoader can hand back the prebuilt mLoader,
 * and OnItemClickListener so that a tapped row opens the preview screen.
 */
public class EpisodeListPresenter extends BasePresenter implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
    /**
     * Created in initialize and configured with a limit and page index; every reload goes through
     * its onContentChanged.
     */
    private EpisodeLoader<List<Episode>> mLoader;
    /**
     * Holds the toString() of a loader class and is compared against X.class.toString() to decide
     * swipe refresh, refresh behaviour and which play-all menu item applies.
     */
    private String mLoaderSelector;
    /**
     * Id of the list's owner, passed to the loader factory, the playlist action bar, the
     * single-channel update and preview navigation.
     */
    private int mParentId;
    /**
     * Last result delivered by onLoadFinished; playAll and isEmptyData read it.
     */
    private List<Episode> mEpisodeList;
    /**
     * Zero-based page requested from the loader; endless scrolling raises it and resetList puts it
     * back to 0.
     */
    private int mPageIndex;
    private int mLimit;
    /**
     * Set while a subscription update runs so that repeated swipes do not start overlapping
     * updates.
     */
    private boolean mIsRefreshing;

    /**
     * Expected to be an activity: parts of the code cast it to FragmentActivity or Activity.
     */
    private Context mContext;
    EpisodeListView mView;
    private IChannelDataStore mChannelDataStore;
    private IEpisodeDataStore mEpisodeDataStore;
    private EpisodeCAB mEpisodeCAB;


    /**
     * Maps a popup menu item to the matching action for the episode in that row; every branch ends
     * by returning false.
     */
    private OnPopupMenuItemClickListener mOnPopupMenuItemClickListener = (OnPopupMenuItemClickListener<Episode>) (item, episode, position) -> {
        Log.d("English Podcast", "Episode id: " + episode.getId());

        switch (item.getItemId()) {
            case R.id.menu_item_favorite:
                addFavorite(episode, position);
                break;

            case R.id.menu_item_up_next:
                addUpNext(episode);
                break;

            case R.id.menu_item_add_playlist:
                addToPlaylist(episode);
                break;

            case R.id.menu_item_download:
                download(episode, position);
                break;

            case R.id.menu_item_listened:
                markListened(episode, position);
                break;

            case R.id.menu_item_share:
                share(episode);
                break;

            case R.id.menu_item_delete:
                confirmDelete(episode);
                break;

            case R.id.menu_item_copy_url:
                copyUrl(episode);
                break;

            case R.id.menu_item_play:
                play(episode);
                break;

            case R.id.menu_item_delete_file:
                confirmDeleteFile(episode, position);
                break;
        }

        return false;
    };

    /**
     * The action bar reports its results as a SparseIntArray of episode id to state, which
     * handleStateIdsChanged turns into row removals and additions.
     */
    private EpisodeCAB.OnActionComplete mOnCABActionComplete = this::handleStateIdsChanged;

    /**
     * Ignores the page number it is given and advances its own counter instead: with mPageIndex at
     * 0 the pre-increment asks the loader for page 1, then onContentChanged makes the loader fetch
     * it. Nothing happens once canLoadMore reports false.
     */
    private EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            if (mLoader.canLoadMore()) {
                mLoader.setPageIndex(++mPageIndex);
                mLoader.onContentChanged();
            }
        }
    };

    /**
     * The toast is skipped once handleDestroy has cleared mContext.
     */
    private DownloadErrorEvent.DownloadErrorEventHandler mDownloadErrorEventHandler = new DownloadErrorEvent.DownloadErrorEventHandler() {
        @Override
        public void onDownloadError(DownloadErrorEvent event, Episode episode, String error) {
            if (mContext != null) {
                Helper.toast(mContext, R.string.msg_download_error_format, episode.getTitle());
            }
        }
    };

    private DownloadProgressEvent.DownloadProgressEventHandler mDownloadProgressEventHandler = new DownloadProgressEvent.DownloadProgressEventHandler() {
        @Override
        public void onDownloadProgress(DownloadProgressEvent event, Episode episode, int progress) {
            if (mView != null) {
                mView.updateDownloadProgress(episode, progress);
            }
        }
    };

    /**
     * Completion is shown as a progress value of 100 on the episode's row.
     */
    private DownloadCompleteEvent.DownloadCompleteEventHandler mDownloadCompleteEventHandler = new DownloadCompleteEvent.DownloadCompleteEventHandler() {
        @Override
        public void onDownloadComplete(DownloadCompleteEvent event, Episode episode) {
            if (mView != null) {
                mView.updateDownloadProgress(episode, 100);
            }
        }
    };

    /**
     * Any list-change event, including ones this presenter fires itself, rewinds paging and
     * reloads from page 0.
     */
    private EpisodeListChangeEvent.EpisodeListChangeEventHandler mEpisodeListChangeEventHandler = new EpisodeListChangeEvent.EpisodeListChangeEventHandler() {
        @Override
        public void onChanged() {
            resetList();
        }
    };

    /**
     * Work is posted to the main thread before the view is touched, and mView is checked inside
     * the runnable because the presenter may be destroyed before it runs. The 1f factor forces
     * float maths, so for example 30000 ms of 120000 ms gives 25.0 percent with 90000 ms left.
     */
    private PlayerProgressEvent.PlayerProgressEventHandler mPlayerProgressEventHandler = new PlayerProgressEvent.PlayerProgressEventHandler() {
        @Override
        public void onProgress(PlayerProgressEvent event, long progressInMs, long durationInMs) {
            MainThreadImpl.getInstance().post(() -> {
                if (mView != null) {
                    float percent = progressInMs * 1f / durationInMs * 100;
                    mView.updatePlayingProgress(event.getEpisode(), percent, durationInMs - progressInMs);
                }
            });
        }
    };

    /**
     * Marks the row as done and then reloads the list so that any changes from finishing playback
     * appear.
     */
    private PlayerDoneEvent.PlayerDoneEventHandler mPlayerDoneEventHandler = new PlayerDoneEvent.PlayerDoneEventHandler() {
        @Override
        public void onDone(PlayerDoneEvent event) {
            if (mView != null) {
                mView.updateDonePlaying(event.getEpisode());
                notifyContentChanged();
            }
        }
    };

    /**
     * Only the channel, what-to-learn and play-history lists act on a swipe;
     * setSwipeRefreshEnableByLoader turns swiping off for every other selector.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (ChannelEpisodeLoader.class.toString().equals(mLoaderSelector)) {
                updateCurrentSubscription();
            } else if (WhatToLearnEpisodeLoader.class.toString().equals(mLoaderSelector)) {
                updateAllSubscriptions();
            } else if (PlayHistoryLoader.class.toString().equals(mLoaderSelector)) {
                reloadPlayHistory();
            }
        }
    };

    /**
     * Builds the channel and episode data stores from factories keyed by model class; no loader
     * exists until initialize runs.
     */
    public EpisodeListPresenter(Context context, EpisodeListView view) {
        mContext = context;
        mView = view;
        mChannelDataStore = DataStoreFactory.getFactory(Channel.class)
                .createChannelDS(context);
        mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class)
                .createEpisodeDS(context);
    }

    @Override
    public void initialize() {
        // The screen cannot work without a selector and parent id, so the argument-less form
        // refuses to run.
        throw new NotImplementedException("Use parameterized implementation instead");
    }

    /**
     * Page size is fixed at 20 and paging starts at 0. The loader must be fully set up before
     * restartLoader because onCreateLoader simply returns mLoader.
     */
    public void initialize(String loaderSelector, int parentId) {
        mLimit = 20;
        mPageIndex = 0;
        mLoaderSelector = loaderSelector;
        mParentId = parentId;

        mLoader = EpisodeLoaderFactory.createLoader(mContext, loaderSelector, parentId, mEpisodeDataStore);
        mLoader.setLimit(mLimit);
        mLoader.setPageIndex(mPageIndex);

        // The action bar variant depends on the selector; the playlist variant also needs the
        // playlist id, which is mParentId here.
        mEpisodeCAB = EpisodeCABFactory.createCAB(mContext, mEpisodeDataStore, mView, loaderSelector);
        mEpisodeCAB.setOnCABActionComplete(mOnCABActionComplete);
        if (mEpisodeCAB instanceof EpisodePlaylistCAB) {
            ((EpisodePlaylistCAB) mEpisodeCAB).setPlaylistId(mParentId);
        }

        mView.setItemListener(this);
        mView.setOnPopupMenuItemClickListener(mOnPopupMenuItemClickListener);

        mView.hookContextualActionBarListener(mEpisodeCAB);

        mView.setFactorySelector(loaderSelector);
        // The scroll listener receives the same page size as the loader so that its page counting
        // matches the loader's.
        mEndlessScrollListener.setPageSize(mLimit);
        mView.hookEndlessScrollListener(mEndlessScrollListener);
        mView.hookSwipeRefreshListener(mOnRefreshListener);

        // Reads mLoaderSelector, which was assigned above, so that assignment must stay before
        // this call.
        setSwipeRefreshEnableByLoader(loaderSelector);

        // Uses hashCode() as the loader id so that each presenter instance has its own loader;
        // handleDestroy destroys it by the same id. When the context is not a FragmentActivity, no
        // loading starts.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().restartLoader(hashCode(), null, this);
        }

        // Each of these six registrations has a matching unregister in handleDestroy; any handler
        // added here needs its unregister added there too.
        EventBus.getDefault().register(mDownloadErrorEventHandler, DownloadErrorEvent.TYPE);
        EventBus.getDefault().register(mDownloadProgressEventHandler, DownloadProgressEvent.TYPE);
        EventBus.getDefault().register(mDownloadCompleteEventHandler, DownloadCompleteEvent.TYPE);
        EventBus.getDefault().register(mEpisodeListChangeEventHandler, EpisodeListChangeEvent.TYPE);
        EventBus.getDefault().register(mPlayerProgressEventHandler, PlayerProgressEvent.TYPE);
        EventBus.getDefault().register(mPlayerDoneEventHandler, PlayerDoneEvent.TYPE);
    }

    @Override
    public void handleResume() {
        // Reloads the current list every time the screen resumes.
        notifyContentChanged();
    }

    @Override
    public void handlePause() {

    }

    /**
     * Releases the store, drops the loader, unregisters every bus handler and nulls the references
     * so that callbacks arriving later find mView or mContext null and return.
     */
    @Override
    public void handleDestroy() {
        if (mEpisodeDataStore != null) {
            mEpisodeDataStore.releaseStoreResource();
        }

        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(hashCode());
        }

        EventBus.getDefault().unregister(mDownloadErrorEventHandler, DownloadErrorEvent.TYPE);
        EventBus.getDefault().unregister(mDownloadProgressEventHandler, DownloadProgressEvent.TYPE);
        EventBus.getDefault().unregister(mDownloadCompleteEventHandler, DownloadCompleteEvent.TYPE);
        EventBus.getDefault().unregister(mEpisodeListChangeEventHandler, EpisodeListChangeEvent.TYPE);
        EventBus.getDefault().unregister(mPlayerProgressEventHandler, PlayerProgressEvent.TYPE);
        EventBus.getDefault().unregister(mPlayerDoneEventHandler, PlayerDoneEvent.TYPE);

        mContext = null;
        mView = null;
        mLoader = null;
        mChannelDataStore = null;
        mEpisodeDataStore = null;
        mEpisodeCAB = null;
    }

    /**
     * Each play-all item acts only when the current list is of the matching loader type, and
     * otherwise returns false so the item can be handled elsewhere.
     */
    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_play_all_playlist:
                if (mLoaderSelector.equals(PlaylistEpisodeLoader.class.toString())) {
                    playAllList();
                    return true;
                }
                break;

            case R.id.menu_item_play_all_subscription:
                if (mLoaderSelector.equals(ChannelEpisodeLoader.class.toString())) {
                    playAllList();
                    return true;
                }
                break;

            case R.id.menu_item_play_all_favorites:
                if (mLoaderSelector.equals(FavoriteEpisodeLoader.class.toString())) {
                    playAllList();
                    return true;
                }
                break;

            case R.id.menu_item_play_all_downloaded:
                if (mLoaderSelector.equals(DownloadEpisodeLoader.class.toString())) {
                    playAllList();
                    return true;
                }
                break;
        }
        return false;
    }

    public void refresh() {
        notifyContentChanged();
    }

    @NonNull
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return mLoader;
    }

    /**
     * Results that arrive after destruction are dropped. Otherwise the list is kept for playAll
     * and isEmptyData and rendered with the page size.
     */
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (mView == null) {
            return;
        }

        mEpisodeList = (List<Episode>) data;
        mView.renderEpisodes(mEpisodeList, mLimit);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (mView == null) {
            return;
        }

        // A reset loader leaves an empty list on screen.
        mView.renderEpisodes(new ArrayList<>(), mLimit);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter id is treated as the episode id, and the page is derived from the position:
        // position 45 with a limit of 20 gives page 2.
        preview((int) id, position / mLimit);
    }

    /**
     * The parameter is not read; the check uses the field set in initialize.
     */
    private void setSwipeRefreshEnableByLoader(String loaderSelector) {
        if (ChannelEpisodeLoader.class.toString().equals(mLoaderSelector)
                || WhatToLearnEpisodeLoader.class.toString().equals(mLoaderSelector)
                || PlayHistoryLoader.class.toString().equals(mLoaderSelector)) {
            mView.setSwipeRefreshEnable(true);
        } else {
            mView.setSwipeRefreshEnable(false);
        }
    }

    private void play(Episode episode) {
        PlayingList playingList = PlayingListFactory.getInstance();
        // The playing list gets the episode as up next, and the value addUpNext returns is passed
        // to play. The list then reloads to reflect the new playing state.
        playingList.play(playingList.addUpNext(episode));
        notifyContentChanged();
    }

    private void preview(int id, int page) {
        Navigator.getInstance().navigateToPreview(mLoaderSelector, mParentId, id, page);
    }

    /**
     * Appends the episode to the playing queue, adds it to the view and confirms it with a toast.
     */
    private void addUpNext(Episode episode) {
        PlayingListFactory.getInstance().addUpNext(episode);
        mView.addItem(episode);
        Helper.toast(mContext, String.format(Helper.s(mContext, R.string.msg_added_up_next), episode.getTitle()));
    }

    private void addFavorite(Episode episode, int position) {
        episode.setFavorite(true);
        saveChanged(episode, position);
        Helper.toast(mContext, String.format(Helper.s(mContext, R.string.msg_added_favorite), episode.getTitle()));
    }

    private void addToPlaylist(Episode episode) {
        Navigator.getInstance().openPlaylistChooser(episode.getId());
    }

    /**
     * When a downloaded file is still on disk, the user must confirm a re-download, which deletes
     * the old file before requesting the new one; Cancel does nothing. With no recorded or
     * existing file, it goes straight to the permission check.
     */
    private void download(Episode episode, int position) {
        if (!TextUtils.isEmpty(episode.getDownloadFile()) && new File(episode.getDownloadFile()).exists()) {
            new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                    .setMessage(R.string.msg_episode_redownload_confirm)
                    .setPositiveButton(R.string.title_btn_ok, (dialog, which) -> {
                        new File(episode.getDownloadFile()).delete();
                        checkPermissionAndDownload(episode, position);
                    })
                    .setNegativeButton(R.string.title_btn_cancel, null)
                    .show();
        } else {
            checkPermissionAndDownload(episode, position);
        }
    }

    /**
     * Both write and read storage permissions are required. If either is missing, the activity
     * prompts for them and the download starts only when the result is granted; a refusal shows an
     * error toast.
     */
    private void checkPermissionAndDownload(Episode episode, int position) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            FilePickerUtils.showPermissionRequest((FragmentActivity) mContext, status -> {
                if (status) {
                    startDownload(episode, position);
                } else {
                    Helper.toast(mContext, String.format(Helper.s(mContext, R.string.error_download_permission),
                            episode.getTitle()));
                }
            });
        } else {
            startDownload(episode, position);
        }
    }

    /**
     * Progress is reset to 0 and saved first so that the row shows a fresh download. The toast and
     * rating prompt appear only when the downloader accepts the episode.
     */
    private void startDownload(Episode episode, int position) {
        episode.setDownloadPercent(0);
        saveChanged(episode, position);
        if (DownloaderFactory.getDownloader(mContext).download(episode)) {
            Helper.toast(mContext, String.format(Helper.s(mContext, R.string.msg_added_download),
                    episode.getTitle()));
            RatingManager.tryShowRating((Activity) mContext);
        }
    }

    /**
     * Sets the episode's state to 2 with no time left, then saves and redraws the row.
     */
    private void markListened(Episode episode, int position) {
        episode.setState(2);
        episode.setDurationLeft(0L);
        saveChanged(episode, position);
    }

    /**
     * Deletion runs only after the user confirms in the dialog.
     */
    private void confirmDelete(Episode episode) {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(R.string.confirm_delete_episode)
                .setPositiveButton(R.string.title_btn_ok, (dialog, which) -> {
                    delete(episode.getId());
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.title_btn_cancel, null)
                .create();
        AlertDlgUtils.show(alertDialog);
    }

    private void confirmDeleteFile(Episode episode, int position) {
        if (!TextUtils.isEmpty(episode.getDownloadFile())) {
            AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                    .setMessage(R.string.confirm_delete_episode_file)
                    .setPositiveButton(R.string.title_btn_ok, (dialog, which) -> {
                        // The file is deleted first, then the episode's file path and progress are
                        // cleared, saved, and its row is redrawn in place.
                        deleteDownloadFile(episode);
                        episode.setDownloadFile(null);
                        episode.setDownloadPercent(0);
                        saveChanged(episode, position);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.title_btn_cancel, null)
                    .create();
            AlertDlgUtils.show(alertDialog);
        } else {
            // With no recorded file path there is nothing to delete, so only a message is shown.
            Helper.toast(mContext, R.string.msg_no_file);
        }
    }

    /**
     * Marks the episode deleted in the store. On success the row is removed and any downloaded
     * file is deleted through the downloader; errors are ignored.
     */
    private void delete(int id) {
        MarkDeleteEpisodeImpl markDeleteEpisode = new MarkDeleteEpisodeImpl(mEpisodeDataStore);
        markDeleteEpisode.execute(id, new InteractorCallback.ResultDetailCallback<Episode>() {
            @Override
            public void onSuccess(Episode result) {
                mView.removeItem(result);
                deleteDownloadFile(result);
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });
    }

    private void deleteDownloadFile(Episode episode) {
        DownloaderFactory.getDownloader(mContext).delete(episode);
    }

    /**
     * Shares the enclosure URL together with the title, short description and image.
     */
    private void share(Episode episode) {
        ShareUtils.openShareOptions(mContext, episode.getEnclosure(), episode.getTitle(),
                episode.getShortDescription(), episode.getImage());
    }

    private void copyUrl(Episode episode) {
        Helper.copyUrlToClipboard(mContext, episode.getTitle(), episode.getEnclosure());
        Helper.toast(mContext, episode.getTitle() + " " + Helper.s(mContext, R.string.msg_url_copied));
    }

    /**
     * The save runs with a null callback and the row is redrawn at once, without waiting for the
     * save result; position must be the row's index in the view.
     */
    private void saveChanged(Episode episode, int position) {
        SaveEpisodeDetailImpl saveEpisodeDetail = new SaveEpisodeDetailImpl(mEpisodeDataStore);
        saveEpisodeDetail.execute(episode, null);
        mView.setItem(episode, position);
    }

    private void notifyContentChanged() {
        // Triggers a reload through the loader, which fetches the page set in mPageIndex.
        mLoader.onContentChanged();
    }

    /**
     * Tells channel list screens on the bus that subscription data changed.
     */
    private void notifySubscriptionChanged() {
        ChannelListChangeEvent event = new ChannelListChangeEvent();
        EventBus.getDefault().fireEvent(event);
    }

    /**
     * Fired on the default bus, where this presenter's own list-change handler is also registered.
     */
    private void notifyEpisodeListChanged() {
        EpisodeListChangeEvent event = new EpisodeListChangeEvent();
        EventBus.getDefault().fireEvent(event);
    }

    /**
     * A null map returns at once without firing any event. Values other than -1 and 1 are ignored:
     * {5:-1, 9:1, 12:0} gives removeIds [5] and addIds [9], and 12 is left alone.
     */
    private void handleStateIdsChanged(SparseIntArray stateIds) {
        if (stateIds == null) {
            return;
        }

        // A value of -1 marks an episode to remove from the list, 1 an episode to add
        List<Integer> removeIds = new ArrayList<>();
        List<Integer> addIds = new ArrayList<>();
        for (int i = 0; i < stateIds.size(); i++) {
            if (stateIds.valueAt(i) == -1) {
                removeIds.add(stateIds.keyAt(i));
            } else if (stateIds.valueAt(i) == 1) {
                addIds.add(stateIds.keyAt(i));
            }
        }

        // Loads the full episodes for the collected ids so that the view can remove and add
        // matching rows; both lookups run even when a list is empty, and errors are ignored.
        GetEpisodeByIdsListImpl getEpisodeByIds = new GetEpisodeByIdsListImpl(mEpisodeDataStore);
        getEpisodeByIds.execute(removeIds, new InteractorCallback.ResultListCallback<Episode>() {
            @Override
            public void onSuccess(List<Episode> episodes) {
                mView.removeItems(episodes);
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });

        getEpisodeByIds = new GetEpisodeByIdsListImpl(mEpisodeDataStore);
        getEpisodeByIds.execute(addIds, new InteractorCallback.ResultListCallback<Episode>() {
            @Override
            public void onSuccess(List<Episode> episodes) {
                mView.addItems(episodes);
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });

        // The list-change event is fired once the lookups have been started.
        notifyEpisodeListChanged();
    }

    /**
     * Playing the whole list requires confirmation first.
     */
    private void playAllList() {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(R.string.confirm_play_all_episodes)
                .setPositiveButton(R.string.title_btn_ok, (dialog, which) -> {
                    playAll();
                })
                .setNegativeButton(R.string.title_btn_cancel, null)
                .create();
        AlertDlgUtils.show(alertDialog);
    }

    /**
     * Replaces the playing list with the episodes currently loaded and starts at index 0; a null
     * or empty list does nothing.
     */
    private void playAll() {
        if (!Helper.isEmptyList(mEpisodeList)) {
            PlayingListFactory.getInstance().set(mEpisodeList);
            PlayingListFactory.getInstance().play(0);
        }
    }

    /**
     * Clears the view's rows, rewinds to page 0 and reloads. It does nothing after destruction.
     */
    private void resetList() {
        if (mView == null) {
            return;
        }

        mView.resetDataList();
        mPageIndex = 0;
        mLoader.setPageIndex(mPageIndex);
        notifyContentChanged();
    }

    /**
     * Uses the application context so that the callback and notifications do not depend on the
     * activity. When new episodes arrive, the list resets and a count notification is posted;
     * otherwise a no-new-episodes notification is posted. The flag and spinner are cleared in the
     * callback only while the view still exists.
     */
    private void updateAllSubscriptions() {
        if (mIsRefreshing) {
            return;
        }

        mIsRefreshing = true;
        final Context context = mContext.getApplicationContext();
        SubscriptionUpdater.updateAll(context, (count) -> {
            if (count > 0) {
                resetList();
                NotificationUtil.notifyUpdate(context, String.format(Locale.getDefault(), "%d new episode(s) found",
                        count));
            } else {
                NotificationUtil.notifyUpdate(context, "No new episode for now.");
            }

            if (mView != null) {
                mIsRefreshing = false;
                mView.setRefreshing(false);
            }

            Log.d("English Podcast", "Refresh result count " + count);
        });

        // After one second the spinner is hidden and a toast says the update continues, even
        // though the update callback may not have returned yet.
        MainThreadImpl.getInstance().postDelay(() -> {
            if (mView != null) {
                mView.setRefreshing(false);
                Helper.toast(mContext, "Your subscriptions are getting updated. You will be notified soon.");
            }
        }, 1000L);
    }

    /**
     * Updates only the channel with id mParentId. New episodes reset this list, fire a
     * channel-change event and post a notification. Success and error both clear the flag and the
     * spinner unless the presenter has already been destroyed.
     */
    private void updateCurrentSubscription() {
        if (mIsRefreshing) {
            return;
        }

        mIsRefreshing = true;
        SubscriptionUpdater.update(mContext, mChannelDataStore, mEpisodeDataStore, mParentId, new RssDaoUtils.SaveFeedCallback() {
            @Override
            public void onSuccess(Channel channel, int newFeedCount) {
                if (mContext == null) {
                    return;
                }

                if (newFeedCount > 0) {
                    resetList();
                    notifySubscriptionChanged();
                    NotificationUtil.notifyUpdate(mContext, String.format(Locale.US, "%d new episode(s) found.",
                            newFeedCount));
                }

                mIsRefreshing = false;
                mView.setRefreshing(false);
                Log.d("English Podcast", "Refresh result count " + newFeedCount);
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                if (mContext == null) {
                    return;
                }

                mIsRefreshing = false;
                mView.setRefreshing(false);
            }
        });
    }

    /**
     * Play history has no remote source, so a swipe just reloads from page 0.
     */
    private void reloadPlayHistory() {
        resetList();
    }

    /**
     * Also true before the first load has delivered anything.
     */
    public boolean isEmptyData() {
        return mEpisodeList == null || mEpisodeList.isEmpty();
    }

    /**
     * Contract the presenter drives; subclasses wrap a root View and supply the list, popup,
     * swipe-refresh and action bar wiring.
     */
    public static abstract class EpisodeListView extends BaseView implements LoadingView, EpisodeCAB.EpisodeCABView {
        public EpisodeListView(View v) {
            super(v);
        }

        /**
         * pageSize is the loader limit, currently 20.
         */
        public abstract void renderEpisodes(List<Episode> episodes, int pageSize);

        public abstract void addItem(Episode episode);

        /**
         * position is the same row index the popup menu reported for the episode.
         */
        public abstract void setItem(Episode episode, int position);

        public abstract void removeItem(Episode episode);

        public abstract void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener listener);

        public abstract void hookEndlessScrollListener(EndlessScrollListener endlessScrollListener);

        public abstract void hookSwipeRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

        public abstract void setSwipeRefreshEnable(boolean isEnabled);

        public abstract void setRefreshing(boolean isRefreshing);

        public abstract void hookContextualActionBarListener(EpisodeCAB episodeCAB);

        public abstract void setItemListener(AdapterView.OnItemClickListener listener);

        public abstract void setFactorySelector(String loaderSelector);

        public abstract void resetDataList();

        public abstract void addItems(List<Episode> episodes);

        public abstract void removeItems(List<Episode> episodes);

        /**
         * durationLeft is in milliseconds, computed as duration minus progress.
         */
        public abstract void updatePlayingProgress(Episode episode, float percent, long durationLeft);

        public abstract void updateDonePlaying(Episode episode);

        /**
         * percent runs from 0 to 100; a completed download always reports 100.
         */
        public abstract void updateDownloadProgress(Episode episode, int percent);
    }

}
