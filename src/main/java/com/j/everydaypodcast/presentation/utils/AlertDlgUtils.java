/*
 * Builds and shows centered alert dialogs without a title; alert wraps a string resource in a
 * dialog themed with the app's alert style and hands it to show.
 */
package com.j.everydaypodcast.presentation.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.j.everydaypodcast.R;

/**
 * Alert dialog show
 */
public class AlertDlgUtils {

    public static void show(AlertDialog dialog) {
        // Android accepts window features only before the dialog's content is created, so this has
        // to come before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The attributes object is changed in place before show().
        params.gravity = Gravity.CENTER;
        dialog.show();
    }

    public static void alert(Context context, int resString) {
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme_Alert))
                .setMessage(resString).create();
        show(dialog);
    }


}
