/*
 * Drives one page of the episode preview pager. It shows a single episode with its colors, image
 * and channel name, and turns clicks on the page's action buttons into playing-list, playlist,
 * favorite, download and share actions. initialize must run after construction: it renders the
 * episode, reuses the stored colors or generates them from the image, looks up the channel title
 * and hooks the click listener. The toolbar is recolored only when this page's index equals the
 * parent presenter's current page index. handleDestroy releases both data stores and nulls the
 * view and context, and the asynchronous callbacks check the view for null before rendering.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetail;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetailImpl;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeDetailImpl;
import com.j.everydaypodcast.presentation.activity.BaseActivity;
import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.service.DownloaderFactory;
import com.j.everydaypodcast.presentation.service.PlayingList;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.ColorGeneratorManager;
import com.j.everydaypodcast.presentation.utils.ColorUtils;
import com.j.everydaypodcast.presentation.utils.EntityBitmap;
import com.j.everydaypodcast.presentation.utils.FilePickerUtils;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.ShareUtils;
import com.j.everydaypodcast.presentation.view.BaseView;

public class PreviewPagePresenter extends BasePresenter {

    private Context mContext;
    private PreviewPageView mPageView;
    private PreviewPagerPresenter mParentPresenter;

    private Episode mEpisode;
    /**
     * Position of this page in the pager, compared with PreviewPagerPresenter.getCurrentPageIndex
     * to decide whether this page may recolor the toolbar.
     */
    private int mPageIndex;

    private IEpisodeDataStore mEpisodeDataStore;
    private IChannelDataStore mChannelDataStore;

    /**
     * Dispatches on the clicked view's id; an id not listed falls through the switch and is
     * ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actionPlay:
                    play(mEpisode);
                    break;
                case R.id.actionUpNext:
                    upNext();
                    break;
                case R.id.actionAddPlaylist:
                    addToPlaylist();
                    break;
                case R.id.actionFavorite:
                    favorite();
                    break;
                case R.id.actionDownload:
                    download();
                    break;
                case R.id.actionShare:
                    share();
                    break;
            }
        }
    };

    public PreviewPagePresenter(Context context, PreviewPagerPresenter parent, PreviewPageView view, Episode episode, int pageIndex) {
        this.mContext = context;
        this.mPageView = view;
        this.mEpisode = episode;
        this.mPageIndex = pageIndex;
        this.mParentPresenter = parent;

        // Each page opens its own episode and channel stores, and handleDestroy releases them.
        mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class).createEpisodeDS(context);
        mChannelDataStore = DataStoreFactory.getFactory(Channel.class).createChannelDS(context);
    }

    @Override
    public void initialize() {
        if (mEpisode != null) {
            mPageView.renderEpisodePage(mEpisode);
            // A color with no bits set under ColorUtils.RGB_MASK is treated as not yet generated,
            // so it is derived from the bitmap; otherwise the saved colors and image URL are
            // reused without loading a bitmap.
            if ((mEpisode.getColor() & ColorUtils.RGB_MASK) == 0) {
                loadBitmapAndGenerateColor();
            } else {
                mPageView.renderColor(mEpisode.getColor(), mEpisode.getTextColor());
                mPageView.renderImageUrl(mEpisode.getImage());
                setToolbarColor(mEpisode.getColor());
            }
            // The channel title loads separately from the colors, so either result may arrive
            // first.
            loadChannelName(mEpisode.getChannel());
        }
        // Hooked even when the episode is null, so the buttons are wired in every case.
        mPageView.hookOnClickListener(mOnClickListener);
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void handleDestroy() {
        if (mChannelDataStore != null)
            mChannelDataStore.releaseStoreResource();
        if (mEpisodeDataStore != null)
            mEpisodeDataStore.releaseStoreResource();

        mPageView = null;
        mContext = null;

        mChannelDataStore = null;
        mEpisodeDataStore = null;
        // Dropping the listener after destroy leaves the view with no reference back to this
        // presenter.
        mOnClickListener = null;
    }

    /**
     * Returns without rendering when there is no image URL, so the page keeps whatever colors
     * renderEpisodePage gave it.
     */
    private void loadBitmapAndGenerateColor() {
        if (mEpisode.getImage() == null)
            return;

        PreviewPagePresenter selfRef = this;
        ColorGeneratorManager.getInstance().acquire(mContext, mEpisode).submit((boolean success, EntityBitmap result) -> {
            // The result can arrive after handleDestroy. The null view check skips rendering then,
            // and the colors are written onto this Episode object in memory only, not saved.
            if (success && selfRef.mPageView != null) {
                int color = result.getBgColor();
                int textColor = result.getTextColor();
                selfRef.mEpisode.setColor(color);
                selfRef.mEpisode.setTextColor(textColor);
                selfRef.mPageView.renderColor(color, textColor);
                selfRef.mPageView.renderBitmap(result.getBitmap());
                selfRef.setToolbarColor(color);
            }
        });
    }

    private void loadChannelName(Channel channel) {
        if (channel == null) return;
        // onError is empty, so a failed lookup leaves the channel name as renderEpisodePage left
        // it.
        GetChannelDetail getChannelDetail = new GetChannelDetailImpl(mChannelDataStore);
        getChannelDetail.execute(channel.getId(), new GetChannelDetail.GetChannelDetailCallback() {
            @Override
            public void onSuccess(Channel data) {
                // The view is nulled in handleDestroy, and the lookup can finish after that.
                if (mPageView == null) return;

                mPageView.renderChannelName(data.getTitle());
            }

            @Override
            public void onError(ExceptionBundle exception) {

            }
        });
    }

    /**
     * Stops off-screen pages from repainting the toolbar. For example, if page 3 finishes
     * generating its color while the pager shows page 5, the indices differ and nothing happens.
     */
    private void setToolbarColor(int color) {
        if (mContext instanceof BaseActivity && mParentPresenter != null) {

            if (mParentPresenter.getCurrentPageIndex() == mPageIndex)
                Navigator.getInstance().setToolbarColor(color);
        }
    }

    private void play(Episode episode) {
        if (episode == null)
            return;

        PlayingList list = PlayingListFactory.getInstance();
        // The value addUpNext returns for the episode is what play receives, so the episode is
        // queued first and then played.
        list.play(list.addUpNext(episode));
        notifyEpisodeChanged();
    }

    /**
     * Queues the episode, shows a toast with its title in the formatted message, and fires a
     * list-change event without saving anything.
     */
    private void upNext() {
        PlayingList list = PlayingListFactory.getInstance();
        list.addUpNext(mEpisode);

        Context cxt = mContext;
        Helper.toast(cxt, String.format(Helper.s(cxt, R.string.msg_added_up_next), mEpisode.getTitle()));
        notifyEpisodeChanged();
    }

    private void addToPlaylist() {
        // Only the episode id is passed on; the chooser picks the playlist.
        Navigator.getInstance().openPlaylistChooser(mEpisode.getId());
    }

    private void favorite() {
        // The flag is only ever set to true, so pressing the button again saves true again rather
        // than toggling it.
        mEpisode.setFavorite(true);
        saveChanged(mEpisode);

        Context cxt = mContext;
        Helper.toast(cxt, String.format(Helper.s(cxt, R.string.msg_added_favorite), mEpisode.getTitle()));
        notifyEpisodeChanged();
    }

    private void download() {
        // A percent of 1 is saved, then, as the list's download item does, the episode goes to the
        // Downloader once the storage permission is granted. No list-change event is fired.
        mEpisode.setDownloadPercent(1);
        saveChanged(mEpisode);

        Context cxt = mContext;
        FilePickerUtils.showPermissionRequest((Activity) cxt, granted -> {
            if (granted && DownloaderFactory.getDownloader(cxt).download(mEpisode))
                Helper.toast(cxt, String.format(Helper.s(cxt, R.string.msg_added_download), mEpisode.getTitle()));
        });
    }

    private void share() {
        ShareUtils.openShareOptions(mContext, mEpisode.getEnclosure()
                , mEpisode.getTitle(), mEpisode.getShortDescription(), mEpisode.getImage());
    }

    private void saveChanged(Episode episode) {
        // No callback is given, so the save result is not observed here.
        new SaveEpisodeDetailImpl(mEpisodeDataStore).execute(episode, null);
    }

    private void notifyEpisodeChanged() {
        // Lets lists listening on the default EventBus refresh after play, up-next and favorite.
        EpisodeListChangeEvent event = new EpisodeListChangeEvent();
        EventBus.getDefault().fireEvent(event);
    }

    /**
     * The description is rendered only when this is called, not in initialize; after destroy it
     * does nothing.
     */
    public void handlePageSelected() {
        if (mPageView == null) return;

        mPageView.renderDescription(mEpisode);
    }


    /**
     * View contract driven by this presenter. renderViewOnScroll and hideViewOnScroll are not
     * called here.
     */
    public static abstract class PreviewPageView extends BaseView {

        public PreviewPageView(View layoutView) {
            super(layoutView);
        }

        public abstract void renderEpisodePage(Episode episode);

        public abstract void renderImageUrl(String url);

        public abstract void renderColor(int bgColor, int textColor);

        public abstract void renderBitmap(Bitmap bitmap);

        public abstract void renderChannelName(String name);

        public abstract void hookOnClickListener(View.OnClickListener listener);

        public abstract void renderViewOnScroll();

        public abstract void hideViewOnScroll();

        public abstract void renderDescription(Episode episode);
    }
}
