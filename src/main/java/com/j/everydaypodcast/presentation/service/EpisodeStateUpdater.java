/*
 * Turns player events from the app EventBus into episode state changes and saves them to the
 * episode store from a dedicated background thread. Each event handler only posts a message to a
 * Handler on that thread. handleMessage keeps one cached Episode per distinct episode in
 * mPendingUpdates and merges the change into it. For every message except progress it starts an
 * async save of the whole cache. initialize must run before any event is fired and onDestroy
 * after, since the handlers use mHandler and mEpisodeDataStore, which initialize creates.
 */
package com.j.everydaypodcast.presentation.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeDetailImpl;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeListImpl;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.PlayerDoneEvent;
import com.j.everydaypodcast.presentation.event.PlayerInitEvent;
import com.j.everydaypodcast.presentation.event.PlayerPauseEvent;
import com.j.everydaypodcast.presentation.event.PlayerProgressEvent;
import com.j.everydaypodcast.presentation.event.PlayerStartEvent;
import com.j.everydaypodcast.presentation.event.PlayerStopEvent;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Subscribe to event bus and dispatches appropriate events into episode state changes
 * that would be persisted later on the database
 */
public class EpisodeStateUpdater implements Handler.Callback {
    /**
     * These are the message what codes, one per player event, that handleMessage switches on.
     */
    private static final int MSG_INIT = 1;
    private static final int MSG_START = 2;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_DONE = 4;
    private static final int MSG_PAUSE = 5;
    private static final int MSG_STOP = 6;

    private IEpisodeDataStore mEpisodeDataStore;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Caches episodes touched since initialize, matched by equals. Only the handler thread changes
     * it and nothing removes entries, so each commit saves every episode seen so far.
     */
    private LinkedList<Episode> mPendingUpdates = new LinkedList<>();
    /**
     * Each handler runs on the thread that fires the event and only posts a message, so all cache
     * and store work happens on the handler thread.
     */
    private PlayerStartEvent.PlayerStartEventHandler mPlayerStart = new PlayerStartEvent.PlayerStartEventHandler() {
        @Override
        public void onStart(PlayerStartEvent event) {
            mHandler.obtainMessage(MSG_START, event.getEpisode()).sendToTarget();
        }
    };
    private PlayerProgressEvent.PlayerProgressEventHandler mPlayerProgress = new PlayerProgressEvent.
        PlayerProgressEventHandler() {
        @Override
        public void onProgress(PlayerProgressEvent event, long progress, long duration) {
            // Skipped when progress exceeds duration. For example, duration 600 and progress 200
            // store 400 as the duration left.
            if (event.getEpisode() != null && duration >= progress) {
                // Duration left is set on the event's episode on the firing thread, and
                // handleMessage then copies it onto the cached instance.
                event.getEpisode().setDurationLeft(duration - progress);
                mHandler.obtainMessage(MSG_PROGRESS, event.getEpisode()).sendToTarget();
            }
        }
    };
    private PlayerPauseEvent.PlayerPauseEventHandler mPlayerPause = new PlayerPauseEvent.PlayerPauseEventHandler() {
        @Override
        public void onPause(PlayerPauseEvent event) {
            mHandler.obtainMessage(MSG_PAUSE, event.getEpisode()).sendToTarget();
        }
    };
    private PlayerDoneEvent.PlayerDoneEventHandler mPlayerDone = new PlayerDoneEvent.PlayerDoneEventHandler() {
        @Override
        public void onDone(PlayerDoneEvent event) {
            mHandler.obtainMessage(MSG_DONE, event.getEpisode()).sendToTarget();
        }
    };
    private PlayerStopEvent.PlayerStopEventHandler mPlayerStop = new PlayerStopEvent.PlayerStopEventHandler() {
        @Override
        public void onStop(PlayerStopEvent event) {
            mHandler.obtainMessage(MSG_STOP, event.getEpisode()).sendToTarget();
        }
    };
    private PlayerInitEvent.PlayerInitEventHandler mPlayerInit = new PlayerInitEvent.PlayerInitEventHandler() {
        @Override
        public void onInit(PlayerInitEvent event) {
            mHandler.obtainMessage(MSG_INIT, event.getInitEpisode()).sendToTarget();
        }
    };

    private Context mContext;

    public EpisodeStateUpdater(Context context) {
        this.mContext = context;
    }

    public void initialize() {
        this.mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class)
            .createEpisodeDS(mContext);

        // Order matters: the handler must exist before registration, because an event fired right
        // after registering posts to mHandler.
        mHandlerThread = new HandlerThread(getClass().getSimpleName() + ":Handler");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);

        EventBus.getDefault().register(mPlayerInit, PlayerInitEvent.TYPE);
        EventBus.getDefault().register(mPlayerStart, PlayerStartEvent.TYPE);
        EventBus.getDefault().register(mPlayerProgress, PlayerProgressEvent.TYPE);
        EventBus.getDefault().register(mPlayerDone, PlayerDoneEvent.TYPE);
        EventBus.getDefault().register(mPlayerPause, PlayerPauseEvent.TYPE);
        EventBus.getDefault().register(mPlayerStop, PlayerStopEvent.TYPE);
    }

    public void onDestroy() {
        // Unregistering first stops new messages from being posted while the thread shuts down.
        EventBus.getDefault().unregister(mPlayerInit, PlayerInitEvent.TYPE);
        EventBus.getDefault().unregister(mPlayerStart, PlayerStartEvent.TYPE);
        EventBus.getDefault().unregister(mPlayerProgress, PlayerProgressEvent.TYPE);
        EventBus.getDefault().unregister(mPlayerDone, PlayerDoneEvent.TYPE);
        EventBus.getDefault().unregister(mPlayerPause, PlayerPauseEvent.TYPE);
        EventBus.getDefault().unregister(mPlayerStop, PlayerStopEvent.TYPE);

        if (mHandlerThread != null) {
            // quit discards messages not yet handled, and join waits out the one being handled.
            // commitChanges then saves only what handleMessage has already merged.
            mHandlerThread.quit();
            try {
                mHandlerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // With the thread joined, the cache is read here while no handler-thread write is in
        // progress.
        commitChanges();

        if (mEpisodeDataStore != null) {
            mEpisodeDataStore.releaseStoreResource();
        }
    }

    /**
     * Saves a copy of the pending updates in the background
     */
    private void commitChanges() {
        // With nothing cached, no task is started.
        if (mPendingUpdates.size() == 0) { return; }

        // The task gets its own copy, so later handleMessage changes to the list do not alter the
        // list being saved.
        new CommitTask(new LinkedList<>(mPendingUpdates), mEpisodeDataStore).execute();
    }

    private void commitChanges(Episode episode) {
        SaveEpisodeDetailImpl action = new SaveEpisodeDetailImpl(mEpisodeDataStore);
        action.execute(episode, null);
    }

    /**
     * A static nested class, so the task holds no reference to the updater. It saves its list
     * through the list interactor and on success clears only its own copy. Errors are ignored.
     */
    private static class CommitTask extends AsyncTask<Void, Void, Void> {
        LinkedList<Episode> mPendingUpdates;
        IEpisodeDataStore mEpisodeDataStore;

        public CommitTask(final LinkedList<Episode> mPendingUpdates, final IEpisodeDataStore
            episodeDataStore) {
            this.mPendingUpdates = mPendingUpdates;
            this.mEpisodeDataStore = episodeDataStore;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            SaveEpisodeListImpl action = new SaveEpisodeListImpl(mEpisodeDataStore);
            action.execute(mPendingUpdates, new InteractorCallback.ResultListCallback() {
                @Override
                public void onSuccess(final List results) {
                    mPendingUpdates.clear();
                }

                @Override
                public void onError(final ExceptionBundle exceptionBundle) {}
            });
            return null;
        }

        @Override
        protected void onPostExecute(final Void param) {
            // Drops the list and store references once the task finishes.
            mPendingUpdates = null;
            mEpisodeDataStore = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Episode episode;
        // Messages without an Episode are ignored.
        if (msg.obj instanceof Episode) {
            episode = (Episode) msg.obj;
        } else { episode = null; }

        if (episode == null) {
            return false;
        }

        Episode foundEpisode = null;
        // Worked example: a start for episode A adds A. A later progress message with an equal but
        // separate A object then updates the cached A's duration left, so the cached instance
        // holds the merged state for the next save.
        if (!mPendingUpdates.contains(episode)) {
            mPendingUpdates.add(episode);
            foundEpisode = episode;
        } else {
            foundEpisode = mPendingUpdates.get(mPendingUpdates.indexOf(episode));
        }

        switch (msg.what) {
            case MSG_INIT:
                commitChanges();
                break;
            case MSG_START:
                foundEpisode.setLastPlayTime(new Date());
                // 1: playing
                foundEpisode.setState(1);
                commitChanges();
                break;
            case MSG_PROGRESS:
                // Copies onto the cached instance; when the message carries that same instance,
                // nothing changes. Progress alone never commits, so the value is saved with the
                // next init, start, done, pause or stop message, or in onDestroy.
                foundEpisode.setDurationLeft(episode.getDurationLeft());
                break;
            case MSG_DONE:
                // 2: played through
                foundEpisode.setState(2);
                commitChanges();
                break;
            case MSG_STOP:
            case MSG_PAUSE:
                commitChanges();
                break;
        }

        return false;
    }
}
