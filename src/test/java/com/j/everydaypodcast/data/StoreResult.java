package com.j.everydaypodcast.data;

import com.j.everydaypodcast.data.repository.datasource.interfaces.DataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;

/** Keeps what a store reports; the local stores call back before returning. */
class StoreResult<T> implements DataStore.DataStoreCallback<T> {
    T value;
    ExceptionBundle error;

    @Override
    public void onSuccess(T result) {
        value = result;
    }

    @Override
    public void onError(ExceptionBundle exceptionBundle) {
        error = exceptionBundle;
    }
}
