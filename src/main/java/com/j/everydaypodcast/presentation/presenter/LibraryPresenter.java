/*
 * Drives the library screen of podcast channels: it wires subscribe-button, popup-menu and
 * row-click listeners into a LibraryView, loads stored channels through a LibraryLoader, and
 * renders them merged onto the configured channel list. Subscribing and deleting are started from
 * those listeners, and both end by firing channel and episode list change events. The presenter
 * listens for channel list changes and new subscriptions itself and answers by marking its
 * loader's content changed, which triggers a reload and a fresh render. notifyContentChanged
 * relies on the loader that initialize starts under the id hashCode(), and handleDestroy releases
 * the stores, that loader and the event handlers.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.j.everydaypodcast.domain.interactor.channel.DeleteChannel;
import com.j.everydaypodcast.domain.interactor.channel.DeleteChannelImpl;
import com.j.everydaypodcast.domain.interactor.episode.DeleteEpisodeByChannelListImpl;
import com.j.everydaypodcast.presentation.event.ChannelListChangeEvent;
import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewSubscribeEvent;
import com.j.everydaypodcast.presentation.loader.LibraryLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.AppConfigManager;
import com.j.everydaypodcast.presentation.utils.ColorGeneratorManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.utils.ShareUtils;
import com.j.everydaypodcast.presentation.utils.SubscriptionUpdater;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.OnPopupMenuItemClickListener;
import com.j.everydaypodcast.presentation.view.ProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public class LibraryPresenter extends BasePresenter implements LoaderManager.LoaderCallbacks<List<Channel>> {
    /**
     * Abstract view the presenter drives: it renders a channel list and takes the three listeners
     * that initialize hands over.
     */
    public static abstract class LibraryView extends BaseView {
        public LibraryView(View rootView) {
            super(rootView);
        }

        public abstract void renderLibrary(List<Channel> subscribedChannels);

        public abstract void hookSubViewClickListener(OnItemSubViewClickListener onClickListener);

        public abstract void hookPopupMenuItemClickListener(OnPopupMenuItemClickListener onMenuItemClickListener);

        public abstract void hookItemClick(AdapterView.OnItemClickListener onItemClickListener);

    }

    /**
     * Both stores come from DataStoreFactory in the constructor, are passed to the loader and
     * interactors, and are released and cleared in handleDestroy.
     */
    private IChannelDataStore mChannelDataStore;
    private IEpisodeDataStore mEpisodeDataStore;
    /**
     * Loader work needs this to be a FragmentActivity; with any other Context the loader steps do
     * nothing.
     */
    private Context mContext;
    private LibraryView mLibraryView;

    /**
     * Reacts only to a row's subscribe button; the row object is cast to Channel, so the view must
     * pass Channel items.
     */
    private OnItemSubViewClickListener mOnClickListener = (view, o, position) -> {
        if (view.getId() == R.id.btnSubscribe) {
            LibraryPresenter.this.subscribe((Channel) o);
        }
    };
    /**
     * Returns true for the four handled menu items so the click counts as consumed, and false for
     * any other id.
     */
    private OnPopupMenuItemClickListener mOnPopupMenuItemClickListener = (menuItem, o, position) -> {

        final Channel channel = (Channel) o;
        switch (menuItem.getItemId()) {
            case R.id.menu_item_view_info:
                Navigator.getInstance().navigateToChannelInfo(channel);
                return true;
            case R.id.menu_item_share:
                LibraryPresenter.this.share(channel);
                return true;
            case R.id.menu_item_copy_url:
                LibraryPresenter.this.copyUrl(channel);
                return true;
            case R.id.menu_item_delete:
                LibraryPresenter.this.showConfirmDelete(channel);
                return true;
            default:
                break;

        }
        return false;
    };

    /**
     * Reads the Channel at the tapped position from the adapter and opens its info screen.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        Navigator.getInstance().navigateToChannelInfo(channel);
    };


    /**
     * Fired by notifySubscriptionsChanged, including this presenter's own; reloads the list
     * through the loader.
     */
    private ChannelListChangeEvent.ChannelListChangeEventHandler mChannelListChangeEventHandler = new ChannelListChangeEvent.ChannelListChangeEventHandler() {
        @Override
        public void onChanged() {
            LibraryPresenter.this.notifyContentChanged();
        }
    };

    public LibraryPresenter(Context context, LibraryView libraryView) {
        mContext = context;
        mLibraryView = libraryView;
        // Each factory is looked up by the model class whose store it creates.
        mChannelDataStore = DataStoreFactory.getFactory(Channel.class).createChannelDS(context);
        mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class).createEpisodeDS(context);

    }

    @Override
    public void initialize() {
        mLibraryView.hookSubViewClickListener(mOnClickListener);
        mLibraryView.hookPopupMenuItemClickListener(mOnPopupMenuItemClickListener);
        mLibraryView.hookItemClick(mOnItemClickListener);
        // hashCode() is the loader id here, in notifyContentChanged and in handleDestroy, so all
        // three address the same loader; restartLoader drops any earlier loader under that id and
        // starts a fresh load.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().restartLoader(hashCode(), null, this);
        }
        // Both handlers are unregistered in handleDestroy with the same event types.
        EventBus.getDefault().register(mNewSubscribeEventHandler, NewSubscribeEvent.TYPE);
        EventBus.getDefault().register(mChannelListChangeEventHandler, ChannelListChangeEvent.TYPE);

    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {
        if (mChannelDataStore != null) {
            mChannelDataStore.releaseStoreResource();
        }
        if (mEpisodeDataStore != null) {
            mEpisodeDataStore.releaseStoreResource();
        }
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(hashCode());
        }
        EventBus.getDefault().unregister(mNewSubscribeEventHandler, NewSubscribeEvent.TYPE);
        EventBus.getDefault().unregister(mChannelListChangeEventHandler, ChannelListChangeEvent.TYPE);
        // With the view cleared, any later onLoadFinished or onLoaderReset returns early instead
        // of rendering.
        mLibraryView = null;
        mContext = null;
        mChannelDataStore = null;
        mEpisodeDataStore = null;
    }

    /**
     * Returns false for every item; the add-channel item is handled by handleOptionItemSelected
     * instead.
     */
    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    public boolean handleOptionItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_item_add_channel:
                Navigator.getInstance().navigateToNewSubscribeActivity(null);
                return true;
            default:
                break;

        }
        return false;
    }

    @NonNull
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The loader reads channels from this presenter's channel store.
        return new LibraryLoader(mContext, mChannelDataStore);
    }

    @Override
    public void onLoadFinished(Loader<List<Channel>> loader, List<Channel> data) {
        if (mLibraryView == null) {
            return;
        }
        // Stored channels are merged onto the configured list before rendering.
        mLibraryView.renderLibrary(buildChannelList(data));
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        if (mLibraryView == null) {
            return;
        }
        // On reset the view is cleared with an empty list rather than null.
        mLibraryView.renderLibrary(new ArrayList<>());
    }

    /**
     * Marks the loader's content changed so it reloads and calls onLoadFinished again.
     */
    public void notifyContentChanged() {
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        ((FragmentActivity) mContext).getSupportLoaderManager().getLoader(hashCode()).onContentChanged();

    }

    /**
     * Fires both events, so channel listeners such as this presenter reload the library and
     * episode listeners refresh their lists.
     */
    public void notifySubscriptionsChanged() {
        final ChannelListChangeEvent event = new ChannelListChangeEvent();
        EventBus.getDefault().fireEvent(event);

        final EpisodeListChangeEvent episodesEvent = new EpisodeListChangeEvent();
        EventBus.getDefault().fireEvent(episodesEvent);
    }

    /**
     * A new subscription made elsewhere also reloads the library.
     */
    private NewSubscribeEvent.NewSubscribeEventHandler mNewSubscribeEventHandler = new NewSubscribeEvent.NewSubscribeEventHandler() {
        @Override
        public void onNewChannelSubscribed(NewSubscribeEvent event) {
            LibraryPresenter.this.notifyContentChanged();
        }
    };

    /**
     * Returns the configured channels with stored state copied in by feed URL. Example: configured
     * A and B, stored list holds A with id 5 and subscribed true; A ends with id 5 and subscribed,
     * B with id 0 and not subscribed. If channels is null, the configured list is returned
     * untouched; if no channels are configured, channels itself is returned, possibly null.
     */
    private List<Channel> buildChannelList(List<Channel> channels) {
        List<Channel> result = AppConfigManager.cachedConfig(mContext).channels;
        if (result == null) {
            result = new ArrayList<>();
        }
        if (channels != null) {
            // copy the stored state onto the configured channels with the same feed url
            for (Channel c : result) {
                // A channel deleted from the store since the last load is new again.
                c.setId(0);
                c.setSubscribe(false);
                // Every stored channel with a matching URL is applied, so if two match, the later
                // one wins.
                for (Channel o : channels) {
                    if (c.getFeedUrl().equals(o.getFeedUrl())) {
                        c.setAutoSync(o.isAutoSync());
                        c.setColor(o.getColor());
                        c.setTextColor(o.getTextColor());
                        c.setDescription(o.getDescription());
                        c.setTitle(o.getTitle());
                        c.setImage(o.getImage());
                        c.setEpisodeCount(o.getEpisodeCount());
                        c.setId(o.getId());
                        c.setLink(o.getLink());
                        c.setNewCount(o.getNewCount());
                        c.setSubscribe(o.isSubscribe());
                        c.setSubscribeDate(o.getSubscribeDate());
                        c.setSubscribedOrder(o.getSubscribedOrder());
                        c.setPubDate(o.getPubDate());
                    }
                }
            }
        }
        return result.size() == 0 ? channels : result;
    }


    /**
     * Shows a cancellable progress indicator whose cancel stops this channel's update, then
     * fetches and saves the feed through SubscriptionUpdater; the callbacks use the application
     * context captured here rather than mContext.
     */
    private void subscribe(final Channel channel) {
        Helper.s(mContext, R.string.msg_subscribing_channel);
        ProgressIndicator.show(mContext, Helper.s(mContext, R.string.msg_subscribing_channel), true,
                () -> SubscriptionUpdater.cancelUpdate(channel));
        final Context appContext = mContext.getApplicationContext();
        SubscriptionUpdater.update(appContext, mChannelDataStore, mEpisodeDataStore, channel, new RssDaoUtils.SaveFeedCallback() {
            @Override
            public void onSuccess(final Channel result, int newCount) {
                // Only the toast is posted to the main thread; the color request, event firing and
                // indicator hide run on whichever thread delivers the callback.
                MainThreadImpl.getInstance().post(() -> {
                    Helper.toast(appContext, String.format(Helper.s(appContext, R.string.msg_subscribe_success), result.getFeedUrl()));
                });
                // Requests generated background and text colors for the new channel; the result is
                // only logged here.
                ColorGeneratorManager.getInstance().acquire(appContext, result).submit((generated, bitmap) -> {
                    Log.d("English Podcast", "Color generated" + bitmap.getBgColor());
                    Log.d("English Podcast", "Color generated" + bitmap.getTextColor());
                });
                // Firing the change events reloads this library through its own handler.
                LibraryPresenter.this.notifySubscriptionsChanged();
                ProgressIndicator.hide();
            }

            @Override
            public void onError(ExceptionBundle errorBundle) {
                MainThreadImpl.getInstance().post(() -> {
                    Helper.toast(appContext, R.string.error_generic);
                    Log.d("English Podcast", Log.getStackTraceString(errorBundle.getThrowable()));
                });
                ProgressIndicator.hide();
            }
        });
    }

    private void suggest(int position) {

    }


    /**
     * Shares the feed URL, title, description and image through the share options.
     */
    private void share(Channel channel) {
        ShareUtils.openShareOptions(mContext,
                channel.getFeedUrl(),
                channel.getTitle(),
                channel.getDescription(),
                channel.getImage()
        );
    }

    private void copyUrl(Channel channel) {
        Helper.copyUrlToClipboard(mContext, channel.getTitle(), channel.getFeedUrl());
        Helper.toast(mContext, channel.getTitle() + " " + Helper.s(mContext, R.string.msg_url_copied));
    }

    /**
     * Runs with no callback, so the outcome of the episode deletion is not reported.
     */
    private void deleteChannelEpisodes(Channel channel) {
        new DeleteEpisodeByChannelListImpl(mEpisodeDataStore).execute(channel.getId(), null);
    }

    /**
     * Deletes the channel by id; success shows a toast and fires the change events, which reloads
     * the library.
     */
    private void delete(Channel channel) {
        new DeleteChannelImpl(mChannelDataStore).execute(channel.getId(), new DeleteChannel.DeleteChannelCallback() {
            @Override
            public void onSuccess() {
                Helper.toast(mContext, R.string.msg_delete_channel_success);
                LibraryPresenter.this.notifySubscriptionsChanged();
            }

            @Override
            public void onError(ExceptionBundle errorBundle) {
                Helper.toast(mContext, R.string.msg_delete_channel_fail);
                Log.d("English Podcast", Log.getStackTraceString(errorBundle.getThrowable()));
            }
        });
    }

    private void showConfirmDelete(final Channel channel) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(R.string.confirm_delete_channel)
                .setPositiveButton(R.string.title_btn_ok, (dialog1, which) -> {
                    // Episode deletion is started before channel deletion, both keyed by the
                    // channel's id.
                    LibraryPresenter.this.deleteChannelEpisodes(channel);
                    LibraryPresenter.this.delete(channel);
                    dialog1.dismiss();
                })
                .setNegativeButton(R.string.title_btn_cancel, null)
                .create();
        AlertDlgUtils.show(dialog);
    }

    /**
     * Row sub-view clicks carry the clicked view, the row object and its position.
     */
    public interface OnItemSubViewClickListener {
        void onClick(View view, Object o, int position);
    }
}
