/*
 * Reports a failed episode download along with a message. dispatch passes the episode and the
 * message to onDownloadError next to the event itself, and it skips a null handler.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Episode;

public class DownloadErrorEvent implements Event<DownloadErrorEvent.DownloadErrorEventHandler> {

    public abstract static class DownloadErrorEventHandler extends EventBus.EventHandler {
        public abstract void onDownloadError(DownloadErrorEvent event, Episode episode, String errorMsg);
    }

    public static EventType<DownloadErrorEvent> TYPE = new EventType<>();

    private String mMessage;
    private Episode mEpisode;

    /**
     * The episode comes first and the message second, the same order as the handler callback.
     */
    public DownloadErrorEvent(Episode episode, String errorMsg) {
        mEpisode = episode;
        mMessage = errorMsg;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    public String getErrorMessage() {
        return mMessage;
    }

    @Override
    public void dispatch(DownloadErrorEventHandler handler) {
        if (handler != null) {
            handler.onDownloadError(this, mEpisode, mMessage);
        }
    }

    @Override
    public EventType getType() {
        return TYPE;
    }

}
