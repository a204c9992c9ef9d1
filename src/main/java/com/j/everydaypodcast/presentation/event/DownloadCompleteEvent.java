/*
 * Tells the handlers registered under TYPE that an episode finished downloading. dispatch passes
 * both the event and its episode to onDownloadComplete, so handlers need not call getEpisode.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class DownloadCompleteEvent implements
        Event<DownloadCompleteEvent.DownloadCompleteEventHandler> {

    public abstract static class DownloadCompleteEventHandler extends EventBus.EventHandler {
        public abstract void onDownloadComplete(DownloadCompleteEvent event, Episode episode);
    }

    public static EventType<DownloadCompleteEvent> TYPE = new EventType<>();

    private Episode mEpisode;

    public DownloadCompleteEvent(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    @Override
    public void dispatch(DownloadCompleteEventHandler handler) {
        // A null handler gets no call, so the dispatch then does nothing.
        if (handler != null) {
            handler.onDownloadComplete(this, mEpisode);
        }
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
