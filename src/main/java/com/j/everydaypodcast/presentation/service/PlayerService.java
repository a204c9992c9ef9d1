/*
 * Abstract playback contract for the bound player. One overload of play takes an Episode and the
 * other takes none; pause, stop, seek and clear go with them. setSpeed returns a float to the
 * caller. isInit, isPlaying, getDuration and getProgress report the player's state.
 */
package com.j.everydaypodcast.presentation.service;

import android.app.Service;

import com.j.everydaypodcast.data.model.Episode;

/**
 * PlayingListImpl casts the service returned by LocalBinder.getService to this type. Times are in
 * milliseconds.
 */
public abstract class PlayerService extends Service {

    public abstract void play(Episode episode);

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void seek(long time);

    public abstract float setSpeed(float speed);

    public abstract float getSpeed();

    public abstract void clear();

    public abstract boolean isInit();

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getProgress();
}
