package com.j.everydaypodcast.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A new word with its description, stored in table "word" and filed under one word list.
 */
@DatabaseTable(tableName = Word.TABLE_NAME)
public class Word extends BaseModel {
    public static final String TABLE_NAME = "word";
    public static final String ID_FIELD_NAME = "id";
    public static final String WORD_FIELD_NAME = "word";
    public static final String DESCRIPTION_FIELD_NAME = "description";
    public static final String LIST_FIELD_NAME = "list_id";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int id;

    @DatabaseField(columnName = WORD_FIELD_NAME)
    private String word;

    @DatabaseField(columnName = DESCRIPTION_FIELD_NAME)
    private String description;

    /**
     * Only the list id is loaded with the word.
     */
    @DatabaseField(columnName = LIST_FIELD_NAME, foreign = true)
    private WordList list;

    /**
     * Default constructor for OrmLite
     */
    public Word() {

    }

    public Word(String word, String description) {
        this.word = word;
        this.description = description;
    }

    public String getWord() {
        return word;
    }

    public String getDescription() {
        return description;
    }

    public WordList getList() {
        return list;
    }

    public void setList(WordList list) {
        this.list = list;
    }

    @Override
    public int getModelId() {
        return id;
    }
}
