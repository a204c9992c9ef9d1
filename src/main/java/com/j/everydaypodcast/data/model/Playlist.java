package com.j.everydaypodcast.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A user-made list of episodes, stored in table "playlist". eps_count is kept by the database
 * triggers on playlist_episode.
 */
@DatabaseTable(tableName = Playlist.TABLE_NAME)
public class Playlist extends BaseModel {
    public static final String TABLE_NAME = "playlist";
    public static final String ID_FIELD_NAME = "id";
    public static final String NAME_FIELD_NAME = "name";
    public static final String DESCRIPTION_FIELD_NAME = "description";
    public static final String COLOR_FIELD_NAME = "color";
    public static final String EPS_COUNT_FIELD_NAME = "eps_count";
    public static final String CREATED_DATE_FIELD_NAME = "created";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int id;

    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String name;

    @DatabaseField(columnName = DESCRIPTION_FIELD_NAME)
    private String description;

    @DatabaseField(columnName = COLOR_FIELD_NAME)
    private int color;

    // Written by the triggers only: saving an edited playlist leaves its count as it is.
    @DatabaseField(columnName = EPS_COUNT_FIELD_NAME, readOnly = true)
    private int epsCount;

    @DatabaseField(columnName = CREATED_DATE_FIELD_NAME)
    private Date created;

    /**
     * Default constructor for OrmLite
     */
    public Playlist() {

    }

    public Playlist(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getEpsCount() {
        return epsCount;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    @Override
    public int getModelId() {
        return id;
    }
}
