package com.cydavia.module.rssparser.model;

import java.util.Date;

/**
 * The channel part of a feed or of an iTunes search result, before it becomes a Channel.
 */
public class RssChannel implements Cloneable {
    private String title;
    private String feedUrl;
    private String description;
    private String link;
    private Date pubDate;
    private String image;
    private Date created;
    private boolean award;
    private boolean trending;
    private int color;
    private int topicCount;
    private String category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Date getCreated() {
        return created;
    }

    public boolean isAward() {
        return award;
    }

    public boolean isTrending() {
        return trending;
    }

    public int getColor() {
        return color;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
