/*
 * Announces that an episode download has begun. dispatch passes the event and its episode to
 * onDownloadStart, and a null handler gets nothing.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class DownloadStartEvent implements Event<DownloadStartEvent.DownloadStartEventHandler> {

    public abstract static class DownloadStartEventHandler extends EventBus.EventHandler {
        public abstract void onDownloadStart(DownloadStartEvent event, Episode episode);
    }

    public static final EventType<DownloadStartEvent> TYPE = new EventType<>();

    private Episode mEpisode;

    public DownloadStartEvent(Episode episode) {
        mEpisode = episode;
    }

    /**
     * The episode can be replaced after construction, so one instance may be fired again for
     * another episode; handlers see whatever was set last before fireEvent.
     */
    public void setEpisode(Episode episode) {
        mEpisode = episode;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    @Override
    public void dispatch(DownloadStartEventHandler handler) {
        if (handler != null) {
            handler.onDownloadStart(this, mEpisode);
        }
    }

    @Override
    public EventType getType() {
        return TYPE;
    }

}
