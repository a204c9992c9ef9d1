package com.j.everydaypodcast.presentation.service;

import android.os.Binder;

/**
 * In-process binder handing the bound service object straight to its client.
 */
public abstract class LocalBinder<T> extends Binder {

    public abstract T getService();
}
