package com.j.everydaypodcast.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A color the user picked, stored in table "color"; last_pick orders the recent colors.
 */
@DatabaseTable(tableName = Color.TABLE_NAME)
public class Color extends BaseModel {
    public static final String TABLE_NAME = "color";
    public static final String ID_FIELD_NAME = "id";
    public static final String COLOR_FIELD_NAME = "color";
    public static final String CREATED_DATE_FIELD_NAME = "created";
    public static final String LAST_PICK_FIELD_NAME = "last_pick";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int id;

    @DatabaseField(columnName = COLOR_FIELD_NAME)
    private int color;

    @DatabaseField(columnName = CREATED_DATE_FIELD_NAME)
    private Date created;

    @DatabaseField(columnName = LAST_PICK_FIELD_NAME)
    private Date lastPick;

    /**
     * Default constructor for OrmLite
     */
    public Color() {

    }

    public Color(int color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setLastPick(Date lastPick) {
        this.lastPick = lastPick;
    }

    @Override
    public int getModelId() {
        return id;
    }
}
