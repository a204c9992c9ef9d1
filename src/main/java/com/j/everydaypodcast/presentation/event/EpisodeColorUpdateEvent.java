/*
 * Carries a background color and a text color, both held as int, to the handlers registered under
 * TYPE. dispatch hands over the whole event, and handlers read the two colors through getters.
 */
package com.j.everydaypodcast.presentation.event;

public class EpisodeColorUpdateEvent implements Event<EpisodeColorUpdateEvent.EpisodeColorUpdateEventHandler> {

    public abstract static class EpisodeColorUpdateEventHandler extends EventBus.EventHandler {
        public abstract void onColorUpdate(EpisodeColorUpdateEvent event);
    }

    public static final EventType<EpisodeColorUpdateEvent> TYPE = new EventType<>();

    private int mBgColor, mTextColor;

    /**
     * The background color comes first and the text color second; swapping the arguments swaps
     * what getBgColor and getTextColor return.
     */
    public EpisodeColorUpdateEvent(int bgColor, int textColor) {
        mBgColor = bgColor;
        mTextColor = textColor;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    @Override
    public void dispatch(EpisodeColorUpdateEventHandler handler) {
        handler.onColorUpdate(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
