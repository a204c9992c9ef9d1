/*
 * Carries a newly added Playlist to the handlers registered under TYPE. dispatch passes the event
 * itself to onPlaylistAdded, and handlers read the playlist through getAddedPlaylist.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Playlist;

public class NewPlaylistAddedEvent implements Event<NewPlaylistAddedEvent.NewPlaylistAddedHandler> {

    public abstract static class NewPlaylistAddedHandler extends EventBus.EventHandler {
        public abstract void onPlaylistAdded(NewPlaylistAddedEvent event);
    }

    public static final EventType<NewPlaylistAddedEvent> TYPE = new EventType<>();

    private Playlist mAddedPlaylist;

    /**
     * The playlist is stored as given, and null is not rejected.
     */
    public NewPlaylistAddedEvent(Playlist playlist) {
        mAddedPlaylist = playlist;
    }

    public Playlist getAddedPlaylist() {
        return this.mAddedPlaylist;
    }

    @Override
    public void dispatch(NewPlaylistAddedHandler handler) {
        handler.onPlaylistAdded(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }

}
