package com.j.everydaypodcast.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in user, stored in table "user". No member is read yet.
 */
@DatabaseTable(tableName = "user")
public class User {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
}
