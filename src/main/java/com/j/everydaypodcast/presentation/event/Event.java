/*
 * Each event dispatches to a handler of type H and names its EventType as the key the bus looks
 * handlers up by.
 */
package com.j.everydaypodcast.presentation.event;

public interface Event<H> {

    class EventType<T> {

        private static int mType = 1;

        public EventType() {
            mType++;
        }
    }

    void dispatch(H h);

    EventType getType();
}
