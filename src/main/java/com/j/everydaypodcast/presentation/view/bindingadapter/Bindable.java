package com.j.everydaypodcast.presentation.view.bindingadapter;

/**
 * An item view that fills itself from one list item.
 */
public interface Bindable<T> {
    void bind(T data, int position);
}
