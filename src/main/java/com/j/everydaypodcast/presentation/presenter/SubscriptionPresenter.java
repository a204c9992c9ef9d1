/*
 * Presenter for the list of subscribed channels: it loads the channels through a loader on the
 * hosting FragmentActivity, shows them in the view and handles each channel's popup menu actions.
 * Call initialize first: it hooks the view listeners, starts the loader and registers the event
 * handlers. handleDestroy undoes these steps and nulls the fields, and later async callbacks check
 * for that. Menu actions change data through the data stores or interactors, then fire
 * ChannelListChangeEvent and EpisodeListChangeEvent on the EventBus. The registered handlers react
 * to channel-list and new-subscription events by calling notifyContentChanged, which tells the
 * loader to reload.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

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
import com.j.everydaypodcast.domain.interactor.channel.SaveChannelDetailImpl;
import com.j.everydaypodcast.domain.interactor.episode.DeleteEpisodeByChannelListImpl;
import com.j.everydaypodcast.domain.interactor.episode.MarkAllPlayedByChannelListImpl;
import com.j.everydaypodcast.presentation.event.ChannelListChangeEvent;
import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewSubscribeEvent;
import com.j.everydaypodcast.presentation.loader.SubscriptionLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.ColorGeneratorManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.utils.ShareUtils;
import com.j.everydaypodcast.presentation.utils.SubscriptionUpdater;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.OnPopupMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionPresenter extends BasePresenter
        implements LoaderManager.LoaderCallbacks<List<Channel>>, AdapterView.OnItemClickListener {


    // Implement view

    public abstract static class SubscriptionView extends BaseView {

        public SubscriptionView(@NonNull View view) {
            super(view);
        }

        /**
         * Receives the loader's result, or an empty list when the loader is reset.
         */
        public abstract void renderSubscriptions(List<Channel> subscriptions);

        /**
         * Called once from initialize, with the presenter itself as listener.
         */
        public abstract void hookItemListener(AdapterView.OnItemClickListener l);

        public abstract void hookPopupMenuItemClickListener(OnPopupMenuItemClickListener cb);
    }


    /**
     * Loader and event features work only when this is a FragmentActivity; set to null in
     * handleDestroy, which callbacks check to detect a destroyed presenter.
     */
    Context mContext;
    private SubscriptionView mView;

    // Data source

    private IChannelDataStore mChannelDataStore;
    /**
     * Both stores are created per presenter and released in handleDestroy.
     */
    private IEpisodeDataStore mEpisodeDataStore;


    public SubscriptionPresenter(Context context, SubscriptionView view) {
        mContext = context;
        mView = view;
        // The factory is chosen by model class, and each store is built with the same context.
        mChannelDataStore = DataStoreFactory.getFactory(Channel.class).createChannelDS(context);
        mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class).createEpisodeDS(context);
    }


    @Override
    public void initialize() {
        mView.hookItemListener(this);
        mView.hookPopupMenuItemClickListener(mOnPopupMenuItemClickListener);

        // The loader id is this presenter's hashCode, and later lookups use the same id;
        // restartLoader replaces any loader with that id and starts a fresh load. With any other
        // context, no list is ever loaded.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().restartLoader(hashCode(), null, this);
        }

        // Each handler is unregistered in handleDestroy under the same event type.
        EventBus.getDefault().register(mNewSubscribeEventHandler, NewSubscribeEvent.TYPE);
        EventBus.getDefault().register(mChannelListChangeEventHandler, ChannelListChangeEvent.TYPE);
    }

    @Override
    public void handleDestroy() {

        // Resources are released before the fields are nulled; the null checks keep a second
        // handleDestroy call from failing here.
        if (mChannelDataStore != null) {
            mChannelDataStore.releaseStoreResource();
        }
        if (mEpisodeDataStore != null) {
            mEpisodeDataStore.releaseStoreResource();
        }
        // LoaderManager may call onLoaderReset during this call, while mView is still set, so the
        // view can be cleared here.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(hashCode());
        }
        EventBus.getDefault().unregister(mNewSubscribeEventHandler, NewSubscribeEvent.TYPE);
        EventBus.getDefault().unregister(mChannelListChangeEventHandler, ChannelListChangeEvent.TYPE);

        // Nulling the fields lets pending loader and sync callbacks see that the presenter is gone
        // and return early.
        mView = null;
        mContext = null;
        mChannelDataStore = null;
        mEpisodeDataStore = null;
    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleResume() {

    }

    // Loader callback

    @Override
    @NonNull
    public Loader onCreateLoader(int id, Bundle args) {
        // The loader reads from this presenter's channel store; id and args are not used.
        return new SubscriptionLoader(mContext, mChannelDataStore);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Channel>> loader, List<Channel> data) {
        // Results can arrive after handleDestroy has nulled the view; they are dropped.
        if (mView == null) {
            return;
        }
        mView.renderSubscriptions(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        if (mView == null) {
            return;
        }
        // An empty list clears the view so it keeps no channels from the discarded loader.
        mView.renderSubscriptions(new ArrayList<>());
    }

    // View callback

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter row id is used as the channel id, narrowed from long to int.
        Navigator.getInstance().navigateToChannel((int) id);
    }

    /**
     * A handled item returns true to consume the click; default returns false so other handlers
     * can process it.
     */
    private OnPopupMenuItemClickListener<Channel> mOnPopupMenuItemClickListener = new OnPopupMenuItemClickListener<Channel>() {
        @Override
        public boolean onMenuItemClick(MenuItem item, Channel data, int position) {
            switch (item.getItemId()) {
                case R.id.menu_item_view_info:
                    Navigator.getInstance().navigateToChannelInfo(data);
                    return true;
                case R.id.menu_item_update:
                    sync(data);
                    return true;
                case R.id.menu_item_mark_all_played:
                    markAllPlayed(data);
                    return true;
                case R.id.menu_item_unsubscribe:
                    unsubscribe(data);
                    return true;
                case R.id.menu_item_share:
                    share(data);
                    return true;
                case R.id.menu_item_copy_url:
                    copyUrl(data);
                    return true;
                default:
                    return false;
            }
        }
    };

    // Event

    private ChannelListChangeEvent.ChannelListChangeEventHandler mChannelListChangeEventHandler = new ChannelListChangeEvent.ChannelListChangeEventHandler() {
        @Override
        public void onChanged() {
            // Any channel list change, including one this presenter fires, leads to a reload.
            notifyContentChanged();
        }
    };

    private NewSubscribeEvent.NewSubscribeEventHandler mNewSubscribeEventHandler = new NewSubscribeEvent.NewSubscribeEventHandler() {
        @Override
        public void onNewChannelSubscribed(NewSubscribeEvent event) {
            // A new subscription is shown by reloading the whole list.
            notifyContentChanged();
        }
    };


    /**
     * Returns false even after navigating, so menu handling goes on elsewhere; null is passed as
     * the argument to the new-subscription screen.
     */
    public boolean handleOnOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_add_channel_subscription) {
            Navigator.getInstance().navigateToNewSubscribeActivity(null);
        }
        return false;
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        // Options items are handled only through handleOnOptionsItemSelected.
        return false;
    }

    // Events

    public void notifyContentChanged() {
        // Does nothing without a FragmentActivity host, and also when no loader exists yet or any
        // more.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        Loader loader = ((FragmentActivity) mContext).getSupportLoaderManager().getLoader(hashCode());
        if (loader != null) {
            // onContentChanged makes a started loader reload; a stopped loader only records the
            // change.
            loader.onContentChanged();
        }
    }

    /**
     * Fires both events: the channel event comes back to this presenter's handler and reloads the
     * list, and the episode event lets episode lists refresh.
     */
    public void notifySubscriptionsChanged() {
        ChannelListChangeEvent event = new ChannelListChangeEvent();
        EventBus.getDefault().fireEvent(event);

        EpisodeListChangeEvent newEvent = new EpisodeListChangeEvent();
        EventBus.getDefault().fireEvent(newEvent);
    }


    /**
     * Shows an updating toast, then asks SubscriptionUpdater to fetch the channel by id; the
     * result comes back through the callback below.
     */
    private void sync(Channel channel) {
        Helper.toast(
                mContext,
                R.string.msg_channel_updating,
                channel.getTitle());

        SubscriptionUpdater.update(mContext, mChannelDataStore, mEpisodeDataStore, channel.getId(), new RssDaoUtils.SaveFeedCallback() {

            @Override
            public void onSuccess(Channel updatedChannel, int newItem) {
                // The presenter may have been destroyed before the update finished.
                if (mContext == null) {
                    return;
                }
                // Toasts and loader calls are posted to the main thread.
                MainThreadImpl.getInstance().post(() -> {
                    Helper.toast(mContext, R.string.msg_channel_update_success);
                    // For example, 3 new items fire both change events so episode lists refresh
                    // too; 0 new items only reloads this channel list.
                    if (newItem > 0) {
                        notifySubscriptionsChanged();
                    } else {
                        notifyContentChanged();
                    }
                });

                // Update color
                ColorGeneratorManager.getInstance().acquire(mContext, updatedChannel).submit((success, bitmap) -> {
                    // Colors come from the generator's result for updatedChannel but are set on
                    // the channel object taken from the menu.
                    if (success) {
                        channel.setColor(bitmap.getBgColor());
                        channel.setTextColor(bitmap.getTextColor());
                    }
                });

            }

            @Override
            public void onError(ExceptionBundle bundle) {
                if (mContext == null) {
                    return;
                }
                // The failure is shown as a toast and its stack trace is logged under a fixed tag.
                MainThreadImpl.getInstance().post(() -> {
                    Helper.toast(mContext, R.string.msg_sync_data_not_save);
                    Log.d("English Podcast", Log.getStackTraceString(bundle.getThrowable()));
                });
            }
        });
    }



    private void markAllPlayed(Channel channel) {
        showConfirmMarkAllPlayed(channel);
    }

    /**
     * The message is built by formatting the channel title into the confirmation string; OK runs
     * doMarkAllPlayed, and Cancel has no listener, so it only closes the dialog.
     */
    private void showConfirmMarkAllPlayed(final Channel channel) {
        AlertDlgUtils.show(new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(String.format(Helper.s(mContext, R.string.confirm_mark_all_played), channel.getTitle()))
                .setPositiveButton(Helper.s(mContext, R.string.title_btn_ok), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton) {
                               doMarkAllPlayed(channel);
                           }
                       }
                )
                .setNegativeButton(Helper.s(mContext, R.string.title_btn_cancel), null).create());
    }


    /**
     * Marks the channel's episodes as played by channel id; on success it toasts and fires both
     * change events, on error it only toasts.
     */
    private void doMarkAllPlayed(Channel channel) {
        new MarkAllPlayedByChannelListImpl(mEpisodeDataStore).execute(channel.getId(),
                new InteractorCallback.ResultNoneCallback() {
                    @Override
                    public void onSuccess() {
                        Helper.toast(mContext, R.string.msg_mark_all_played_success);
                        notifySubscriptionsChanged();
                    }

                    @Override
                    public void onError(ExceptionBundle exceptionBundle) {
                        Helper.toast(mContext, R.string.msg_cannot_mark_all_played);
                    }
                });
    }



    private void unsubscribe(Channel channel) {
        showConfirmUnsubscribe(channel);
    }

    /**
     * Same dialog pattern as the mark-all-played confirmation; only OK leads to doUnsubscribe.
     */
    private void showConfirmUnsubscribe(final Channel channel) {
        AlertDlgUtils.show(new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(String.format(Helper.s(mContext, R.string.confirm_unsubscribe), channel.getTitle()))
                .setPositiveButton(Helper.s(mContext, R.string.title_btn_ok), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton) {
                                doUnsubscribe(channel);
                            }
                        }
                ).setNegativeButton(Helper.s(mContext, R.string.title_btn_cancel), null).create());
    }

    /**
     * Sets the subscribe flag on the object, saves the channel and deletes its episodes. Both
     * interactors get null callbacks, so the toast and events below run at once, whatever the
     * outcome.
     */
    private void doUnsubscribe(Channel channel) {
        channel.setSubscribe(false);
        new SaveChannelDetailImpl(mChannelDataStore).execute(channel, null);
        new DeleteEpisodeByChannelListImpl(mEpisodeDataStore).execute(channel.getId(), null);

        Helper.toast(mContext, R.string.msg_unsubscribe_success);

        notifySubscriptionsChanged();
    }


    /**
     * Shares the feed URL with the title, description and image.
     */
    private void share(Channel channel) {
        ShareUtils.openShareOptions(mContext, channel.getFeedUrl(), channel.getTitle(),
                channel.getDescription(), channel.getImage());
    }

    /**
     * Copies the feed URL, labelled with the channel title; the toast joins the title and the
     * copied message with a space.
     */
    private void copyUrl(Channel channel) {
        Helper.copyUrlToClipboard(mContext, channel.getTitle(), channel.getFeedUrl());
        Helper.toast(mContext, channel.getTitle() + " " + Helper.s(mContext, R.string.msg_url_copied));
    }
}
