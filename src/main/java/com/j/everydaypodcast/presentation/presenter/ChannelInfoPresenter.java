/*
 * Drives a channel detail screen: it shows the channel it was given, then fetches that channel's
 * RSS feed and renders the feed's channel and episodes through the abstract view. Menu selections
 * are routed by the channel's subscription state to subscribe, unsubscribe, mark-all-played,
 * delete, update, share, copy-URL or info navigation. These actions write through a channel store
 * and an episode store made in the constructor, then fire EventBus events so other screens
 * refresh. handleDestroy releases both stores and nulls the view, context and stores, which is why
 * several callbacks check those fields first. finish and doUnsubscribe cast the stored context to
 * Activity.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import com.cydavia.module.rssparser.RssFeed;
import com.cydavia.module.rssparser.RssReader;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.dao.RssDaoUtils;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.data.transformer.RssChannelTransformer;
import com.j.everydaypodcast.data.transformer.RssEpisodeTransformer;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.domain.interactor.channel.DeleteChannel;
import com.j.everydaypodcast.domain.interactor.channel.DeleteChannelImpl;
import com.j.everydaypodcast.domain.interactor.channel.SaveChannelDetailImpl;
import com.j.everydaypodcast.domain.interactor.episode.DeleteEpisodeByChannelListImpl;
import com.j.everydaypodcast.domain.interactor.episode.MarkAllPlayedByChannelListImpl;
import com.j.everydaypodcast.presentation.event.ChannelListChangeEvent;
import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewSubscribeEvent;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.ColorGeneratorManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.utils.ShareUtils;
import com.j.everydaypodcast.presentation.utils.SubscriptionUpdater;
import com.j.everydaypodcast.presentation.view.BaseView;

import java.util.List;

public class ChannelInfoPresenter extends BasePresenter {

    /**
     * Set to null by handleDestroy; the loadFeed callback checks it before rendering.
     */
    private ChannelInfoView mInfoView;

    /**
     * The same instance is used by every action, and doUnsubscribe changes its subscribe flag in
     * place, so the next menu selection goes to the other handler.
     */
    private Channel mChannel;
    /**
     * Written only by a successful loadFeed and read only inside that callback.
     */
    private RssFeed mLoadedFeed;
    /**
     * Must be an Activity for finish and doUnsubscribe, which cast it. It is set to null on
     * destroy.
     */
    Context mContext;

    /**
     * Each presenter creates its own pair of stores, which handleDestroy releases.
     */
    private IChannelDataStore mChannelDataStore;
    private IEpisodeDataStore mEpisodeDataStore;

    public ChannelInfoPresenter(Context context, ChannelInfoView view, Channel channel) {
        super();
        this.mContext = context;
        this.mInfoView = view;
        this.mChannel = channel;

        // The factory is looked up by model class, one for channels and one for episodes.
        mChannelDataStore = DataStoreFactory.getFactory(Channel.class)
                .createChannelDS(mContext);
        mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class)
                .createEpisodeDS(mContext);
    }

    /**
     * Contract the screen implements so the presenter can show loading, channel details, episodes
     * and errors.
     */
    public static abstract class ChannelInfoView extends BaseView {
        public ChannelInfoView(View view) {
            super(view);
        }

        public abstract void showLoading();

        public abstract void hideLoading();

        public abstract void renderChannelInfo(Channel channel);

        public abstract void renderEpisodeList(List<Episode> channelList);

        public abstract void showError(String error);
    }

    @Override
    public void initialize() {
        // The stored channel is drawn at once, and a successful feed load then draws over it with
        // fresh data.
        if (mChannel != null) {
            mInfoView.renderChannelInfo(mChannel);
        }
        loadFeed();
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {
        // The null checks let a second handleDestroy call pass without releasing the stores twice.
        if (mChannelDataStore != null) {
            mChannelDataStore.releaseStoreResource();
        }
        if (mEpisodeDataStore != null) {
            mEpisodeDataStore.releaseStoreResource();
        }
        this.mInfoView = null;
        this.mContext = null;
        this.mChannelDataStore = null;
        this.mEpisodeDataStore = null;
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        // Reads mChannel without a null check, so the presenter needs a channel before any menu
        // item is chosen.
        return mChannel.isSubscribe() ? handleOptionsForSubscribed(item)
                : handleOptionsForNotSubscribed(item);
    }

    private boolean handleOptionsForSubscribed(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_mark_all_played:
                markAllPlayed(mChannel);
                return true;
            case R.id.menu_item_unsubscribe:
                unsubscribe(mChannel);
                return true;
            case R.id.menu_item_update:
                sync(mChannel.getId());
                return true;
            case R.id.menu_item_share:
                share(mChannel);
                return true;
            case R.id.menu_item_copy_url:
                copyUrl(mChannel);
                return true;
            case R.id.menu_item_view_info:
                Navigator.getInstance().navigateToChannelInfo(mChannel);
                return true;
        }
        // Ids not handled here return false, so the selection goes back to the caller.
        return false;
    }

    private boolean handleOptionsForNotSubscribed(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_subscribe:
                subscribe(mChannel);
                return true;
            case R.id.menu_item_copy_url:
                copyUrl(mChannel);
                return true;
            case R.id.menu_item_share:
                share(mChannel);
                return true;
            case R.id.menu_item_delete:
                showConfirmDelete(mChannel);
                return true;
            case R.id.menu_item_view_info:
                Navigator.getInstance().navigateToChannelInfo(mChannel);
                return true;
        }
        return false;
    }

    final void showMessage(final Context context, final String message) {
        // Posted to the main thread so that RSS and data-store callbacks can call it from any
        // thread. The context is the caller's, so callbacks can pass one that outlives the screen.
        MainThreadImpl.getInstance().post(() -> Helper.toast(context, message));
    }

    private void subscribe(Channel channel) {
        showMessage(mContext, "Subscribing " + channel.getTitle());

        // The same prepared string is used both for the fetch and for the success message.
        final String preparedUrl = Helper.prepareUrl(channel.getFeedUrl());
        // Captured up front so the callback still works after the presenter is destroyed
        final Context appContext = mContext.getApplicationContext();
        final IChannelDataStore channelDataStore = mChannelDataStore;
        final IEpisodeDataStore episodeDataStore = mEpisodeDataStore;
        RssReader.getInstance().sync(appContext,
                preparedUrl,
                (e, feed) -> {
                    // A fetch error ends here with the generic message, and the screen stays open.
                    if (e != null) {
                        showMessage(appContext, Helper.s(appContext, R.string.error_generic));
                        return;
                    }

                    if (feed != null) {
                        // Stores the fetched channel and its episodes through the two captured
                        // stores and reports back through the callback.
                        RssDaoUtils.saveFeed(channelDataStore, episodeDataStore, feed,
                                new RssDaoUtils.SaveFeedCallback() {
                                    @Override
                                    public void onSuccess(Channel channel, int episodeSize) {
                                        showMessage(appContext, String.format(
                                                Helper.s(appContext,
                                                        R.string.msg_subscribe_url_success),
                                                preparedUrl));
                                        // The event carries the saved channel so other screens can
                                        // add it without reloading.
                                        EventBus.getDefault().fireEvent(new NewSubscribeEvent(channel));
                                        ColorGeneratorManager.getInstance().acquire(appContext, channel).submit(null);
                                    }

                                    @Override
                                    public void onError(ExceptionBundle exceptionBundle) {
                                        showMessage(appContext, exceptionBundle.getMessage());
                                    }
                                });
                        // Called after saveFeed returns, not from onSuccess, so the screen closes
                        // whichever callback saveFeed fires.
                        finish();
                        return;
                    }

                    // Reached when the fetch reports no error but also no feed.
                    showMessage(appContext, Helper.s(appContext, R.string.error_generic));
                });
    }

    private void finish() {
        // The stored context is cast to Activity here. The post moves the call onto the main
        // thread, because the caller may be a background callback. A screen already destroyed
        // has nothing left to finish.
        MainThreadImpl.getInstance().post(() -> {
            if (mContext != null) ((Activity) mContext).finish();
        });
    }

    private void loadFeed() {
        RssReader.getInstance().sync(
                mContext,
                mChannel.getFeedUrl(),
                (e, res) -> {
                    // A result that arrives after handleDestroy is dropped, because the view is
                    // gone.
                    if (mInfoView == null) return;

                    // Both the channel and the episodes come from the same fetched feed, each
                    // through its own transformer.
                    if (e == null && res != null) {
                        mLoadedFeed = res;
                        mInfoView.renderChannelInfo(new RssChannelTransformer()
                                .transform(mLoadedFeed.getRssChannel()));
                        mInfoView.renderEpisodeList(new RssEpisodeTransformer()
                                .transform(mLoadedFeed.getRssEpisodes()));
                        return;
                    }

                    // The stack trace is only logged. The view gets a fixed message and keeps
                    // showing the stored channel, also when no feed came back.
                    Log.d(Log.getStackTraceString(e));
                    mInfoView.showError(Helper.s(mContext, R.string.msg_feed_error));
                }
        );
    }

    private void showConfirmDelete(Channel channel) {
        // The ContextThemeWrapper applies the alert style to the dialog.
        AlertDlgUtils.show(new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(R.string.confirm_delete_channel)
                .setPositiveButton(R.string.title_btn_ok, (dialog, which) -> {
                    // Episodes are removed before the channel itself, and the dialog is dismissed
                    // only after both calls are made.
                    deleteChannelEpisodes(channel);
                    delete(channel);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.title_btn_cancel, null)
                .create());
    }

    private void deleteChannelEpisodes(Channel channel) {
        // No callback is passed, so the result of the episode deletion is never checked, and the
        // event fires straight after the call.
        new DeleteEpisodeByChannelListImpl(mEpisodeDataStore).execute(channel.getId(), null);
        EventBus.getDefault().fireEvent(new EpisodeListChangeEvent());
    }

    private void delete(Channel channel) {
        new DeleteChannelImpl(mChannelDataStore).execute(channel.getId(),
                new DeleteChannel.DeleteChannelCallback() {
                    @Override
                    public void onSuccess() {
                        // A destroyed presenter has no context left, so the result is not shown.
                        if (mContext == null) return;
                        Helper.toast(mContext, R.string.msg_delete_channel_success);
                        EventBus.getDefault().fireEvent(new ChannelListChangeEvent());
                    }

                    @Override
                    public void onError(ExceptionBundle exceptionBundle) {
                        if (mContext == null) return;
                        Helper.toast(mContext, R.string.msg_delete_channel_fail);
                        Log.d("English Podcast", Log.getStackTraceString(exceptionBundle.getThrowable()));
                    }
                });
    }

    private void sync(int channelId) {
        // The toast shows before the update starts, so the user gets feedback at once.
        Helper.toast(mContext, R.string.msg_subscribing_channel);
        SubscriptionUpdater.update(mContext, mChannelDataStore, mEpisodeDataStore, channelId,
                new RssDaoUtils.SaveFeedCallback() {
                    @Override
                    public void onSuccess(Channel channel, int episodeSize) {
                        // Skips the result when the presenter was destroyed before the callback
                        // arrived.
                        if (mContext == null) return;
                        MainThreadImpl.getInstance().post(() -> {
                            Helper.toast(mContext, R.string.msg_channel_update_success);
                            EventBus.getDefault().fireEvent(new EpisodeListChangeEvent());
                        });
                        // Passes the updated channel to the colour generator, the same step
                        // subscribe takes for a new channel.
                        ColorGeneratorManager.getInstance().acquire(mContext, channel).submit(null);
                    }

                    @Override
                    public void onError(ExceptionBundle exceptionBundle) {
                        // A failed update gets its own message, and the stack trace is logged in
                        // the same posted block.
                        if (mContext == null) return;
                        MainThreadImpl.getInstance().post(() -> {
                            Helper.toast(mContext, R.string.msg_sync_data_not_save);
                            Log.d("English Podcast", Log.getStackTraceString(exceptionBundle.getThrowable()));
                        });
                    }
                });
    }

    /**
     * Only asks for confirmation; the work is done in doMarkAllPlayed.
     */
    private void markAllPlayed(Channel channel) {
        showConfirmMarkAllPlayed(channel);
    }

    private void showConfirmMarkAllPlayed(Channel channel) {
        // The channel title is formatted into the confirmation text, so the template needs one
        // placeholder for it.
        AlertDlgUtils.show(new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(String.format(Helper.s(mContext, R.string.confirm_mark_all_played),
                        channel.getTitle()))
                .setPositiveButton(Helper.s(mContext, R.string.title_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doMarkAllPlayed(channel);
                    }
                })
                .setNegativeButton(Helper.s(mContext, R.string.title_btn_cancel), null)
                .create());
    }

    private void doMarkAllPlayed(Channel channel) {
        // No callback is passed, so the success toast and the event fire without waiting for the
        // store's result.
        new MarkAllPlayedByChannelListImpl(mEpisodeDataStore).execute(channel.getId(), null);
        Helper.toast(mContext, R.string.msg_mark_all_played_success);
        EventBus.getDefault().fireEvent(new EpisodeListChangeEvent());
    }

    private void unsubscribe(Channel channel) {
        showConfirmUnsubscribe(channel);
    }

    /**
     * Same dialog pattern as mark-all-played, with the unsubscribe action behind the OK button.
     */
    private void showConfirmUnsubscribe(Channel channel) {
        AlertDlgUtils.show(new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(String.format(Helper.s(mContext, R.string.confirm_unsubscribe),
                        channel.getTitle()))
                .setPositiveButton(Helper.s(mContext, R.string.title_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doUnsubscribe(channel);
                    }
                })
                .setNegativeButton(Helper.s(mContext, R.string.title_btn_cancel), null)
                .create());
    }

    private void doUnsubscribe(Channel channel) {
        // The flag is set before the save, so the stored record and menu routing both see the
        // channel as unsubscribed.
        channel.setSubscribe(false);
        new SaveChannelDetailImpl(mChannelDataStore).execute(channel, null);
        // Episodes of the channel are deleted, while the channel record is kept.
        new DeleteEpisodeByChannelListImpl(mEpisodeDataStore).execute(channel.getId(), null);

        Helper.toast(mContext, R.string.msg_unsubscribe_success);
        EventBus.getDefault().fireEvent(new EpisodeListChangeEvent());
        EventBus.getDefault().fireEvent(new ChannelListChangeEvent());
        // The menu is built again, now the one of a stored channel that is not subscribed.
        ((Activity) mContext).invalidateOptionsMenu();
    }

    /**
     * Shares the feed URL together with title, description and image.
     */
    private void share(Channel channel) {
        ShareUtils.openShareOptions(mContext,
                channel.getFeedUrl(),
                channel.getTitle(),
                channel.getDescription(),
                channel.getImage());
    }

    private void copyUrl(Channel channel) {
        Helper.copyUrlToClipboard(mContext, channel.getTitle(), channel.getFeedUrl());
        // The toast joins the channel title and the copied message with one space.
        Helper.toast(mContext, channel.getTitle() + " " + Helper.s(mContext, R.string.msg_url_copied));
    }
}
