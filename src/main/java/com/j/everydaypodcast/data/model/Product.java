package com.j.everydaypodcast.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An in-app product, stored in table "product". No member is read yet.
 */
@DatabaseTable(tableName = "product")
public class Product {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
}
