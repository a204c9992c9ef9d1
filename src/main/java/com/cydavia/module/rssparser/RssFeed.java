/*
 * Plain holder pairing one parsed channel with its episode list; Rss2Parser fills both, and
 * RssReader sets the channel's feed URL before passing it on.
 */
package com.cydavia.module.rssparser;

import com.cydavia.module.rssparser.model.RssChannel;
import com.cydavia.module.rssparser.model.RssEpisode;

import java.util.List;

public class RssFeed {
    private List<RssEpisode> rssEpisodes;
    private RssChannel rssChannel;

    public List<RssEpisode> getRssEpisodes() {
        return rssEpisodes;
    }

    public void setRssEpisodes(List<RssEpisode> rssEpisodes) {
        this.rssEpisodes = rssEpisodes;
    }

    public RssChannel getRssChannel() {
        return rssChannel;
    }

    public void setRssChannel(RssChannel rssChannel) {
        this.rssChannel = rssChannel;
    }
}
