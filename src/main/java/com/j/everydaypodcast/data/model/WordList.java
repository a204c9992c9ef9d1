package com.j.everydaypodcast.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A named list of new words, stored in table "word_list". A color of -1 means none.
 */
@DatabaseTable(tableName = WordList.TABLE_NAME)
public class WordList extends BaseModel {
    public static final String TABLE_NAME = "word_list";
    public static final String ID_FIELD_NAME = "id";
    public static final String NAME_FIELD_NAME = "name";
    public static final String COLOR_FIELD_NAME = "color";
    public static final String CREATED_DATE_FIELD_NAME = "created";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int id;

    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String name;

    @DatabaseField(columnName = COLOR_FIELD_NAME)
    private int color;

    @DatabaseField(columnName = CREATED_DATE_FIELD_NAME)
    private Date created;

    /**
     * Default constructor for OrmLite
     */
    public WordList() {

    }

    public WordList(String name, int color) {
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

    public int getColor() {
        return color;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    @Override
    public int getModelId() {
        return id;
    }

    /**
     * Shown as the list's label.
     */
    @Override
    public String toString() {
        return name;
    }
}
