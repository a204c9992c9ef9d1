package com.j.everydaypodcast.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Stored in table "episode". State: 0 new, 1 playing, 2 played, 3 removed from the lists.
 * Two episodes are equal when they have the same id.
 */
@DatabaseTable(tableName = Episode.TABLE_NAME)
public class Episode extends BaseModel implements Cloneable, Parcelable {
    public static final String TABLE_NAME = "episode";
    public static final String ID_FIELD_NAME = "id";
    public static final String TITLE_FIELD_NAME = "title";
    public static final String ENCLOSURE_FIELD_NAME = "enclosure";
    public static final String DESCRIPTION_FIELD_NAME = "description";
    public static final String SHORT_DESCRIPTION_FIELD_NAME = "short_description";
    public static final String LINK_FIELD_NAME = "link";
    public static final String IMAGE_FIELD_NAME = "image";
    public static final String PUBDATE_FIELD_NAME = "pub_date";
    public static final String DURATION_FIELD_NAME = "duration";
    public static final String DURATION_LEFT_FIELD_NAME = "duration_left";
    public static final String FILE_SIZE_FIELD_NAME = "file_size";
    public static final String TYPE_FIELD_NAME = "type";
    public static final String MEDIA_TYPE_FIELD_NAME = "media_type";
    public static final String STATE_FIELD_NAME = "state";
    public static final String FAVORITE_FIELD_NAME = "favorite";
    public static final String DOWNLOAD_FILE_FIELD_NAME = "download_file";
    public static final String DOWNLOAD_PERCENT_FIELD_NAME = "download_percent";
    public static final String COLOR_FIELD_NAME = "color";
    public static final String TEXT_COLOR_FIELD_NAME = "text_color";
    public static final String CHANNEL_FIELD_NAME = "channel_id";
    public static final String CHANNEL_NAME_FIELD_NAME = "channel_name";
    public static final String CREATED_DATE_FIELD_NAME = "created";
    public static final String LAST_PLAY_TIME_FIELD_NAME = "last_play_time";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int id;

    @DatabaseField(columnName = TITLE_FIELD_NAME)
    private String title;

    @DatabaseField(columnName = ENCLOSURE_FIELD_NAME, index = true)
    private String enclosure;

    @DatabaseField(columnName = DESCRIPTION_FIELD_NAME)
    private String description;

    @DatabaseField(columnName = SHORT_DESCRIPTION_FIELD_NAME)
    private String shortDescription;

    @DatabaseField(columnName = LINK_FIELD_NAME)
    private String link;

    @DatabaseField(columnName = IMAGE_FIELD_NAME)
    private String image;

    @DatabaseField(columnName = PUBDATE_FIELD_NAME, index = true)
    private Date pubDate;

    /**
     * In milliseconds, as is durationLeft.
     */
    @DatabaseField(columnName = DURATION_FIELD_NAME)
    private long duration;

    @DatabaseField(columnName = DURATION_LEFT_FIELD_NAME)
    private long durationLeft;

    @DatabaseField(columnName = FILE_SIZE_FIELD_NAME)
    private long fileSize;

    /**
     * The enclosure's MIME type.
     */
    @DatabaseField(columnName = TYPE_FIELD_NAME)
    private String type;

    /**
     * One of Parser.TYPE_NEWS, TYPE_VIDEO, TYPE_AUDIO.
     */
    @DatabaseField(columnName = MEDIA_TYPE_FIELD_NAME)
    private int mediaType;

    @DatabaseField(columnName = STATE_FIELD_NAME)
    private int state;

    @DatabaseField(columnName = FAVORITE_FIELD_NAME)
    private boolean favorite;

    @DatabaseField(columnName = DOWNLOAD_FILE_FIELD_NAME)
    private String downloadFile;

    @DatabaseField(columnName = DOWNLOAD_PERCENT_FIELD_NAME)
    private int downloadPercent;

    @DatabaseField(columnName = COLOR_FIELD_NAME, defaultValue = "-1")
    private int color;

    // White until colours are made from the artwork, like the column's default; the colour stays
    // 0, which the screens take as "not made yet".
    @DatabaseField(columnName = TEXT_COLOR_FIELD_NAME, defaultValue = "-1")
    private int textColor = -1;

    /**
     * Only the channel id is loaded with the episode.
     */
    @DatabaseField(columnName = CHANNEL_FIELD_NAME, foreign = true, index = true)
    private Channel channel;

    @DatabaseField(columnName = CHANNEL_NAME_FIELD_NAME)
    private String channelName;

    @DatabaseField(columnName = CREATED_DATE_FIELD_NAME)
    private Date created;

    @DatabaseField(columnName = LAST_PLAY_TIME_FIELD_NAME)
    private Date lastPlayTime;

    /**
     * Default constructor for OrmLite
     */
    public Episode() {

    }

    public Episode(String title, String enclosure) {
        this.title = title;
        this.enclosure = enclosure;
    }

    public Episode(Parcel source) {
        this.id = source.readInt();
        this.title = source.readString();
        this.enclosure = source.readString();
        this.description = source.readString();
        this.shortDescription = source.readString();
        this.link = source.readString();
        this.image = source.readString();
        this.pubDate = (Date) source.readValue(Date.class.getClassLoader());
        this.duration = source.readLong();
        this.durationLeft = source.readLong();
        this.fileSize = source.readLong();
        this.type = source.readString();
        this.mediaType = source.readInt();
        this.state = source.readInt();
        this.favorite = source.readInt() == 1;
        this.downloadFile = source.readString();
        this.downloadPercent = source.readInt();
        this.color = source.readInt();
        this.textColor = source.readInt();
        this.channel = source.readParcelable(Channel.class.getClassLoader());
        this.channelName = source.readString();
        this.created = (Date) source.readValue(Date.class.getClassLoader());
        this.lastPlayTime = (Date) source.readValue(Date.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.enclosure);
        dest.writeString(this.description);
        dest.writeString(this.shortDescription);
        dest.writeString(this.link);
        dest.writeString(this.image);
        dest.writeValue(this.pubDate);
        dest.writeLong(this.duration);
        dest.writeLong(this.durationLeft);
        dest.writeLong(this.fileSize);
        dest.writeString(this.type);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.state);
        dest.writeInt(this.favorite ? 1 : 0);
        dest.writeString(this.downloadFile);
        dest.writeInt(this.downloadPercent);
        dest.writeInt(this.color);
        dest.writeInt(this.textColor);
        dest.writeParcelable(this.channel, flags);
        dest.writeString(this.channelName);
        dest.writeValue(this.created);
        dest.writeValue(this.lastPlayTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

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

    public String getEnclosure() {
        return enclosure;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDurationLeft() {
        return durationLeft;
    }

    public void setDurationLeft(long durationLeft) {
        this.durationLeft = durationLeft;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(String downloadFile) {
        this.downloadFile = downloadFile;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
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

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setLastPlayTime(Date lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    @Override
    public int getModelId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Episode && ((Episode) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy: the channel and Date fields are shared with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
