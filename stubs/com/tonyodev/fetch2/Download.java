// Working replacement for Fetch2's Download: an enqueued Request and its state.
package com.tonyodev.fetch2;

public class Download {
    final Request request;
    volatile Status status = Status.QUEUED;
    volatile long downloaded;
    /** -1 while the size is unknown. */
    volatile long total = -1;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.id;
    }

    public String getUrl() {
        return request.url;
    }

    public String getFile() {
        return request.file;
    }

    public long getIdentifier() {
        return request.identifier;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Percent done, or -1 while the size is unknown.
     */
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }
}
