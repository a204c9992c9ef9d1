/*
 * Puts DaoHelper calls for Word rows behind the DataStore callback contract. Each method calls
 * DaoHelper directly and then reports to the callback on the calling thread, if a callback is
 * given.
 */
package com.j.everydaypodcast.data.repository.datasource;

import android.content.Context;

import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordDataStore;

import java.util.List;

public class WordDataStore implements IWordDataStore {

    /**
     * Holds the application context, so a passed Activity is not kept alive by the store.
     */
    private Context mContext;

    public WordDataStore(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * No query is made without a callback. Page and size are not passed on to DaoHelper.queryAll.
     */
    @Override
    public void getEntityList(int page, int size, DataStoreCallback callback) {
        if (callback != null) {
            List<Word> wordList = DaoHelper.queryAll(mContext, Word.class);
            callback.onSuccess(wordList);
        }
    }

    @Override
    public void getEntityDetail(int id, DataStoreCallback callback) {
        if (callback != null) {
            Word item = DaoHelper.queryById(mContext, Word.class, id);
            callback.onSuccess(item);
        }
    }

    /**
     * After DaoHelper.save, success echoes the entity passed in, and no failure path is reported.
     */
    @Override
    public void saveEntity(Word entity, DataStoreCallback callback) {
        DaoHelper.save(mContext, entity);
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    /**
     * The whole list is saved in one DaoHelper.saveEntities call and the same list is echoed on
     * success.
     */
    @Override
    public void saveEntityList(List<Word> entityList, DataStoreCallback callback) {
        DaoHelper.saveEntities(mContext, entityList, Word.class);
        if (callback != null) {
            callback.onSuccess(entityList);
        }
    }

    /**
     * Reports the id without looking at any delete result.
     */
    @Override
    public void deleteEntity(int id, DataStoreCallback callback) {
        DaoHelper.delete(mContext, id, Word.class);
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    @Override
    public void deleteEntityList(List<Word> entityList, DataStoreCallback callback) {
        // do nothing
    }

    @Override
    public void releaseStoreResource() {
        // do nothing
    }
}
