/*
 * Drives the episode detail info page. It renders the episode and its artwork, follows colour
 * events for the thumbnail panel, and saves the episode when an action button changes it.
 * initialize must run before any button is clicked. handleDestroy releases the store, unregisters
 * from the event bus, and drops the context, view and store.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeDetailImpl;
import com.j.everydaypodcast.presentation.event.EpisodeColorUpdateEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.service.DownloaderFactory;
import com.j.everydaypodcast.presentation.utils.FilePickerUtils;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.BaseView;

public class DetailInfoPagePresenter extends BasePresenter {

    /** @noinspection FieldCanBeLocal*/
    private EpisodeColorUpdateEvent.EpisodeColorUpdateEventHandler mEpisodeColorUpdateEventHandler
            = new EpisodeColorUpdateEvent.EpisodeColorUpdateEventHandler() {
        @Override
        public void onColorUpdate(EpisodeColorUpdateEvent event) {
            // The view is null once handleDestroy has run, so a late event is dropped instead of
            // failing.
            if (mPageView != null) {
                mPageView.renderThumbPanelColor(event.getBgColor());
            }
        }
    };

    /** @noinspection FieldCanBeLocal*/
    private View.OnClickListener mOnClickListener = (View v) -> {
        // Routes clicks by view id, and any id other than the three action buttons is ignored.
        switch (v.getId()) {
            case R.id.actionAddPlaylist:
                addToPlaylist();
                break;
            case R.id.actionDownload:
                download();
                break;
            case R.id.actionFavorite:
                favorite();
                break;
        }
    };

    /** @noinspection FieldCanBeLocal*/
    private CustomTarget<Bitmap> mTarget = new CustomTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Glide delivers the bitmap asynchronously, so the load may finish after handleDestroy
            // has cleared the view, and the result is then discarded.
            if (mPageView != null) {
                mPageView.renderBitmap(resource);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    };

    private Context           mContext;
    private Episode           mEpisode;
    private DetailInfoPageView mPageView;
    private IEpisodeDataStore  mDataStore;

    public DetailInfoPagePresenter(Context context, DetailInfoPageView view, Episode episode) {
        mContext   = context;
        mDataStore = DataStoreFactory.getFactory(Episode.class).createEpisodeDS(context);
        mEpisode   = episode;
        mPageView  = view;
    }

    @Override
    public void initialize() {
        // With a null episode nothing is rendered, but the click listener and colour handler are
        // still hooked up.
        if (mEpisode != null) {
            mPageView.renderEpisodeInfo(mEpisode);
            loadBitmap(mEpisode.getImage());
        }

        mPageView.hookClickListener(mOnClickListener);
        EventBus.getDefault().register(mEpisodeColorUpdateEventHandler, EpisodeColorUpdateEvent.TYPE);
    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handleDestroy() {
        // The store is released before its reference is dropped, because clearing the reference
        // first would leave the resource open.
        if (mDataStore != null) {
            mDataStore.releaseStoreResource();
        }

        EventBus.getDefault().unregister(
                mEpisodeColorUpdateEventHandler,
                EpisodeColorUpdateEvent.TYPE
        );

        mContext   = null;
        mPageView  = null;
        mDataStore = null;
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    private void loadBitmap(String url) {
        // A null image URL skips the load, so the view keeps whatever image it already shows.
        if (url == null) {
            return;
        }

        final int imageSize = mContext
                .getResources()
                .getDimensionPixelSize(R.dimen.dimen_player_image_size);

        // The image is resized to a square of the player image dimension and centre-cropped, with
        // the large logo shown while loading and again if the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_logo_large)
                .error(R.drawable.ic_logo_large)
                .override(imageSize)
                .centerCrop()
        ;

        Glide.with(mContext)
                .asBitmap()
                .load(Uri.parse(url))
                .apply(options)
                .into(mTarget);

    }

    private void addToPlaylist() {
        Navigator.getInstance().openPlaylistChooser(mEpisode.getId());
    }

    private void favorite() {
        // The flag is set on the in-memory episode before it is saved, and the toast fills the
        // episode title into the added-favorite message.
        mEpisode.setFavorite(true);
        saveChanged(mEpisode);
        Helper.toast(mContext, String.format(
                Helper.s(mContext, R.string.msg_added_favorite),
                mEpisode.getTitle())
        );
    }

    private void download() {
        // 1 queues the episode for download; as the list's download item does, the episode goes to
        // the Downloader once the storage permission is granted.
        mEpisode.setDownloadPercent(1);
        saveChanged(mEpisode);
        // Copied into a local so the permission callback uses the context captured at request
        // time, even if handleDestroy clears mContext before the user answers.
        Context context = mContext;
        FilePickerUtils.showPermissionRequest((Activity) context, granted -> {
            // The toast appears only when permission is granted and the downloader accepts the
            // episode, so a refusal or a false return shows nothing.
            if (granted && DownloaderFactory.getDownloader(context).download(mEpisode)) {
                Helper.toast(context, String.format(
                        Helper.s(context, R.string.msg_added_download),
                        mEpisode.getTitle())
                );
            }
        });
    }

    private void saveChanged(Episode episode) {
        // A new interactor is built for each save and given no callback, so the outcome of the
        // save is not reported back here.
        SaveEpisodeDetailImpl saveEpisodeDetailImpl = new SaveEpisodeDetailImpl(mDataStore);
        saveEpisodeDetailImpl.execute(episode, null);
    }

    /**
     * This is the contract the page's view implements: the presenter calls its render methods and
     * hands it the button listener.
     */
    public static abstract class DetailInfoPageView extends BaseView {

        public DetailInfoPageView(View view) {
            super(view);
        }

        public abstract void renderThumbPanelColor(int color);

        public abstract void renderBitmap(Bitmap bitmap);

        public abstract void renderEpisodeInfo(Episode episode);

        public abstract void hookClickListener(View.OnClickListener listener);
    }
}
