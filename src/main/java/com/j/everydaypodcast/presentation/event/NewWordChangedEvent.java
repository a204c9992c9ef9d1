/*
 * Carries a changed Word to the handlers registered under TYPE. dispatch hands the event to
 * onNewWordChanged, and handlers read the word back with getWord.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Word;

public class NewWordChangedEvent implements Event<NewWordChangedEvent.NewWordChangedEventHandler> {

    public abstract static class NewWordChangedEventHandler extends EventBus.EventHandler {
        public abstract void onNewWordChanged(NewWordChangedEvent event);
    }

    public static final EventType<NewWordChangedEvent> TYPE = new EventType<>();

    private Word mWord;

    /**
     * The word reference is stored as given, with no validation or null check.
     */
    public NewWordChangedEvent(Word word) {
        mWord = word;
    }

    public Word getWord() {
        return mWord;
    }

    @Override
    public void dispatch(NewWordChangedEventHandler handler) {
        handler.onNewWordChanged(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
