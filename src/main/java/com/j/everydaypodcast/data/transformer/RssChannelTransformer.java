/*
 * Converts parsed RSS channel objects into the app's Channel model, one at a time or as a list, by
 * plugging into the RSS parser's adapter base class.
 */
package com.j.everydaypodcast.data.transformer;

import com.cydavia.module.rssparser.adapter.ChannelAdapter;
import com.cydavia.module.rssparser.model.RssChannel;
import com.j.everydaypodcast.data.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class RssChannelTransformer extends ChannelAdapter<Channel, RssChannel> {

    public RssChannelTransformer() {
    }

    @Override
    public Channel transform(RssChannel rssChannel) {
        // Title and feed URL go through the constructor and the remaining fields are copied by
        // setters. Any Channel field not set here keeps its default.
        Channel channel = new Channel(rssChannel.getTitle(), rssChannel.getFeedUrl());
        channel.setCreated(rssChannel.getCreated());
        channel.setAward(rssChannel.isAward());
        channel.setTrending(rssChannel.isTrending());
        channel.setDescription(rssChannel.getDescription());
        channel.setColor(rssChannel.getColor());
        channel.setImage(rssChannel.getImage());
        channel.setLink(rssChannel.getLink());
        channel.setPubDate(rssChannel.getPubDate());

        return channel;
    }

    @Override
    public List<Channel> transform(List<RssChannel> rssChannelList) {
        // Builds a new list in the input's order, one Channel per element. An empty input gives an
        // empty list.
        List<Channel> channelList = new ArrayList<>();
        for (RssChannel rssChannel : rssChannelList){
            channelList.add(transform(rssChannel));
        }
        return channelList;
    }
}
