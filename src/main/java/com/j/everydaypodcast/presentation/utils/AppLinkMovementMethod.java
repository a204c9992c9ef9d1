/*
 * Turns taps on http and https links in a TextView into in-app web view navigation, while other
 * touches and key movement keep ArrowKeyMovementMethod behaviour. One shared instance serves every
 * view that sets it.
 */
package com.j.everydaypodcast.presentation.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.j.everydaypodcast.presentation.navigator.Navigator;

/**
 * Movement method for TextView to handle in-app link
 */
public class AppLinkMovementMethod extends ArrowKeyMovementMethod {

    private static AppLinkMovementMethod ourInstance = new AppLinkMovementMethod();

    public static AppLinkMovementMethod getInstance() {
        return ourInstance;
    }

    private AppLinkMovementMethod() {
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Only the finger lift is checked; presses and moves go to the parent handler.
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The touch point is shifted from view to layout coordinates by removing padding and
            // adding scroll, then mapped to a line and a character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range at the offset finds spans covering the tapped character; only the
            // first is used.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                String url = link[0].getURL();
                // Links with other schemes fall through to the default handling.
                if(url.startsWith("https") || url.startsWith("http")) {
                    Log.d("Link", url);
                    startWebView(url);
                    // Returning true consumes the tap, so the parent never sees it.
                    return true;
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    public void onTakeFocus(TextView widget, Spannable text, int dir) {
        // Focus arriving downward puts the cursor at the end only while the text has no layout
        // yet; focus from other directions always puts it at the end.
        if((dir & View.FOCUS_DOWN) != 0) {
            if(widget.getLayout() == null) {
                Selection.setSelection(text, text.length());
            }
        } else {
            Selection.setSelection(text, text.length());
        }
    }

    private void startWebView(String link) {
        Navigator.getInstance().openWebView(link);
    }

}
