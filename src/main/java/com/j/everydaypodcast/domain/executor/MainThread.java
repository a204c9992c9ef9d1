package com.j.everydaypodcast.domain.executor;

/**
 * Main thread. (UI thread)
 */
public interface MainThread {

    /**
    * Post runnable
     */
    public void post(Runnable r);

    /**
     * Post runnable with delay
     */
    public void postDelay(Runnable r, long delayMillis);

}
