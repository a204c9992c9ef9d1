/*
 * Lets a presenter attach a click handler to a view's overlay.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;

public interface OverlayView {

    void hookOverlayClick(View.OnClickListener listener);

}
