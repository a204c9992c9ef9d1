/*
 * An unchecked exception, since it extends UnsupportedOperationException. Both constructors pass
 * straight to the superclass, with or without a message.
 */
package com.j.everydaypodcast.data.exception;

public class FactoryNotImplementException extends UnsupportedOperationException {
    public FactoryNotImplementException() {
        super();
    }

    public FactoryNotImplementException(String message) {
        super(message);
    }
}
