/*
 * Exposes the page index a paged view is currently showing.
 */
package com.j.everydaypodcast.presentation.component;

public interface EndlessScrollPageView {
    int getPageIndex();
}
