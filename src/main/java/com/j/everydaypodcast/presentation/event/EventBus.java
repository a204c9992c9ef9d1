/*
 * Routes events to handlers by EventType within named buses, which are kept in a static map.
 * getInstance creates a bus on the first request for a key and returns that same bus afterwards.
 * fireEvent looks up the handler list for the event's type and calls handleEvent on each handler,
 * which calls back into the event's dispatch.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.presentation.utils.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static final String DEFAULT = "EVENT_BUS_DEFAULT";

    private static Map<String, EventBus> mEventBusMap;

    public abstract static class EventHandler {

        /**
         * If a handler is registered under the wrong type, the bridged dispatch throws
         * ClassCastException, which fireEvent catches and logs.
         */
        public void handleEvent(Event<EventHandler> event) {
            event.dispatch(this);
        }
    }

    static {
        mEventBusMap = new HashMap<>();
    }

    public static EventBus getDefault() {
        return getInstance(DEFAULT);
    }

    public static EventBus getInstance(String busKey) {

        if (mEventBusMap.containsKey(busKey)) {
            return mEventBusMap.get(busKey);
        }

        EventBus eventBus = new EventBus();
        mEventBusMap.put(busKey, eventBus);
        return eventBus;
    }

    /**
     * Keys are EventType objects compared by identity, because EventType keeps Object's equals and
     * hashCode.
     */
    private final Map<Event.EventType<?>, List<EventHandler>> mHandlerMap;

    private EventBus() {
        mHandlerMap = new HashMap<>();
    }

    public void register(EventHandler handler, Event.EventType<?> type) {

        if(!mHandlerMap.containsKey(type)) {
            mHandlerMap.put(type, new LinkedList<EventHandler>());
        }

        // Registering the same handler twice adds it twice, so it is called twice per event, and
        // one unregister call removes only one copy.
        mHandlerMap.get(type).add(handler);
    }

    public void unregister(EventHandler handler, Event.EventType<?> type) {

        if (mHandlerMap.containsKey(type)) {
            mHandlerMap.get(type).remove(handler);
        }
    }

    public void unregisterAll() {
        mHandlerMap.clear();
    }

    @SuppressWarnings("unchecked")
    public void fireEvent(Event event) {

        if (mHandlerMap.containsKey(event.getType())) {
            for (EventHandler handler : mHandlerMap.get(event.getType())) {
                // Each handler runs inside its own try block, so a handler that throws is logged
                // and the remaining handlers still run.
                try {
                    handler.handleEvent(event);
                } catch (Exception e) {
                    Log.d("English Podcast", Log.getStackTraceString(e));
                }
            }
        }
    }
}
