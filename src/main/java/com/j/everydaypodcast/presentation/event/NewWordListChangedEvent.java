/*
 * Carries a WordList to the handlers registered under TYPE. dispatch passes the event to
 * onNewWordListChanged, and handlers fetch the list with getWordList.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.WordList;

public class NewWordListChangedEvent implements Event<NewWordListChangedEvent.NewWordListChangedHandler> {

    public abstract static class NewWordListChangedHandler extends EventBus.EventHandler {
        public abstract void onNewWordListChanged(NewWordListChangedEvent event);
    }

    public static final EventType<NewWordListChangedEvent> TYPE = new EventType<>();

    private WordList mWordList;

    /**
     * The list reference is stored as given, with no check for null.
     */
    public NewWordListChangedEvent(WordList wordList) {
        mWordList = wordList;
    }

    public WordList getWordList() {
        return this.mWordList;
    }

    @Override
    public void dispatch(NewWordListChangedHandler handler) {
        handler.onNewWordListChanged(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
