/*
 * Drives one page of the channel pager: it shows a single channel, generates a toolbar color when
 * the channel has none, and turns the page's action buttons into update, mark-all-played, share
 * and unsubscribe flows. Mark-all-played, share and unsubscribe first reload the channel from the
 * channel store by id. Mark-all-played and unsubscribe then ask for confirmation in a themed
 * dialog and call notifyContentChanged, which redraws the page and fires list-change events so
 * that other presenters reload. Toolbar color changes check the parent pager presenter, so only
 * the visible page recolors the toolbar.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetail;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetailImpl;
import com.j.everydaypodcast.domain.interactor.channel.SaveChannelDetailImpl;
import com.j.everydaypodcast.domain.interactor.episode.DeleteEpisodeByChannelListImpl;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeByChannelListImpl;
import com.j.everydaypodcast.domain.interactor.episode.MarkAllPlayedByChannelListImpl;
import com.j.everydaypodcast.presentation.activity.BaseActivity;
import com.j.everydaypodcast.presentation.event.ChannelListChangeEvent;
import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.ColorGeneratorManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.ShareUtils;
import com.j.everydaypodcast.presentation.utils.SubscriptionUpdater;
import com.j.everydaypodcast.presentation.view.BaseView;

import java.util.List;

public class ChannelPagePresenter extends BasePresenter {
    /**
     * Package-private, like mChannel, so ChannelUpdateCallback can read it. handleDestroy sets it
     * to null, and that callback treats null as the signal to drop results that arrive late.
     */
    Context mContext;
    private IChannelDataStore mChannelDataStore;
    private IEpisodeDataStore mEpisodeDataStore;

    private ChannelPageView mView;
    /**
     * The channel this page shows. initialize and ChannelUpdateCallback write generated colors
     * into it, and every action uses its id to look the channel up.
     */
    Channel mChannel;
    private ChannelPagerPresenter mParentPresenter;
    /**
     * Position of this page in the pager, compared with the parent's current index before the
     * toolbar is touched.
     */
    private int mPageIndex;
    /**
     * Dispatches the page's action buttons by view id; a click from any other id falls through the
     * switch and does nothing.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.actionUpdate:
                update();
                break;
            case R.id.actionMarkAllPlayed:
                markAllPlayed();
                break;
            case R.id.actionShare:
                share();
                break;
            case R.id.actionUnsubscribe:
                unsubscribe();
                break;
        }
    };

    public ChannelPagePresenter(Context context, ChannelPageView view, Channel details,
                         int pageIndex, ChannelPagerPresenter parent) {
        mContext = context;
        mView = view;
        // Both stores come from the factory keyed "local", so every action on this page reads and
        // writes through the same pair.
        mChannelDataStore = DataStoreFactory.getFactory("local")
                .createChannelDS(mContext);
        mEpisodeDataStore = DataStoreFactory.getFactory("local")
                .createEpisodeDS(mContext);
        mChannel = details;
        mParentPresenter = parent;
        mPageIndex = pageIndex;
    }

    @Override
    public void initialize() {
        if (mChannel != null) {
            mView.renderChannel(mChannel);
            // A color of 0 means no color has been stored yet, so one is generated from the
            // channel. On success the callback writes both the background and text color onto
            // mChannel and then tries to recolor the toolbar. A failed generation leaves the color
            // at 0.
            if (mChannel.getColor() == 0) {
                ColorGeneratorManager.getInstance().acquire(mContext, mChannel)
                        .submit((success, colorBitmap) -> {
                            if (success) {
                                mChannel.setColor(colorBitmap.getBgColor());
                                mChannel.setTextColor(colorBitmap.getTextColor());
                                setToolbarColor(colorBitmap.getBgColor());
                            }
                        });
            }
        }

        mView.hookClickListener(mOnClickListener);
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void handleResume() {
    }

    @Override
    public void handlePause() {
    }

    /**
     * Drops the references the page holds. ChannelUpdateCallback checks the nulled context so it
     * can ignore updates that finish afterwards.
     */
    @Override
    public void handleDestroy() {
        mView = null;
        mContext = null;
        mChannelDataStore = null;
        mEpisodeDataStore = null;
        mOnClickListener = null;
    }

    /**
     * Called from color callbacks that can finish after the user has swiped away. Example: if the
     * parent's current index is 2 and this page's index is 3, the toolbar keeps page 2's color. A
     * non-BaseActivity context or a null parent also skips the change.
     */
    final void setToolbarColor(int color) {
        if (mContext instanceof BaseActivity
            && mParentPresenter != null
            // Only update color if this presenter belongs to the
            // current active page
            && mParentPresenter.getCurrentPageIndex() == mPageIndex) {
            Navigator.getInstance().setToolbarColor(color);
        }
    }

    /**
     * Redraws this page from mChannel. It then fires ChannelListChangeEvent, which makes
     * ChannelPagerPresenter reload its channel list, and EpisodeListChangeEvent for any registered
     * episode-list handlers. mView must still be set when this runs.
     */
    final void notifyContentChanged() {
        mView.renderChannel(mChannel);

        EventBus.getDefault().fireEvent(new ChannelListChangeEvent());

        EventBus.getDefault().fireEvent(new EpisodeListChangeEvent());

    }

    //========================== Update =========================
    private void update() {
        // The toast shows the channel title. The result arrives later through
        // ChannelUpdateCallback, which refreshes the page and generates a new color.
        Helper.toast(mContext, R.string.msg_channel_updating, mChannel.getTitle());
        SubscriptionUpdater.update(mContext, mChannelDataStore, mEpisodeDataStore,
                mChannel.getId(), new ChannelUpdateCallback(this));
    }

    //========================== Play All =========================
    private void playAll() {
        // Asks for confirmation before the playing list is replaced; cancel closes the dialog
        // without loading anything.
        AlertDlgUtils.show(new AlertDialog.Builder(new ContextThemeWrapper(mContext,
                R.style.AppTheme_Alert))
                .setMessage(R.string.confirm_play_all_channel)
                .setPositiveButton(R.string.title_btn_ok, (dlg, i) -> {
                    replaceCurrentPlayingList();
                })
                .setNegativeButton(R.string.title_btn_cancel, null)
                .create());
    }

    private void replaceCurrentPlayingList() {
        // Loads this channel's episodes, replaces the playing list with the whole result and
        // starts playback at index 0. On error, the message from the bundle is shown as a toast.
        new GetEpisodeByChannelListImpl(mEpisodeDataStore)
                .execute(mChannel.getId(), -1, 20,
                new InteractorCallback.ResultListCallback<Episode>() {
                    @Override
                    public void onSuccess(List<Episode> result) {
                        PlayingListFactory.getInstance().set(result);
                        PlayingListFactory.getInstance().play(0);
                    }

                    @Override
                    public void onError(ExceptionBundle bundle) {
                        Helper.toast(mContext, bundle.getMessage());
                    }
                });
    }

    //========================== Mark All Played =========================
    private void markAllPlayed() {
        // Fetches the stored channel by id first, so the confirmation text uses the stored title.
        // If the lookup fails, no dialog is shown and no episode is changed.
        new GetChannelDetailImpl(mChannelDataStore)
                .execute(mChannel.getId(), new GetChannelDetail.GetChannelDetailCallback() {
            @Override
            public void onSuccess(Channel result) {
                showConfirmMarkAllPlayed(result);
            }

            @Override
            public void onError(ExceptionBundle bundle) {
            }
        });
    }

    /**
     * The message is confirm_mark_all_played formatted with the channel title. Only the OK button
     * goes on to doMarkAllPlayed.
     */
    private void showConfirmMarkAllPlayed(Channel channel) {
        AlertDialog d = new AlertDialog.Builder(new ContextThemeWrapper(mContext,
                R.style.AppTheme_Alert))
                .setMessage(String.format(Helper.s(mContext,
                        R.string.confirm_mark_all_played), channel.getTitle()))
                .setPositiveButton(Helper.s(mContext, R.string.title_btn_ok),
                        (dlg, i) -> {
                            doMarkAllPlayed(channel);
                        })
                .setNegativeButton(Helper.s(mContext, R.string.title_btn_cancel),
                        null)
                .create();
        AlertDlgUtils.show(d);
    }

    private void doMarkAllPlayed(Channel channel) {
        // No callback is passed, so the refresh and success toast below run as soon as execute
        // returns.
        new MarkAllPlayedByChannelListImpl(mEpisodeDataStore).execute(channel.getId(), null);
        notifyContentChanged();
        Helper.toast(mContext, R.string.msg_mark_all_played_success);
    }

    //========================== Share =========================
    private void share() {
        // Shares the stored record's feed URL, title, description and image; a failed lookup opens
        // no share options.
        new GetChannelDetailImpl(mChannelDataStore)
                .execute(mChannel.getId(), new GetChannelDetail.GetChannelDetailCallback() {
            @Override
            public void onSuccess(Channel result) {
                ShareUtils.openShareOptions(mContext,
                        result.getFeedUrl(), result.getTitle(),
                        result.getDescription(), result.getImage());
            }

            @Override
            public void onError(ExceptionBundle bundle) {
            }
        });
    }

    //========================= Unsubscribe ================================
    private void unsubscribe() {
        // The freshly loaded channel supplies both the dialog title and the record that gets
        // saved, so the save starts from the stored fields. A failed lookup ends the flow without
        // any message.
        new GetChannelDetailImpl(mChannelDataStore)
                .execute(mChannel.getId(), new GetChannelDetail.GetChannelDetailCallback() {
            @Override
            public void onSuccess(Channel channel) {
                showConfirmUnsubscribe(channel);
            }

            @Override
            public void onError(ExceptionBundle bundle) {
            }
        });
    }

    /**
     * Same dialog shape as the mark-all-played confirmation; cancel leaves the subscription
     * untouched.
     */
    private void showConfirmUnsubscribe(Channel channel) {
        AlertDialog d = new AlertDialog.Builder(new ContextThemeWrapper(mContext,
                R.style.AppTheme_Alert))
                .setMessage(String.format(Helper.s(mContext,
                        R.string.confirm_unsubscribe), channel.getTitle()))
                .setPositiveButton(Helper.s(mContext, R.string.title_btn_ok),
                        (dlg, i) -> {
                            doUnsubscribe(channel);
                        })
                .setNegativeButton(Helper.s(mContext, R.string.title_btn_cancel),
                        null)
                .create();
        AlertDlgUtils.show(d);
    }

    /**
     * Clears the subscribed flag and saves the channel, then deletes that channel's episodes, both
     * without callbacks. Only after that does it refresh the page and the lists and show the
     * success toast.
     */
    private void doUnsubscribe(Channel channel) {
        channel.setSubscribe(false);
        new SaveChannelDetailImpl(mChannelDataStore).execute(channel, null);

        new DeleteEpisodeByChannelListImpl(mEpisodeDataStore).execute(channel.getId(), null);

        notifyContentChanged();

        Helper.toast(mContext, R.string.msg_unsubscribe_success);
    }

    /**
     * Contract the page view implements. renderChannel is called from initialize and after every
     * content change. hookClickListener receives the listener that reacts to actionUpdate,
     * actionMarkAllPlayed, actionShare and actionUnsubscribe.
     */
    public static abstract class ChannelPageView extends BaseView {
        public ChannelPageView(View root) {
            super(root);
        }

        public abstract void renderChannel(Channel channel);

        public abstract void hookClickListener(View.OnClickListener listener);
    }
}
