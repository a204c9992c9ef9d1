/*
 * Callback contract shared by the entity stores: paged listing, lookup by int id, single and list
 * save, delete by id or by list, and a release hook. Outcomes go to DataStoreCallback instead of
 * being returned. ListSaveCallback lets a list save gather its items' outcomes and report once.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.domain.exception.ExceptionBundle;

import java.util.List;

public interface DataStore<ENTITY> {

    void getEntityList(int page, int size, DataStoreCallback callback);

    void getEntityDetail(int id, DataStoreCallback callback);

    void saveEntity(ENTITY entity, DataStoreCallback callback);

    void saveEntityList(List<ENTITY> entityList, DataStoreCallback callback);

    void deleteEntity(int id, DataStoreCallback callback);

    void deleteEntityList(List<ENTITY> entityList, DataStoreCallback callback);

    void releaseStoreResource();

    interface DataStoreCallback<T> {
        void onSuccess(T result);

        void onError(ExceptionBundle exceptionBundle);
    }

    /**
     * Collects the items of a list save: keeps the first failure, then tells the list's callback
     * that failure, or success with the whole list.
     */
    class ListSaveCallback implements DataStoreCallback<Object> {
        /**
         * Null until the first error, and later errors are ignored. If items fail with A and then
         * B, A is reported.
         */
        private ExceptionBundle mError;

        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onError(ExceptionBundle exceptionBundle) {
            if (mError == null) mError = exceptionBundle;
        }

        /**
         * Call once, after every item has been saved. Success carries the list given here, not
         * per-item results.
         */
        public void report(DataStoreCallback callback, List<?> entityList) {
            if (callback == null) return;
            if (mError != null) {
                callback.onError(mError);
            } else {
                callback.onSuccess(entityList);
            }
        }
    }
}
