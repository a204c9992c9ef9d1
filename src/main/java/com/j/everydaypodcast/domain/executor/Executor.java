package com.j.everydaypodcast.domain.executor;

/**
 * Interface for task thread
 */
public interface Executor {

    /**
     * Takes no arguments, so any input must be set on the implementer beforehand.
     */
    void run();

}
