/*
 * Turns a feed address typed into the subscribe screen into a stored subscription. A Subscribe
 * click reads the URL from NewWordsView and rejects empty or malformed input with a toast.
 * Otherwise it shows loading and hands the normalized URL to RssReader.sync. The sync callback
 * either saves the parsed feed through RssDaoUtils.saveFeed with the two data stores and then
 * closes the activity, or shows an error and the retry state. Work coming back from the callback
 * is posted to the main thread through MainThreadImpl. isSubscribing is shared between that
 * callback and handleDestroy, so closing the screen mid-sync warns the user.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;

import com.cydavia.module.rssparser.RssFeed;
import com.cydavia.module.rssparser.RssReader;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.dao.RssDaoUtils;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewSubscribeEvent;
import com.j.everydaypodcast.presentation.utils.ColorGeneratorManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.LoadingView;

import java.util.regex.Matcher;

public class NewSubscribePresenter extends BasePresenter {

    /**
     * Must be an Activity, because finish casts it. handleDestroy sets it to null, which the
     * posted finish checks before using it.
     */
    private Context mContext;
    private NewWordsView mNewWordsView;
    private IChannelDataStore mChannelDataStore;
    private IEpisodeDataStore mEpisodeDataStore;

    /**
     * True from the start of a sync until its callback finishes. handleDestroy reads it to warn
     * that a subscription is still running.
     */
    private boolean isSubscribing;

    public NewSubscribePresenter(Context context, NewWordsView view) {
        mContext = context;
        mNewWordsView = view;

        mChannelDataStore = new ChannelDataStore(context);
        mEpisodeDataStore = new EpisodeDataStore(context);
    }

    @Override
    public void handleDestroy() {
        // The sync is not cancelled here. Its callback still runs later and reports through the
        // captured application context.
        if (isSubscribing) {
            Helper.toast(mContext, R.string.msg_still_subscribing);
        }

        if (mEpisodeDataStore != null) {
            mEpisodeDataStore.releaseStoreResource();
        }

        if (mChannelDataStore != null) {
            mChannelDataStore.releaseStoreResource();
        }
        // Clearing these lets showRetry and finish, which a sync callback may post after this, see
        // that the screen is gone and skip their work.
        mNewWordsView = null;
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

    @Override
    public void initialize() {

    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void handleOnClick(View view) {
        int id = view.getId();
        // Clicks on any other view are ignored.
        if (id == R.id.btnSubscribe) {
            subscribeURL(mNewWordsView.getUrl());
        }
    }

    private void subscribeURL(String url) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so a blank field stops
        // here before the pattern check.
        if (TextUtils.isEmpty(url)) {
            Helper.toast(mContext, R.string.error_empty_input);
            return;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(url);
        // matches() needs the whole string to fit Patterns.WEB_URL, so an address with extra text
        // before or after it is rejected.
        if (!matcher.matches()) {
            Helper.toast(mContext, R.string.error_invalid_url);
            return;
        }
        mNewWordsView.showLoading();
        // Set once the sync starts. Only the sync callback clears it.
        isSubscribing = true;

        // Normalized only after validation. The check runs on the raw text, and the normalized
        // form is what gets synced and shown in the success message.
        url = Helper.prepareUrl(url);
        // The callback keeps the application context and local copies of the presenter and the
        // data stores rather than reading the fields, which handleDestroy sets to null.
        final Context context = this.mContext.getApplicationContext();
        final NewSubscribePresenter presenter = this;
        final IChannelDataStore channelDS = mChannelDataStore;
        final IEpisodeDataStore episodeDS = mEpisodeDataStore;

        final String FEED_URL = url;
        RssReader.getInstance().sync(context, FEED_URL, new RssReader.RssCallback() {
            @Override
            public void onComplete(Exception e, RssFeed feed) {
                // A failed sync and a sync that returned no feed are handled alike: a generic
                // error toast and the retry state.
                if (e != null) {
                    presenter.showMessage(context, Helper.s(context, R.string.error_generic));
                    presenter.showRetry();
                } else if (feed != null) {
                    RssDaoUtils.saveFeed(channelDS, episodeDS, feed, new RssDaoUtils.SaveFeedCallback() {
                        @Override
                        public void onSuccess(Channel channel, int index) {
                            // The success text is formatted with FEED_URL, the normalized URL, not
                            // the raw input.
                            presenter.showMessage(context, String.format(Helper.s(context, R.string.msg_subscribe_url_success), FEED_URL));
                            /** Submit event */
                            NewSubscribeEvent event = new NewSubscribeEvent(channel);
                            EventBus.getDefault().fireEvent(event);
                            /** Generate colors for the channel */
                            ColorGeneratorManager.getInstance().acquire(context, channel).submit(null);
                        }

                        @Override
                        public void onError(ExceptionBundle exceptionBundle) {
                            presenter.showMessage(context, exceptionBundle.getMessage());
                        }
                    });
                    // Called right after saveFeed returns, not from onSuccess or onError, so the
                    // screen is closed whichever of them runs.
                    presenter.finish();
                } else {
                    presenter.showMessage(context, Helper.s(context, R.string.error_generic));
                    presenter.showRetry();
                }
                // Cleared after every branch has requested its work, so a handleDestroy after this
                // point no longer warns.
                presenter.isSubscribing = false;
            }
        });
    }

    /**
     * Posts to the main thread, whatever thread the caller is on. The sync callback passes its
     * captured application context, so the message still shows after the screen has closed.
     */
    final void showMessage(final Context context, final String message) {
        MainThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Helper.toast(context, message);
            }
        });
    }

    /**
     * Posted because the sync callback may run off the main thread, and the view update has to
     * happen on it.
     */
    private void showRetry() {
        final NewSubscribePresenter presenter = this;
        MainThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The view is gone once the screen has been destroyed.
                if (presenter.mNewWordsView != null) {
                    presenter.mNewWordsView.showRetry();
                }
            }
        });
    }

    /**
     * The cast needs the presenter to have been built with an Activity context. A screen already
     * destroyed has nothing left to finish.
     */
    private void finish() {
        final NewSubscribePresenter presenter = this;
        MainThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (presenter.mContext != null) {
                    ((Activity) presenter.mContext).finish();
                }
            }
        });
    }

    /**
     * Screen contract for this presenter. On top of BaseView and LoadingView, it exposes the typed
     * feed URL through getUrl and lets it be set through setUrl.
     */
    public static abstract class NewWordsView extends BaseView implements LoadingView {

        public NewWordsView(View root) {
            super(root);
        }

        public abstract void setUrl(String url);

        public abstract String getUrl();
    }

}
