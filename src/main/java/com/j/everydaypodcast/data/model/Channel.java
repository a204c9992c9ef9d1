/*
 * Model of a podcast channel that is both stored and parcelable. OrmLite maps each annotated field
 * to a column of the channel table, and the Parcelable methods let a Channel pass between Android
 * components. The column names are public constants, so other code can name columns without
 * repeating the strings. writeToParcel and readFromParcel must stay in the same field order,
 * because a parcel carries values but no field names. clone returns a shallow copy that keeps the
 * id, while its fallback, the copy constructor, leaves the id at 0.
 */
package com.j.everydaypodcast.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j.everydaypodcast.presentation.utils.Log;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The annotation reads TABLE_NAME, so changing that constant changes the table OrmLite maps this
 * class to.
 */
@DatabaseTable(tableName = Channel.TABLE_NAME)
public class Channel extends BaseModel implements Cloneable, Parcelable {
    public static final String TABLE_NAME = "channel";
    public static final String ID_FIELD_NAME = "id";
    public static final String TITLE_FIELD_NAME = "title";
    public static final String IMAGE_FIELD_NAME = "image";
    public static final String DESCRIPTION_FIELD_NAME = "description";
    public static final String PUBDATE_FIELD_NAME = "pub_date";
    public static final String LINK_FIELD_NAME = "link";
    public static final String FEED_URL_FIELD_NAME = "feed_url";
    public static final String IS_TRENDING_FIELD_NAME = "is_trending";
    public static final String IS_AWARD_FIELD_NAME = "is_award";
    public static final String COLOR_FIELD_NAME = "color";
    public static final String TEXT_COLOR_FIELD_NAME = "text_color";
    public static final String CREATED_DATE_FIELD_NAME = "created";
    public static final String IS_SUBSCRIBE_FIELD_NAME = "is_subscribe";
    public static final String SUBSCRIBE_DATE_FIELD_NAME = "subscribe_date";
    /**
     * Column for subscribedOrder. The column name order differs from the field name, so search by
     * this constant.
     */
    public static final String SUBSCRIBE_ORDER_FIELD_NAME = "order";
    public static final String AUTO_SYNC_FIELD_NAME = "auto_sync";
    /**
     * Column for the newCount field.
     */
    public static final String NEW_COUNT_FIELD_NAME = "new_count";
    /**
     * The topic_count column stores the episodeCount field, so the column name and field name
     * don't match.
     */
    public static final String TOPIC_COUNT_FIELD_NAME = "topic_count";

    /**
     * generatedId has the database assign the id on insert. A Channel built in Java keeps id 0
     * until it is saved or loaded.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int id;

    /**
     * title, link and feedUrl are indexed columns, which speeds lookups that filter on them.
     */
    @DatabaseField(columnName = TITLE_FIELD_NAME, index = true)
    private String title;

    @DatabaseField(columnName = IMAGE_FIELD_NAME)
    private String image;

    @DatabaseField(columnName = DESCRIPTION_FIELD_NAME)
    private String description;

    @DatabaseField(columnName = PUBDATE_FIELD_NAME)
    private Date pubDate;

    @DatabaseField(columnName = LINK_FIELD_NAME, index = true)
    private String link;

    @DatabaseField(columnName = FEED_URL_FIELD_NAME, index = true)
    private String feedUrl;

    @DatabaseField(columnName = IS_TRENDING_FIELD_NAME)
    private boolean trending;

    @DatabaseField(columnName = IS_AWARD_FIELD_NAME)
    private boolean award;

    /**
     * -1 is the column default in the schema. The Java field itself starts at 0 until it is set or
     * loaded.
     */
    @DatabaseField(columnName= COLOR_FIELD_NAME, defaultValue = "-1")
    private int color;

    /**
     * Same rule as color: the column default is -1, but the field starts at 0 in a Java-built
     * instance.
     */
    @DatabaseField(columnName = TEXT_COLOR_FIELD_NAME, defaultValue = "-1")
    private int textColor;

    @DatabaseField(columnName = CREATED_DATE_FIELD_NAME)
    private Date created;

    @DatabaseField(columnName = IS_SUBSCRIBE_FIELD_NAME)
    private boolean isSubscribe;

    @DatabaseField(columnName = SUBSCRIBE_DATE_FIELD_NAME)
    private Date subscribeDate;

    @DatabaseField(columnName = SUBSCRIBE_ORDER_FIELD_NAME)
    private int subscribedOrder;

    @DatabaseField(columnName = AUTO_SYNC_FIELD_NAME)
    private boolean autoSync;

    /**
     * Field name and column name differ: episodeCount lives in topic_count.
     */
    @DatabaseField(columnName = TOPIC_COUNT_FIELD_NAME)
    private int episodeCount;

    @DatabaseField(columnName = NEW_COUNT_FIELD_NAME)
    private int newCount;

    /**
     * Default constructor for OrmLite
     */
    public Channel() {

    }

    /**
     * Sets only title and feedUrl. Every other field keeps its Java default: id, color and
     * textColor are 0, Dates are null and booleans are false.
     */
    public Channel(String title, String feedUrl) {
        this.title = title;
        this.feedUrl = feedUrl;
    }

    /**
     * Builds a Channel that carries only an id, with every other field at its Java default.
     */
    public Channel(int id) {
        this.id = id;
    }

    /**
     * Calls the two-argument constructor first for title and feedUrl, then adds image and
     * description.
     */
    public Channel(String title, String feedUrl, String image, String description) {
       this(title, feedUrl);
       this.image = image;
       this.description = description;
    }

    /**
     * Copies every persisted field except id, so the copy has id 0. The Date fields are shared
     * references, not new Date objects. A null argument throws NullPointerException on the first
     * getter call.
     */
    public Channel(Channel channel) {
        this.title = channel.getTitle();
        this.description = channel.getDescription();
        this.image = channel.getImage();
        this.pubDate = channel.getPubDate();
        this.link = channel.getLink();
        this.feedUrl = channel.getFeedUrl();
        this.trending = channel.isTrending();
        this.award = channel.isAward();
        this.color = channel.getColor();
        this.textColor = channel.getTextColor();
        this.created = channel.getCreated();
        this.isSubscribe = channel.isSubscribe();
        this.subscribeDate = channel.getSubscribeDate();
        this.subscribedOrder = channel.getSubscribedOrder();
        this.autoSync = channel.isAutoSync();
        this.episodeCount = channel.getEpisodeCount();
        this.newCount = channel.getNewCount();
    }

    /**
     * Rebuilds a Channel from a parcel written by writeToParcel. CREATOR calls this when Android
     * unparcels a Channel.
     */
    public Channel(Parcel source) {
        readFromParcel(source);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public boolean isTrending() {
        return trending;
    }

    public void setTrending(boolean trending) {
        this.trending = trending;
    }

    public boolean isAward() {
        return award;
    }

    public void setAward(boolean award) {
        this.award = award;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public int getSubscribedOrder() {
        return subscribedOrder;
    }

    public void setSubscribedOrder(int subscribedOrder) {
        this.subscribedOrder = subscribedOrder;
    }

    public Date getSubscribeDate() {
        return subscribeDate;
    }

    public void setSubscribeDate(Date subscribeDate) {
        this.subscribeDate = subscribeDate;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    /**
     * Fulfils BaseModel by returning the database id, which is 0 for a Channel that was never
     * saved or loaded.
     */
    @Override
    public int getModelId() {
        return id;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that readFromParcel reads back one for one. Booleans go
     * out as 1 or 0 ints, and Dates go through writeValue so that a null date can be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
        // writeValue records the value's type with it, which lets a null pubDate come back as
        // null.
        dest.writeValue(this.pubDate);
        dest.writeString(this.link);
        dest.writeString(this.feedUrl);
        dest.writeInt(this.trending ? 1 : 0);
        dest.writeInt(this.award ? 1 : 0);
        dest.writeInt(this.color);
        dest.writeInt(this.textColor);
        dest.writeValue(this.created);
        dest.writeInt(this.isSubscribe ? 1 : 0);
        dest.writeValue(this.subscribeDate);
        dest.writeInt(this.subscribedOrder);
        dest.writeInt(this.autoSync ? 1 : 0);
        dest.writeInt(this.episodeCount);
        dest.writeInt(this.newCount);
    }

    /**
     * Must read in exactly the order writeToParcel wrote. Adding, removing or reordering a field
     * on one side only shifts every later value; for example, a missing readString for link would
     * put feedUrl's string into link.
     */
    private void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.title = source.readString();
        this.description = source.readString();
        this.image = source.readString();
        // readValue returns what writeValue stored, so the cast gives back a Date, or null when
        // the field was null.
        this.pubDate = (Date) source.readValue(Date.class.getClassLoader());
        this.link = source.readString();
        this.feedUrl = source.readString();
        // Only 1 reads as true, which matches the 1 or 0 that writeToParcel writes for booleans.
        this.trending = source.readInt() == 1;
        this.award = source.readInt() == 1;
        this.color = source.readInt();
        this.textColor = source.readInt();
        this.created = (Date) source.readValue(Date.class.getClassLoader());
        this.isSubscribe = source.readInt() == 1;
        this.subscribeDate = (Date) source.readValue(Date.class.getClassLoader());
        this.subscribedOrder = source.readInt();
        this.autoSync = source.readInt() == 1;
        this.episodeCount = source.readInt();
        this.newCount = source.readInt();
    }

    /**
     * Android looks up this static CREATOR to unparcel Channels and to build typed arrays of them.
     */
    public static Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * super.clone copies every field, id included, and shares the Date objects. The catch branch
     * instead returns the copy constructor's result, which has id 0.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Log.d("English Podcast", Log.getStackTraceString(e));
            return new Channel(this);
        }
    }
}
