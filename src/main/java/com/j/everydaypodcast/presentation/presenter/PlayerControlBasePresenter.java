/*
 * Shared base for player control presenters. It turns player events from the EventBus into
 * PlayerControlView updates: play or pause icon, buffering spinner and percent, progress,
 * duration, the current episode's colors and the playing list. It forwards user actions (toggle,
 * play an index, open detail) to the PlayingListFactory singleton. initialize registers nine
 * handlers and, if the playing list already holds entries, renders the current state at once.
 * handleDestroy releases the stores, unregisters the same handler instances and nulls the view,
 * context and stores, so handlers that check mControlView ignore later events. The floating
 * subclass calls initialize first and then adds its own click wiring.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.view.MenuItem;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.executor.MainThreadImpl;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.PlayerBufferingEvent;
import com.j.everydaypodcast.presentation.event.PlayerDoneEvent;
import com.j.everydaypodcast.presentation.event.PlayerErrorEvent;
import com.j.everydaypodcast.presentation.event.PlayerInitEvent;
import com.j.everydaypodcast.presentation.event.PlayerPauseEvent;
import com.j.everydaypodcast.presentation.event.PlayerPlayingListChangeEvent;
import com.j.everydaypodcast.presentation.event.PlayerProgressEvent;
import com.j.everydaypodcast.presentation.event.PlayerStartEvent;
import com.j.everydaypodcast.presentation.event.PlayerStopEvent;
import com.j.everydaypodcast.presentation.loader.PlayingListLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.PlayerControlView;

public abstract class PlayerControlBasePresenter extends BasePresenter {

    /**
     * While true, renderProgress skips updates so progress events don't move the bar during a
     * touch seek. This class only reads it; as a protected field it is left to subclasses to set.
     */
    protected boolean mIsTouchSeeking;
    protected Context mContext;

    protected PlayerControlView mControlView;

    /**
     * Created in the constructor, released and nulled in handleDestroy.
     */
    protected IEpisodeDataStore mEpisodeDataStore;
    protected IChannelDataStore mChannelDataStore;

    /**
     * A change to the playing list re-renders the whole list from the factory.
     */
    private PlayerPlayingListChangeEvent.PlayerPlayingListChangeEventHandler mListChangeHandler =
            new PlayerPlayingListChangeEvent.PlayerPlayingListChangeEventHandler() {
        @Override
        public void onListChanged(PlayerPlayingListChangeEvent event) {
            initPlayingList();
        }
    };

    /**
     * On start the view shows the pause icon, because the episode is now playing. The duration is
     * refreshed now that the player can report it, and the spinner shown by the init event is
     * hidden.
     */
    private PlayerStartEvent.PlayerStartEventHandler mPlayerStart =
            new PlayerStartEvent.PlayerStartEventHandler() {
        @Override
        public void onStart(PlayerStartEvent event) {
            mControlView.displayPause();

            setTotalDuration();
            showBufferLoad(false);
        }
    };

    /**
     * The render is posted through MainThreadImpl instead of running on the thread that fired the
     * event; time is final so the Runnable can capture it.
     */
    private PlayerProgressEvent.PlayerProgressEventHandler mPlayerProgress =
            new PlayerProgressEvent.PlayerProgressEventHandler() {
        @Override
        public void onProgress(PlayerProgressEvent event, final long time, long duration) {
            MainThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    renderProgress(time);
                }
            });
        }
    };

    private PlayerPauseEvent.PlayerPauseEventHandler mPlayerPause =
            new PlayerPauseEvent.PlayerPauseEventHandler() {
        @Override
        public void onPause(PlayerPauseEvent event) {
            if (mControlView != null) {
                mControlView.displayPlay();

                showBufferLoad(false);
            }
        }
    };

    private PlayerStopEvent.PlayerStopEventHandler mPlayerStop =
            new PlayerStopEvent.PlayerStopEventHandler() {
        @Override
        public void onStop(PlayerStopEvent event) {
            showBufferLoad(false);
        }
    };

    private PlayerDoneEvent.PlayerDoneEventHandler mPlayerDone =
            new PlayerDoneEvent.PlayerDoneEventHandler() {
        @Override
        public void onDone(PlayerDoneEvent event) {
            showBufferLoad(false);
        }
    };

    /**
     * Buffering shows the spinner. When buffering ends, the spinner is hidden only if the player
     * is playing; in the paused state the pause handler has already hidden it. The percent is
     * rendered in every case once the view check passes.
     */
    private PlayerBufferingEvent.PlayerBufferingEventHandler mPlayerBuff =
            new PlayerBufferingEvent.PlayerBufferingEventHandler() {
        @Override
        public void onBuffering(PlayerBufferingEvent event, int percent) {
            if (mControlView == null)
                return;

            if (event.isBuffering())
                showBufferLoad(true);
            else {
                if (PlayingListFactory.getInstance().isPlaying())
                    showBufferLoad(false);
            }

            mControlView.renderBuffering(percent);
        }
    };

    /**
     * Init means a new episode is being prepared: the spinner stays up until a start, pause, stop,
     * done or error event hides it, and the episode's details are rendered now.
     */
    private PlayerInitEvent.PlayerInitEventHandler mPlayerInit =
            new PlayerInitEvent.PlayerInitEventHandler() {
        @Override
        public void onInit(PlayerInitEvent event) {
            if (mControlView == null)
                return;

            showBufferLoad(true);
            initNewPlay();
        }
    };

    /**
     * On error the spinner is hidden and the play icon restored, so the control reflects a stopped
     * player, and a toast tells the user.
     */
    private PlayerErrorEvent.PlayerErrorEventHandler mPlayerError =
            new PlayerErrorEvent.PlayerErrorEventHandler() {
        @Override
        public void onError(PlayerErrorEvent event) {
            if (mControlView == null)
                return;

            showBufferLoad(false);

            mControlView.displayPlay();

            Helper.toast(mContext, R.string.msg_player_error);
        }
    };

    public PlayerControlBasePresenter(Context context, PlayerControlView view) {
        super();

        mContext = context;

        mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class)
                .createEpisodeDS(context);
        mChannelDataStore = DataStoreFactory.getFactory(Channel.class)
                .createChannelDS(context);

        mControlView = view;
    }

    @Override
    public void initialize() {
        EventBus.getDefault().register(
                mPlayerInit,
                PlayerInitEvent.TYPE
        );

        EventBus.getDefault().register(
                mPlayerBuff,
                PlayerBufferingEvent.TYPE
        );

        EventBus.getDefault().register(
                mPlayerStart,
                PlayerStartEvent.TYPE
        );

        EventBus.getDefault().register(
                mPlayerPause,
                PlayerPauseEvent.TYPE
        );

        EventBus.getDefault().register(
                mPlayerStop,
                PlayerStopEvent.TYPE
        );

        EventBus.getDefault().register(
                mPlayerProgress,
                PlayerProgressEvent.TYPE
        );

        EventBus.getDefault().register(
                mPlayerDone,
                PlayerDoneEvent.TYPE
        );

        EventBus.getDefault().register(
                mPlayerError,
                PlayerErrorEvent.TYPE
        );

        EventBus.getDefault().register(
                mListChangeHandler,
                PlayerPlayingListChangeEvent.TYPE
        );

        // Events fired before registration were missed, so a non-empty list is rendered here to
        // catch up. An empty list leaves the view as is.
        if (PlayingListFactory.getInstance().getCount() > 0) {
            initNewPlay();
            initPlayingList();
        }
    }

    @Override
    public void handlePause() {
        
    }

    @Override
    public void handleResume() {
        
    }

    @Override
    public void handleDestroy() {
        if (mEpisodeDataStore != null)
            mEpisodeDataStore.releaseStoreResource();

        if (mChannelDataStore != null)
            mChannelDataStore.releaseStoreResource();

        // Each handler is unregistered with the same instance it was registered with in
        // initialize.
        EventBus.getDefault().unregister(
                mPlayerInit,
                PlayerInitEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mPlayerBuff,
                PlayerBufferingEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mPlayerStart,
                PlayerStartEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mPlayerPause,
                PlayerPauseEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mPlayerStop,
                PlayerStopEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mPlayerProgress,
                PlayerProgressEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mPlayerDone,
                PlayerDoneEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mPlayerError,
                PlayerErrorEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mListChangeHandler,
                PlayerPlayingListChangeEvent.TYPE
        );

        // After this, handlers and helpers that check mControlView become no-ops.
        mControlView = null;
        mContext = null;
        mChannelDataStore = null;
        mEpisodeDataStore = null;
    }

    /**
     * Lets the view consume back first, for example to close something it shows; returns false
     * once detached.
     */
    @Override
    public boolean onBackPressed() {
        if (mControlView == null) {
            return false;
        }

        return mControlView.handleBackPressed();
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        // This presenter contributes no menu items.
        return false;
    }

    /**
     * Only toggles the factory; the icon changes come back through the start and pause event
     * handlers, not from here.
     */
    protected void play() {
        PlayingListFactory.getInstance().toggleCurrent();
    }

    /**
     * Nothing happens when the list is empty. With a current episode it navigates to the preview,
     * keyed by the loader's class name and the episode id. If there is no current episode, the
     * playing list is shown instead.
     */
    protected void openDetail() {
        if (mControlView == null || mContext == null) return;

        if (PlayingListFactory.getInstance().getCount() > 0) {
            Episode episode = PlayingListFactory.getInstance().getCurrent();

            if (episode != null) {
                Navigator.getInstance()
                        .navigateToPreview(
                                PlayingListLoader.class.toString(),
                                0,
                                episode.getId(),
                                1
                        );
            } else {
                mControlView.showPlayingList();
            }
        }

    }

    protected void renderProgress(long progress) {
        if (!mIsTouchSeeking && mControlView != null) {
            // Both values are narrowed from long to int for the view; duration is read fresh on
            // every progress tick.
            mControlView.renderProgress((int) progress, (int)requestDuration());
        }
    }

    protected void setTotalDuration() {
        if (mControlView == null) {
            return;
        }

        mControlView.renderDuration((int)requestDuration());
    }

    /**
     * Single place where renderProgress and setTotalDuration read the duration; initNewPlay reads
     * the factory directly.
     */
    protected long requestDuration() {
        return PlayingListFactory.getInstance().getDuration();
    }

    /**
     * Does not check mControlView itself: onInit checks it before calling, and initialize calls it
     * while the view is still attached. Returns early when the factory has no current episode.
     */
    protected void initNewPlay() {
        Episode episode = PlayingListFactory.getInstance().getCurrent();

        if (episode == null) {
            return;
        }

        mControlView.renderCurrentEpisode(episode);
        mControlView.renderPlayerColor(episode.getColor());
        mControlView.renderTextColor(episode.getTextColor());
        mControlView.renderDuration((int) PlayingListFactory.getInstance().getDuration());

        // The icon follows the factory's state, since this can run mid-playback, for example when
        // a screen is created while an episode is playing.
        if (PlayingListFactory.getInstance().isPlaying()) {
            mControlView.displayPause();
        } else {
            mControlView.displayPlay();
        }
    }

    protected void initPlayingList() {
        if (mControlView == null) {
            return;
        }

        mControlView.renderPlayingList(
                PlayingListFactory.getInstance().get());
    }

    protected void showBufferLoad(boolean show) {
        if (mControlView == null) {
            return;
        }

        mControlView.showBufferLoad(show);
    }

    /**
     * Starts the list entry at index; the floating subclass passes adapter positions straight
     * through.
     */
    protected void play(int index) {
        PlayingListFactory.getInstance().play(index);
    }

}
