/*
 * Carries a Color and a page index from a page click to the handlers registered under TYPE.
 * dispatch hands the whole event to onPageClick, so handlers read both values through getColor and
 * getPageIndex.
 */
package com.j.everydaypodcast.presentation.event;

import com.j.everydaypodcast.data.model.Color;

public class ColorPageClickEvent implements Event<ColorPageClickEvent.ColorPageClickEventHandler> {

    public abstract static class ColorPageClickEventHandler extends EventBus.EventHandler {
        public abstract void onPageClick(ColorPageClickEvent event);
    }

    /**
     * Handlers for this event must register under this one shared instance for the bus to find
     * them.
     */
    public static final EventType<ColorPageClickEvent> TYPE = new EventType<>();

    private Color mColor;
    private int mPageIndex;

    public ColorPageClickEvent(Color color, int pageIndex) {
        mColor = color;
        mPageIndex = pageIndex;
    }

    public Color getColor() {
        return mColor;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void dispatch(ColorPageClickEventHandler handler) {
        handler.onPageClick(this);
    }

    @Override
    public EventType getType() {
        return TYPE;
    }
}
