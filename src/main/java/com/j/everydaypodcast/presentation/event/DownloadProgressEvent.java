/*
 * Reports how far an episode download has got. For each handler registered under TYPE, dispatch
 * passes the event, the episode and the percent to onDownloadProgress, and it skips null handlers.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class DownloadProgressEvent implements Event<DownloadProgressEvent.DownloadProgressEventHandler> {

    public abstract static class DownloadProgressEventHandler extends EventBus.EventHandler {
        public abstract void onDownloadProgress(DownloadProgressEvent event, Episode episode,
                                                int percent);

    }

    public static EventType<DownloadProgressEvent> TYPE = new EventType<>();

    /**
     * The percent is stored unchanged, so a caller that passes 150 or -1 has that exact value
     * delivered to handlers; nothing here clamps it to 0 through 100.
     */
    private int mPercent;
    private Episode mEpisode;

    public DownloadProgressEvent(Episode episode, int percent) {
        mEpisode = episode;
        mPercent = percent;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    public int getPercent() {
        return mPercent;
    }

    @Override
    public void dispatch(DownloadProgressEventHandler handler) {
        if (handler != null) {
            handler.onDownloadProgress(this, mEpisode, mPercent);
        }
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
