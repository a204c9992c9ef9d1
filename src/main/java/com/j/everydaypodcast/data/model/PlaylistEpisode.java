/*
 * Join row linking one Episode to one Playlist, with an order value, stored by OrmLite in the
 * playlist_episode table. Both foreign columns belong to the unique index playlist_episode_idx, so
 * a given episode and playlist pair can be stored only once. A foreign field holds a related
 * object, but only that object's id goes into the column; the int-based constructor relies on
 * this.
 */
package com.j.everydaypodcast.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = PlaylistEpisode.TABLE_NAME)
public class PlaylistEpisode extends BaseModel{
    public static final String TABLE_NAME = "playlist_episode";
    public static final String ID_FIELD_NAME = "id";
    public static final String EPISODE_FIELD_NAME = "episode_id";
    public static final String PLAYLIST_FIELD_NAME = "playlist_id";
    public static final String ORDER_FIELD_NAME = "order";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int id;

    /**
     * Together with playlist, this forms a unique combination, so the database rejects a second
     * row with the same episode_id and playlist_id.
     */
    @DatabaseField(columnName = EPISODE_FIELD_NAME, foreign = true, uniqueCombo = true, uniqueIndexName = "playlist_episode_idx")
    private Episode episode;

    @DatabaseField(columnName = PLAYLIST_FIELD_NAME, foreign = true, uniqueCombo = true, uniqueIndexName = "playlist_episode_idx")
    private Playlist playlist;

    /**
     * No constructor sets order, so it stays 0 until setOrder is called.
     */
    @DatabaseField(columnName = ORDER_FIELD_NAME)
    private int order;

    public PlaylistEpisode() {

    }

    /**
     * Stores the given objects as they are. Their ids become the foreign key values when the row
     * is written.
     */
    public PlaylistEpisode(Episode episode, Playlist playlist) {
        this.episode = episode;
        this.playlist = playlist;
    }

    /**
     * Builds bare Episode and Playlist objects and calls only setId on each, since the id is what
     * the foreign columns store.
     */
    public PlaylistEpisode(int episodeId, int playlistId) {
        this.episode = new Episode();
        this.episode.setId(episodeId);

        this.playlist = new Playlist();
        this.playlist.setId(playlistId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Episode getEpisode() {
        return episode;
    }

    public void setEpisode(Episode episode) {
        this.episode = episode;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int getModelId() {
        return id;
    }
}
