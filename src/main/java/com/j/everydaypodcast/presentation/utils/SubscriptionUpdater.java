/*
 * Refreshes subscribed podcast channels from their RSS feeds and stores the results. The id-based
 * update loads the channel first; the Channel-based update syncs its feed URL through the
 * RssReader singleton and hands the parsed feed to RssDaoUtils.saveFeed, reporting to the same
 * callback. updateAll starts one sync per subscription and counts completions in shared
 * one-element arrays. Once all have reported, checkNewCount re-reads the subscriptions to tell the
 * caller how many new episodes arrived. cancelUpdate stops a sync by its feed URL.
 */
package com.j.everydaypodcast.presentation.utils;

import android.content.Context;

import com.cydavia.module.rssparser.RssReader;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.repository.dao.RssDaoUtils;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelBySubscription;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelBySubscriptionImpl;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetail;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetailImpl;

import java.util.List;

public class SubscriptionUpdater {

    public static void update(Context context, IChannelDataStore channelDS, IEpisodeDataStore episodeDS, int id, RssDaoUtils.SaveFeedCallback callback) {
        // A failed channel lookup goes straight to the save callback's onError. On success the
        // sync receives the application context, which outlives any Activity that started it.
        new GetChannelDetailImpl(channelDS).execute(id, new GetChannelDetail.GetChannelDetailCallback() {
            @Override
            public void onSuccess(Channel channel) {
                SubscriptionUpdater.update(context.getApplicationContext(), channelDS, episodeDS, channel, callback);
            }

            @Override
            public void onError(ExceptionBundle error) {
                if (callback != null)
                    callback.onError(error);
            }
        });
    }

    public static void cancelUpdate(Channel channel) {
        RssReader.getInstance().cancelSync(channel.getFeedUrl());
    }

    public static void update(Context context, IChannelDataStore channelDS, IEpisodeDataStore episodeDS, Channel channel, RssDaoUtils.SaveFeedCallback callback) {
        // initialize is called before every sync. A sync error or a missing feed becomes an
        // ExceptionBundle with the localized subscribe-error text and the original exception,
        // which is null when only the feed was missing.
        RssReader.getInstance().initialize(context).sync(context,
                channel.getFeedUrl(),
                (e, feed) -> {
                    if (e == null && feed != null) {
                        RssDaoUtils.saveFeed(channelDS, episodeDS, feed, callback);
                    } else {
                        if (callback != null)
                            callback.onError(new ExceptionBundle(Helper.s(context, R.string.msg_subscribe_error), e));
                    }
                });
    }

    public static void updateAll(Context context, UpdateCallback callback) {
        // Both stores come from the "local" factory, and the same pair is reused for every channel
        // and for the final count.
        IChannelDataStore channelDS = DataStoreFactory.getFactory("local").createChannelDS(context);
        IEpisodeDataStore episodeDS = DataStoreFactory.getFactory("local").createEpisodeDS(context);
        GetChannelBySubscription action = new GetChannelBySubscriptionImpl(channelDS);
        action.execute(new GetChannelBySubscription.GetChannelBySubscriptionCallback() {
            @Override
            public void onSuccess(List<Channel> subscriptions) {
                // One-element arrays let the anonymous callbacks change these counters.
                // currentNewCount sums the channels' new counts before syncing as a baseline, and
                // totalSubscription counts down as syncs report back.
                final int[] currentNewCount = {0};
                final int[] totalSubscription = {subscriptions.size()};
                // An int second argument does not match d(String, String), so this call resolves
                // to the varargs overload.
                Log.d("Rss", subscriptions.size());
                // Nothing to sync, so no per-channel callback would ever complete the update
                if (subscriptions.isEmpty()) {
                    if (callback != null)
                        callback.onComplete(0);
                    return;
                }
                for (final Channel channel : subscriptions) {
                    currentNewCount[0] += channel.getNewCount();
                    SubscriptionUpdater.update(context.getApplicationContext(), channelDS, episodeDS, channel, new RssDaoUtils.SaveFeedCallback() {
                        @Override
                        public void onSuccess(Channel savedChannel, int missedEpisodeCount) {
                            Log.d("Rss", "Submit response success " + savedChannel.getFeedUrl());
                            // Success and failure both count down, so one failing feed does not
                            // stall the total. With 3 subscriptions, the third report brings the
                            // counter to 0 and runs the new-count check.
                            totalSubscription[0]--;
                            if (totalSubscription[0] <= 0)
                                checkNewCount(channelDS, currentNewCount[0], callback);
                        }

                        @Override
                        public void onError(ExceptionBundle error) {
                            Log.d("Rss", "Submit response error " + channel.getFeedUrl());
                            totalSubscription[0]--;
                            if (totalSubscription[0] <= 0)
                                checkNewCount(channelDS, currentNewCount[0], callback);
                        }
                    });
                }
            }

            @Override
            public void onError(ExceptionBundle exception) {
                // If the subscription list cannot be read, the caller still gets a completion,
                // with 0.
                if (callback != null)
                    callback.onComplete(0);
            }
        });
    }

    /**
     * Re-reads the subscriptions and reports how far the summed new counts rose above the
     * baseline. A baseline of 5 and a new total of 12 gives 7; a fall from 5 to 4 gives 0 rather
     * than a negative number.
     */
    private static void checkNewCount(IChannelDataStore channelDS, int currentNewCount, UpdateCallback callback) {
        GetChannelBySubscription action = new GetChannelBySubscriptionImpl(channelDS);
        action.execute(new GetChannelBySubscription.GetChannelBySubscriptionCallback() {
            @Override
            public void onSuccess(List<Channel> subscriptions) {
                int newCount = 0;
                for (Channel channel : subscriptions) {
                    newCount += channel.getNewCount();
                }
                if (newCount > currentNewCount)
                    newCount = newCount - currentNewCount;
                else
                    newCount = 0;
                if (callback != null)
                    callback.onComplete(newCount);
            }

            @Override
            public void onError(ExceptionBundle exception) {
                if (callback != null)
                    callback.onComplete(0);
            }
        });
    }


    /**
     * Gets the number of new episodes; the error paths and an empty subscription list report 0
     * rather than skipping the call.
     */
    public interface UpdateCallback {
        void onComplete(int newEpisodeCount);
    }
}
