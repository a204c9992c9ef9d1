// Working replacement for Fetch2's Status: the state of a Download.
package com.tonyodev.fetch2;

public enum Status {
    /** Never set by this replacement (it has no add-without-queueing); callers compare with it. */
    ADDED,
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED
}
