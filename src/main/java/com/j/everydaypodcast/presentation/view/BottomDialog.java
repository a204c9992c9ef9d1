/*
 * Builds a BottomSheetDialog whose whole content is one vertical LinearLayout. setMessage and
 * addButton each add a view to that layout and return this, so calls chain from create to show.
 * The dialog exists from create onward, and show displays whatever was added by then.
 */
package com.j.everydaypodcast.presentation.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Sheet sliding up from the bottom with a message and a column of buttons. Any button closes it
 * after running its listener, which may be null.
 */
public class BottomDialog {
    private final BottomSheetDialog mDialog;
    private final LinearLayout mContent;

    private BottomDialog(Activity activity) {
        mDialog = new BottomSheetDialog(activity);
        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mDialog.setContentView(mContent);
    }

    public static BottomDialog create(Activity activity) {
        return new BottomDialog(activity);
    }

    public BottomDialog setMessage(int resId) {
        TextView message = new TextView(mContent.getContext());
        message.setText(resId);
        // Converts 16 dp to pixels; at a display density of 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * mContent.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        // Index 0 puts the message above every button, even when setMessage is called after
        // addButton; a second call puts the newer message on top.
        mContent.addView(message, 0);
        return this;
    }

    public BottomDialog addButton(int resId, View.OnClickListener listener) {
        return addButton(mContent.getContext().getString(resId), listener);
    }

    public BottomDialog addButton(String title, View.OnClickListener listener) {
        Button button = new Button(mContent.getContext());
        button.setText(title);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // Dismissal comes after the listener, so the listener runs while the sheet is still
            // showing.
            mDialog.dismiss();
        });
        mContent.addView(button);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
