/*
 * Runs the same DaoHelper-backed callback store as for words, here for WordList rows. Here
 * deleteEntityList removes each item and then reports the list.
 */
package com.j.everydaypodcast.data.repository.datasource;

import android.content.Context;

import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;

import java.util.List;

public class WordListDataStore implements IWordListDataStore {

    private Context mContext;

    public WordListDataStore(Context context) {
        // Keeps the Context as given, without getApplicationContext, so the store holds on to
        // whatever context the caller passes.
        mContext = context;
    }

    /**
     * No query runs without a callback. Page and size are not used.
     */
    @Override
    public void getEntityList(int page, int size, DataStoreCallback callback) {
        if (callback != null) {
            List<WordList> entities = DaoHelper.queryAll(mContext, WordList.class);
            callback.onSuccess(entities);
        }
    }

    @Override
    public void getEntityDetail(int id, DataStoreCallback callback) {
        if (callback != null) {
            WordList wordList = DaoHelper.queryById(mContext, WordList.class, id);
            callback.onSuccess(wordList);
        }
    }

    /**
     * Success echoes the entity passed in after DaoHelper.save.
     */
    @Override
    public void saveEntity(WordList entity, DataStoreCallback callback) {
        DaoHelper.save(mContext, entity);
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void saveEntityList(List<WordList> entityList, DataStoreCallback callback) {
        DaoHelper.saveEntities(mContext, entityList, WordList.class);
        if (callback != null) {
            callback.onSuccess(entityList);
        }
    }

    @Override
    public void deleteEntity(int id, DataStoreCallback callback) {
        DaoHelper.delete(mContext, id, WordList.class);
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    /**
     * Deletes one id at a time through deleteEntity with a null callback, then reports the
     * original list. An empty list deletes nothing and still reports success. Each entity's getId
     * must name its row.
     */
    @Override
    public void deleteEntityList(List<WordList> entityList, DataStoreCallback callback) {
        for (WordList entity : entityList) {
            deleteEntity(entity.getId(), null);
        }
        if (callback != null) {
            callback.onSuccess(entityList);
        }
    }

    @Override
    public void releaseStoreResource() {
        // do nothing
    }
}
