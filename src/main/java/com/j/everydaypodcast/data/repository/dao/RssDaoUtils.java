/*
 * Stores a parsed RSS feed as a subscribed channel with its episodes. saveFeed turns the feed
 * channel into a Channel on a background AsyncTask and looks for a stored channel with the same
 * feed URL. It either merges the new metadata onto the stored channel or keeps the fresh one, and
 * then saveChannel chains three interactors: save the channel, save the episodes linked to it, and
 * reload the channel. The result or any error from that chain is handed to SaveFeedCallback
 * through MainThreadImpl.post.
 */
package com.j.everydaypodcast.data.repository.dao;

import android.os.AsyncTask;

import com.cydavia.module.rssparser.RssFeed;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.transformer.RssChannelTransformer;
import com.j.everydaypodcast.data.transformer.RssEpisodeTransformer;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelByFeedUrlImpl;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetail;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetailImpl;
import com.j.everydaypodcast.domain.interactor.channel.SaveChannelDetail;
import com.j.everydaypodcast.domain.interactor.channel.SaveChannelDetailImpl;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeListImpl;

import java.util.Date;
import java.util.List;

/**
 * This class to save Rss Feed information
 */

public class RssDaoUtils {
    /**
     * A null feed is reported straight away on the calling thread and no task is started. A null
     * callback is allowed at every step.
     */
    public static void saveFeed(IChannelDataStore channelDataStore, IEpisodeDataStore episodeDataStore, RssFeed rssFeed, SaveFeedCallback callback) {
        if (rssFeed == null) {
            if (callback != null) {
                callback.onError(new ExceptionBundle("Feed cannot be read"));
            }
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // One timestamp is shared by the created and subscribe dates.
                final Date now = new Date();
                RssChannelTransformer channelTransformer = new RssChannelTransformer();
                final Channel channel = channelTransformer.transform(rssFeed.getRssChannel());
                channel.setCreated(now);
                channel.setSubscribeDate(now);
                channel.setSubscribe(true);
                // The episode count comes from the number of items in the raw feed.
                channel.setEpisodeCount(rssFeed.getRssEpisodes().size());

                // check existing Channel information
                GetChannelByFeedUrlImpl getChannelByFeedUrl = new GetChannelByFeedUrlImpl(channelDataStore);
                // A null result in onSuccess means no channel has this feed URL. onError saves the
                // fresh channel with auto sync on, which the success branch never sets.
                getChannelByFeedUrl.execute(channel.getFeedUrl(), new InteractorCallback.ResultDetailCallback<Channel>() {
                    @Override
                    public void onSuccess(Channel oldChannel) {
                        Channel saveChannel = oldChannel;
                        if (oldChannel == null) {
                            saveChannel = channel;
                        } else {
                            // The stored row keeps its id and every field that copyNewInfo does
                            // not copy. The created date, subscribe date and episode count set
                            // above on the fresh channel are not carried over in this case.
                            saveChannel = copyNewInfo(oldChannel, channel);
                        }

                        // Needed for a merged channel because copyNewInfo does not copy the
                        // subscribe flag.
                        saveChannel.setSubscribe(true); // for marking Channel has been subscribed
                        RssEpisodeTransformer episodeTransformer = new RssEpisodeTransformer();
                        // The transformer builds new Episode objects. saveChannel links them to
                        // the saved channel.
                        List<Episode> episodeList = episodeTransformer.transform(rssFeed.getRssEpisodes());
                        saveChannel(saveChannel, episodeList, channelDataStore, episodeDataStore, callback);
                    }

                    @Override
                    public void onError(ExceptionBundle e) {
                        RssEpisodeTransformer episodeTransformer = new RssEpisodeTransformer();
                        List<Episode> episodeList = episodeTransformer.transform(rssFeed.getRssEpisodes());

                        // adding new channel subscription from RSS feed url
                        channel.setAutoSync(true);
                        saveChannel(channel, episodeList, channelDataStore, episodeDataStore, callback);
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Changes oldChannel in place and returns the same object, overwriting six metadata fields
     * with the values from newChannel.
     */
    private static Channel copyNewInfo(Channel oldChannel, Channel newChannel) {
        oldChannel.setTitle(newChannel.getTitle());
        oldChannel.setDescription(newChannel.getDescription());
        oldChannel.setImage(newChannel.getImage());
        oldChannel.setFeedUrl(newChannel.getFeedUrl());
        oldChannel.setLink(newChannel.getLink());
        oldChannel.setPubDate(newChannel.getPubDate());
        return oldChannel;
    }

    /**
     * Each step starts only from the previous step's onSuccess. Every onError along the chain ends
     * the chain and is posted to callback.onError.
     */
    private static void saveChannel(final Channel channel, final List<Episode> episodes, IChannelDataStore channelDataStore,
                             IEpisodeDataStore episodeDataStore, final SaveFeedCallback callback) {
        SaveChannelDetailImpl saveChannelDetail = new SaveChannelDetailImpl(channelDataStore);
        saveChannelDetail.execute(channel, new SaveChannelDetail.SaveChannelDetailCallback() {
            @Override
            public void onSuccess(final Channel channel) {
                final Date now = new Date();
                // new_count is read before the episodes are saved. The episode insert triggers in
                // SQLiteDatabaseHelper recount it, so the difference later shows how many episodes
                // the save made new.
                final int lastNewCount = channel.getNewCount();
                for (Episode episode : episodes) {
                    // Each episode also stores the channel title as its channel name.
                    episode.setChannelName(channel.getTitle());
                    episode.setChannel(channel);
                    episode.setCreated(now);
                }

                final SaveEpisodeListImpl saveEpisodeList = new SaveEpisodeListImpl(episodeDataStore);
                saveEpisodeList.execute(episodes, new InteractorCallback.ResultListCallback<Episode>() {
                    @Override
                    public void onSuccess(List<Episode> episodes) {
                        // The channel is reloaded by id so that the callback sees the counts the
                        // database recomputed after the episode insert.
                        GetChannelDetailImpl getChannelDetail = new GetChannelDetailImpl(channelDataStore);
                        getChannelDetail.execute(channel.getId(),
                                new GetChannelDetail.GetChannelDetailCallback() {
                                    @Override
                                    public void onSuccess(final Channel detailedChannel) {
                                        if (callback != null) {
                                            MainThreadImpl.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // For example, a channel that had 5 new episodes
                                                    // before the save and shows 8 after the reload
                                                    // reports 3.
                                                    callback.onSuccess(detailedChannel, detailedChannel.getNewCount() - lastNewCount);
                                                }
                                            });
                                        }
                                    }
                                    @Override
                                    public void onError(final ExceptionBundle exceptionBundle) {
                                        if (callback != null) {
                                            MainThreadImpl.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onError(exceptionBundle);
                                                }
                                            });
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(final ExceptionBundle exceptionBundle) {
                        if (callback != null) {
                            MainThreadImpl.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(exceptionBundle);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(final ExceptionBundle exceptionBundle) {
                if (callback != null) {
                    MainThreadImpl.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(exceptionBundle);
                        }
                    });
                }
            }
        });
    }

    /**
     * onSuccess receives the reloaded channel and the change in its new count caused by this save.
     */
    public interface SaveFeedCallback {
        void onSuccess(Channel channel, int updatedNewCount);

        void onError(ExceptionBundle exceptionBundle);
    }
}
