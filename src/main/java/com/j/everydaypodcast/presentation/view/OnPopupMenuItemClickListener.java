/*
 * Callback for a popup menu choice, with the item, data and row position.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.MenuItem;

public interface OnPopupMenuItemClickListener<T> {

    boolean onMenuItemClick(MenuItem item, T data, int position);

}
