/*
 * Runs Runnables on Android's main thread by posting them to a Handler bound to the main Looper.
 * One instance is created when the class loads, and getInstance returns it.
 */
package com.j.everydaypodcast.domain.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Implement UI thread
 */
public class MainThreadImpl implements MainThread {

    private Handler mHandler;

    private static MainThread instance;

    static {
        instance = new MainThreadImpl();
    }

    public static MainThread getInstance() {
        return instance;
    }

    protected MainThreadImpl() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable r) {
        mHandler.post(r);
    }

    @Override
    public void postDelay(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }
}
