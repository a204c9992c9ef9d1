/*
 * Converts parsed RSS episodes into the app's Episode model, singly or as an ordered list, through
 * the RSS parser's adapter base class.
 */
package com.j.everydaypodcast.data.transformer;

import com.cydavia.module.rssparser.adapter.EpisodeAdapter;
import com.cydavia.module.rssparser.model.RssEpisode;
import com.j.everydaypodcast.data.model.Episode;

import java.util.ArrayList;
import java.util.List;

public class RssEpisodeTransformer extends EpisodeAdapter<Episode, RssEpisode> {

    public RssEpisodeTransformer() {
    }

    @Override
    public Episode transform(RssEpisode rssEpisode) {
        Episode localEpisode = new Episode(rssEpisode.getTitle(), rssEpisode.getEnclosure());
        localEpisode.setPubDate(rssEpisode.getPubDate());
        localEpisode.setLink(rssEpisode.getLink());
        localEpisode.setImage(rssEpisode.getImage());
        // Descriptions are trimmed only when present. A null description skips the setter, so the
        // Episode keeps its default.
        if (rssEpisode.getDescription() != null)
            localEpisode.setDescription(rssEpisode.getDescription().trim());
        if (rssEpisode.getShortDescription() != null)
            localEpisode.setShortDescription(rssEpisode.getShortDescription().trim());
        // Stores 1000 times the parsed duration, so 90 becomes 90000. The L suffix keeps the
        // product from being computed in int, so a large value does not wrap.
        localEpisode.setDuration(rssEpisode.getDuration() * 1000L);
        localEpisode.setFileSize(rssEpisode.getFileSize());
        localEpisode.setMediaType(rssEpisode.getMediaType());
        localEpisode.setType(rssEpisode.getType());
        return localEpisode;
    }

    @Override
    public List<Episode> transform(List<RssEpisode> rssEpisodeList) {
        // Produces one Episode per input element, in the same order.
        List<Episode> episodeList = new ArrayList<>();
        for (RssEpisode rssEpisode : rssEpisodeList){
            episodeList.add(transform(rssEpisode));
        }
        return episodeList;
    }
}
