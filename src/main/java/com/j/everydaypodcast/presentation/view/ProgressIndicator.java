/*
 * Shows a full-screen, non-cancelable loading dialog with a Lottie animation, a message and an
 * optional abort button. A single static Dialog is shared by every caller: show first calls hide
 * to close any earlier dialog and then builds a new one, and hide cancels and forgets it. The
 * three-argument show just supplies a default animation resource.
 */
package com.j.everydaypodcast.presentation.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.j.everydaypodcast.R;

import timber.log.Timber;

public class ProgressIndicator {
    public interface ProgressIndicatorCallback{
        void onAbortClick();
    }
    /**
     * Static, so at most one indicator is tracked across the app, and any caller's hide closes
     * whoever's dialog is showing.
     */
    private static Dialog dialog;
    public static void hide(){
        if (dialog != null) {
            try {
                // Failures from cancel are logged and swallowed, and the reference is cleared in
                // any case so the next show starts from an empty slot.
                dialog.cancel();
            }catch (Throwable t){
                Timber.e(t);
            }
        }
        dialog = null;
    }

    public static void show(final Context context, final String text, final boolean abortable,
                            ProgressIndicatorCallback callback){
        show(context, R.raw.flighabroad, text, abortable, callback);
    }
    public static void show(final Context context, int resId, final String text, final boolean abortable,
                            final ProgressIndicatorCallback callback){
        // Closes the previous dialog first so replacing it never leaves an earlier one on screen
        // without a reference.
        hide();
        dialog = new Dialog(context, R.style.AppTheme_Alert_FullScreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key cannot close it; only hide or the abort button can.
        dialog.setCancelable(false);
        View v = LayoutInflater.from(context).inflate(R.layout.loading_screen, null, false);

        dialog.setContentView(v);

        LottieAnimationView animView = v.findViewById(R.id.animationView);
        animView.setAnimation(resId);

        TextView tvMessage = v.findViewById(R.id.tvMessage);
        tvMessage.setText(text);
        Button btnAbort = v.findViewById(R.id.btnAbort);
        btnAbort.setVisibility(abortable ? View.VISIBLE : View.GONE);
        if (abortable){
            // The callback runs before the dialog closes; a null callback just closes it.
            btnAbort.setOnClickListener(vv -> {
                if (callback != null)
                    callback.onAbortClick();
                hide();
            });
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // Stretches the window to the full screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
