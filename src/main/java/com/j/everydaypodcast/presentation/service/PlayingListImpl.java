/*
 * Holds one process-wide ordered queue of episodes and the index of the current one, and drives a
 * bound PlayerService through it. bind() first restores the saved queue through Bootstrap, then
 * starts and binds the service; when the connection arrives, setup() restores the repeat and
 * shuffle preferences and registers for PlayerDoneEvent, and any play requested before binding is
 * started. Queue changes are written to the default shared preferences as comma-separated episode
 * ids plus the current episode id, unless the save-last-list preference is off, and set, remove
 * and addUpNext also fire a PlayerPlayingListChangeEvent. Finished playback is routed to next() or
 * a replay according to the repeat mode.
 */
package com.j.everydaypodcast.presentation.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.google.android.exoplayer2.Player;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.PlayerDoneEvent;
import com.j.everydaypodcast.presentation.event.PlayerPlayingListChangeEvent;
import com.j.everydaypodcast.presentation.utils.Bootstrap;
import com.j.everydaypodcast.presentation.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class PlayingListImpl implements PlayingList {
    // Context
    private static PlayingListImpl ourInstance = new PlayingListImpl();
    /**
     * Application context set by bind(); the preference writes in savePlayingList and
     * saveCurrentPlayingEpisode read it, so bind() has to run before any method that saves.
     */
    private Context mContext;
    // Service
    private PlayerService mService;
    private boolean mServiceBound;
    // Data
    private List<Episode> mPlaylistList = new ArrayList<>();
    /**
     * -1 means no current episode, and getCurrent() returns null for it.
     */
    private int mCurrentIndex = -1;
    // State
    private boolean mPendingPlay = false;
    /**
     * Becomes true in set(), after which loadPlayingList no longer replaces the queue with the
     * saved one.
     */
    private boolean mLoadLastPlayingList;
    private boolean mSetup = false;
    private boolean mShuffle = false;
    /**
     * Cycled by repeat() and read by handlePlayerDone when an episode ends.
     */
    private int mRepeat = Player.REPEAT_MODE_ALL;
    // Event
    private PlayerPlayingListChangeEvent mListChangeEvent;

    private PlayingListImpl() {
        mListChangeEvent = new PlayerPlayingListChangeEvent();
    }

    public static PlayingList getInstance() {
        return ourInstance;
    }

    @Override
    public PlayingList bind(Context context) {
        // While bound, further bind calls do nothing and the queue is not reloaded.
        if (!mServiceBound) {
            mContext = context.getApplicationContext();

            // Runs before binding, so set() and setCurrent() only change local state here:
            // isPlaying() is false while unbound, so nothing is stopped.
            loadPlayingList();

            Intent intent = PlayerServiceFactory.createIntent(mContext);
            // Starting as well as binding keeps the service running after release() unbinds it, as
            // Android keeps a started service alive until it is stopped.
            mContext.startService(intent);
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

        return this;
    }

    @Override
    public boolean hasLoadLastPlayingList() {
        return mLoadLastPlayingList;
    }

    @Override
    public boolean remove(Episode episode) {
        Episode cacheCurrent = getCurrent();
        // The current episode cannot be removed; nothing changes and false is returned.
        if (episode.equals(cacheCurrent)) {
            // Can not remove current
            return false;
        }
        // Removes the first equal episode; if none matches the list is unchanged but the method
        // still saves, notifies and returns true.
        mPlaylistList.remove(episode);

        // Removing an earlier item shifts the current one down, so its index is found again: with
        // [A,B,C] and C current at 2, removing A leaves C at 1.
        mCurrentIndex = mPlaylistList.indexOf(cacheCurrent);

        notifyListChanged();

        return true;
    }

    private void loadPlayingList() {
        // Skips loading once a list has been set or while the service is playing.
        if (hasLoadLastPlayingList() || isPlaying()) {
            // Prevent reload
            return;
        }

        Bootstrap bootstrap = new Bootstrap(mContext);
        bootstrap.boost();

        if (bootstrap.getLoadedLastPlayingList() != null && bootstrap.getLoadedLastPlayingList().size() > 0) {
            set(bootstrap.getLoadedLastPlayingList());
            // A saved index of zero or less falls back to 0; an index past the end is ignored by
            // setCurrent, so with three saved episodes and index 5 there is no current episode.
            if (bootstrap.getLoadedLastEpisodeIndex() > 0) {
                setCurrent(bootstrap.getLoadedLastEpisodeIndex());
            } else {
                setCurrent(0);
            }
        } else if (bootstrap.getLoadedLastEpisode() != null) {
            // With no saved list, the single last-played episode becomes a one-item queue.
            List<Episode> lastEpisodeList = new ArrayList<>();
            lastEpisodeList.add(bootstrap.getLoadedLastEpisode());
            set(lastEpisodeList);
            setCurrent(0);
        }

        bootstrap.release();
    }

    private void setup() {
        if (mSetup) {
            return;
        }
        mSetup = true;

        // Restore player state pref
        mRepeat = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(Helper.s(mContext, R.string.pref_key_repeat_state), Player.REPEAT_MODE_ALL);
        mShuffle = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(Helper.s(mContext, R.string.pref_key_shuffle_state), false);

        // Register event listener
        EventBus.getDefault().register(mPlayerDoneEventHandler, PlayerDoneEvent.TYPE);
    }

    @Override
    public void set(List<Episode> episodeList) {
        if (episodeList == null) {
            throw  new IllegalArgumentException("List cannot be null");
        }

        mLoadLastPlayingList = true;

        // Stops the old queue's playback before it is replaced.
        if (isPlaying()) {
            stop();
        }

        mPlaylistList.clear();
        mPlaylistList.addAll(episodeList);
        // After a new list there is no current episode until setCurrent or play picks one.
        mCurrentIndex = -1;

        notifyListChanged();
    }

    @Override
    public List<Episode> get() {
        // Returns the internal list itself, so changes the caller makes to it change the queue.
        return mPlaylistList;
    }

    @Override
    public Episode get(int index) {
        if (index < 0 || index >= mPlaylistList.size()) {
            throw new ArrayIndexOutOfBoundsException("Index " + index + " size " + mPlaylistList.size());
        }
        return mPlaylistList.get(index);
    }

    @Override
    public Episode next() {
        // Returns null without changing anything when there are fewer than two episodes or none is
        // current.
        if (getCount() < 2 || mCurrentIndex < 0) return null;

        int index = 0;

        // Shuffle adds a random offset from 1 to size-1 to the current index: size 4, current 2,
        // random 0.7 gives floor(0.7*3)=2 and (2+1+2)%4 = 1.
        if (!mShuffle) {
            if (mCurrentIndex == mPlaylistList.size() - 1) {
                index = 0;
            } else {
                index = mCurrentIndex + 1;
            }
        } else {
            // Shuffle picks any index but the current one, since play() would toggle pause on the
            // current episode instead of advancing.
            index = (mCurrentIndex + 1 + (int)Math.floor(Math.random() * (mPlaylistList.size() - 1))) % mPlaylistList.size();

        }

        // play(index) moves the current index and starts playback, or defers it until the service
        // is bound.
        return play(index);
    }

    @Override
    public Episode back() {
        if (getCount() < 2 || mCurrentIndex < 0) return null;

        int index = mCurrentIndex;

        if (!mShuffle) {
            if (mCurrentIndex == 0) {
                // From the first episode this wraps to the last: size 3, current 0 gives 3-1 = 2.
                index = mPlaylistList.size();
            }
            index = index - 1;
        } else {
            // Shuffle picks a random other episode the same way next() does, not the previously
            // played one.
            index = (mCurrentIndex + 1 + (int)Math.floor(Math.random() * (mPlaylistList.size() - 1))) % mPlaylistList.size();
        }

        return play(index);
    }

    private void initAndPlay(Episode episode) {
        // The current episode id is saved before playback so a restart can restore it.
        saveCurrentPlayingEpisode();

        // Reset state
        mPendingPlay = false;

        // Play content
        mService.play(episode);
    }

    @Override
    public void toggleCurrent() {
        // Does nothing while unbound or when there is no current episode.
        if (!mServiceBound || getCurrent() == null) {
            return;
        }

        // A service that already has media loaded is paused or resumed; otherwise the current
        // episode is loaded and started.
        if (mService.isInit()) {
            if (isPlaying()) {
                mService.pause();
            } else {
                mService.play();
            }
        } else {
            initAndPlay(getCurrent());
        }
    }

    @Override
    public void setCurrent(int index) {
        // Only the upper bound is checked: negative values are stored, and getCurrent() then
        // reports no current episode. Nothing is saved or announced here.
        if (mPlaylistList != null && mPlaylistList.size() > 0 && index < mPlaylistList.size()) {
            mCurrentIndex = index;
        }
    }

    @Override
    public Episode play(int index) {
        // get() throws ArrayIndexOutOfBoundsException for an index outside the list.
        Episode episode = get(index);

        // Choosing the current episode toggles pause and resume instead of restarting it.
        if (mCurrentIndex >= 0 && episode.equals(getCurrent())) {
            // Toggle the current playing episode
            toggleCurrent();
            return getCurrent();
        } else {
            mCurrentIndex = index;
        }

        if (!mServiceBound) {
            // The connection callback later plays getCurrent(), which is this episode because the
            // index was set above.
            mPendingPlay = true;
        } else {
            initAndPlay(episode);
        }

        // Returns episode.clone() rather than the queued instance.
        return (Episode) episode.clone();
    }

    @Override
    public void play() {
        if (mServiceBound) {
            mService.play();
        }
        // Clears the pending flag even while unbound, so a deferred play is cancelled.
        mPendingPlay = false;
    }

    @Override
    public void pause() {
        if (mServiceBound) {
            mService.pause();
        }
        mPendingPlay = false;
    }

    @Override
    public int repeat() {
        // Cycles ALL to ONE to OFF and back to ALL; any other value is returned unchanged.
        switch (mRepeat) {
            case Player.REPEAT_MODE_ALL:
                mRepeat = Player.REPEAT_MODE_ONE;
                break;
            case Player.REPEAT_MODE_ONE:
                mRepeat = Player.REPEAT_MODE_OFF;
                break;
            case Player.REPEAT_MODE_OFF:
                mRepeat = Player.REPEAT_MODE_ALL;
                break;
        }
        return mRepeat;
    }

    @Override
    public boolean shuffle() {
        // Only flips the flag; next() and back() read it on their next call.
        mShuffle = !mShuffle;
        return mShuffle;
    }

    @Override
    public void stop() {
        if (mServiceBound) {
            mService.stop();
        }
        mPendingPlay = false;
    }

    @Override
    public Episode getCurrent() {
        // Range-checked first so an out-of-range index yields null instead of an exception.
        if (mPlaylistList.size() > 0 && mCurrentIndex >= 0 && mCurrentIndex < mPlaylistList.size()) {
            return get(mCurrentIndex);
        }

        return null;
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public void reset() {
        if (mPlaylistList != null) {
            mPlaylistList.clear();
        } else {
            mPlaylistList = new ArrayList<>();
        }

        mCurrentIndex = -1;
        mPendingPlay = false;

        // The service drops its media, and the empty queue is then saved, storing an empty id
        // string and current id 0.
        if (mServiceBound) {
            mService.clear();
        }

        savePlayingList();
    }

    @Override
    public int addUpNext(Episode episode) {
        int indexOf = mPlaylistList.indexOf(episode);
        if (indexOf < 0) {
            // Inserts just after the current episode, or at 0 when there is none; if the episode
            // is already queued its existing index is returned and it is not moved.
            mPlaylistList.add(mCurrentIndex + 1, episode);
            notifyListChanged();

            return mCurrentIndex + 1;
        }
        return indexOf;
    }

    @Override
    public void seek(long positionMs) {
        // Seeking is ignored without a current episode.
        if (getCurrent() == null) return;
        if (mServiceBound) {
            mService.seek(positionMs);
        }
    }

    @Override
    public float setSpeed(float speed) {
        // 1, the default rate, is returned when there is no current episode or no bound service.
        if (getCurrent() == null) return 1;
        if (mServiceBound) {
            return mService.setSpeed(speed);
        }

        return 1;
    }

    @Override
    public float getSpeed() {
        if (getCurrent() == null) return 1;

        if (mServiceBound) {
            return mService.getSpeed();
        }

        return 1;
    }

    @Override
    public void onSwap(int oldPosition, int newPosition) {
        // Only remaps the current index and saves; the list elements are not swapped here. With
        // current 2, swap(2,3) gives 3 and swap(1,2) gives 1.
        if (mPlaylistList.size() == 0) return;

        if (oldPosition == mCurrentIndex) {
            mCurrentIndex = newPosition; // Persist current playing episode
        } else if (newPosition == mCurrentIndex) {
            mCurrentIndex = oldPosition;
        }

        savePlayingList();
    }

    @Override
    public boolean isPlaying() {
        // False while unbound or with no current episode, whatever the service reports.
        return mServiceBound && mCurrentIndex >= 0 && mService.isPlaying();
    }

    @Override
    public int getCount() {
        return mPlaylistList != null ? mPlaylistList.size() : 0;
    }

    @Override
    public long getDuration() {
        if (mServiceBound) {
            // Duration and progress fall back to 0 while unbound.
            return mService.getDuration();
        }
        return 0;
    }

    @Override
    public long getProgress() {
        if (mServiceBound) {
            return mService.getProgress();
        }
        return 0;
    }

    @Override
    public void release() {
        if (mContext != null) {
            savePlayingList();
            if (mServiceBound) {
                // The flag is cleared here because Android does not call onServiceDisconnected for
                // an explicit unbind.
                mContext.unbindService(mServiceConnection);
                mServiceBound = false;
            }
        }
    }

    @Override
    public void savePlayingList() {
        // Saving defaults to allowed when the preference has never been set.
        if (!PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean(Helper.s(mContext, R.string.pref_key_save_last_play_list), true)) {
            // Not allowed to remember the last playing list: the saved one is forgotten
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove(Helper.s(mContext, R.string.pref_key_last_playing_list_ids)).apply();
            return;
        }

        // Save to preference
        if (mPlaylistList != null) {
            StringBuilder resultIds = new StringBuilder();
            // All but the last id get a trailing comma and the last is added after the loop, so
            // ids 4, 7, 9 give "4,7,9"; null entries are skipped.
            for (int i = 0; i < mPlaylistList.size() - 1; i++) {
                if (mPlaylistList.get(i) != null) {
                    resultIds.append(mPlaylistList.get(i).getId());
                    resultIds.append(",");
                }
            }

            // Process last item
            if (mPlaylistList.size() > 0 && mPlaylistList.get(mPlaylistList.size() - 1) != null) {
                resultIds.append(mPlaylistList.get(mPlaylistList.size() - 1).getId());
            }

            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(Helper.s(mContext, R.string.pref_key_last_playing_list_ids), resultIds.toString()).apply();
        }

        // The current episode id is written alongside the list.
        saveCurrentPlayingEpisode();
    }

    private void saveCurrentPlayingEpisode() {
        // Stores id 0 when there is no current episode.
        Episode current = getCurrent();

        // Keep current playing
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(Helper.s(mContext, R.string.pref_key_last_playing_episode_id), current != null ? current.getId() : 0).apply();
    }

    /**
     * ===================
     * Listeners
     * ===================
     */
    // Service Connect
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a LocalBinder is accepted; any other binder leaves the service unbound.
            if (service instanceof LocalBinder) {
                LocalBinder binder = (LocalBinder) service;
                mService = (PlayerService) binder.getService();
                mServiceBound = true;

                // Setup only once
                if (!mSetup) {
                    setup();
                }

                // Check for pending play
                if (mPendingPlay) {
                    startPendingPlay();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mService is kept but the cleared flag makes the wrappers skip it.
            mServiceBound = false;
        }
    };
    private PlayerDoneEvent.PlayerDoneEventHandler mPlayerDoneEventHandler = new PlayerDoneEvent.PlayerDoneEventHandler() {
        @Override
        public void onDone(PlayerDoneEvent event) {
            handlePlayerDone();
        }
    };

    private void startPendingPlay() {
        initAndPlay(getCurrent());
    }

    /**
     * Repeat-all advances, which stops when fewer than two episodes exist; repeat-one calls play
     * on the current index, which goes to toggleCurrent and resumes it; repeat-off does nothing.
     */
    private void handlePlayerDone() {
        // Handle repeat case
        switch (mRepeat) {
            case Player.REPEAT_MODE_ALL:
                next();
                break;
            case Player.REPEAT_MODE_ONE:
                // Repeat current
                play(mCurrentIndex);
                break;
        }
    }

    private void notifyListChanged() {
        // Saves before firing, so listeners see state that is already persisted.
        savePlayingList();

        // Event
        EventBus.getDefault().fireEvent(mListChangeEvent);
    }
}
