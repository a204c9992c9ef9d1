// Working replacement for Fetch2's Error: why a request or a download failed.
package com.tonyodev.fetch2;

public class Error {
    private final Throwable throwable;

    Error(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
