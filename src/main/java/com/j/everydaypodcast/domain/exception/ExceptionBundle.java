/*
 * Carries an error message together with a Throwable, so one value can describe a failure. The
 * constructors chain down to the two-argument one. The setters and copyFrom overwrite an existing
 * bundle in place.
 */
package com.j.everydaypodcast.domain.exception;

/**
 * Offer a generic model for covering different kind of errors.
 */
public class ExceptionBundle {

    private String mMessage;
    private Throwable mThrowable;

    public final static String GENERIC_EXCEPTION_MESSAGE = "An error has occurred";

    public ExceptionBundle() {
        this(GENERIC_EXCEPTION_MESSAGE);
    }

    public ExceptionBundle(String message) {
        this(message, null);
    }

    public ExceptionBundle(String message, Throwable throwable) {
        mMessage = message;
        // A null throwable is replaced by a new Exception with the same message. getThrowable is
        // then non-null unless setThrowable or copyFrom later stores null.
        mThrowable = (throwable != null ? throwable : new Exception(message));
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setThrowable(Throwable throwable) {
        mThrowable = throwable;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public void copyFrom(ExceptionBundle exceptionBundle) {
        mMessage = exceptionBundle.getMessage();
        mThrowable = exceptionBundle.getThrowable();
    }
}
