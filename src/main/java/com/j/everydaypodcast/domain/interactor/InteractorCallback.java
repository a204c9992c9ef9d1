/*
 * Groups the callback shapes that interactors report through. One shape takes a result and a
 * Throwable in a single call. The other three split success and error for a list, a single item,
 * or no value.
 */
package com.j.everydaypodcast.domain.interactor;

import com.j.everydaypodcast.domain.exception.ExceptionBundle;

import java.util.List;

/**
 * Interactor callback
 */
public interface InteractorCallback {

    public interface ResultCallback<E>{
        void onResult(E result, Throwable throwable);
    }

    public interface ResultListCallback<E> {
        void onSuccess(List<E> result);
        void onError(ExceptionBundle exceptionBundle);
    }

    public interface ResultDetailCallback<E> {
        void onSuccess(E result);
        void onError(ExceptionBundle exceptionBundle);
    }

    public interface ResultNoneCallback {
        void onSuccess();
        void onError(ExceptionBundle exceptionBundle);
    }
}
