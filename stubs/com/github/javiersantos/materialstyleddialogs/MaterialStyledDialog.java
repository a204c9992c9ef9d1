// Working replacement for MaterialStyledDialog, on android.app.AlertDialog: the title with the icon,
// the description, the header image (darkened when asked) and up to three buttons.
package com.github.javiersantos.materialstyleddialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class MaterialStyledDialog {
    private MaterialStyledDialog() {
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private final ImageView header;
        private String positiveText;
        private String neutralText;
        private String negativeText;
        private DialogInterface.OnClickListener onPositive;
        private DialogInterface.OnClickListener onNeutral;
        private DialogInterface.OnClickListener onNegative;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
            header = new ImageView(activity);
            header.setAdjustViewBounds(true);
            builder.setView(header);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setDescription(String description) {
            builder.setMessage(description);
            return this;
        }

        public Builder setHeaderDrawable(Drawable drawable) {
            header.setImageDrawable(drawable);
            return this;
        }

        /**
         * The icon goes next to the title in the alert's title bar, while the library's own dialog
         * draws it in the header.
         */
        public Builder setIcon(Drawable icon) {
            builder.setIcon(icon);
            return this;
        }

        public Builder withDarkerOverlay(boolean darker) {
            if (darker) {
                header.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
            } else {
                header.clearColorFilter();
            }
            return this;
        }

        /** The dialog opens with AlertDialog's own window animation. */
        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder onPositive(DialogInterface.OnClickListener callback) {
            onPositive = callback;
            return this;
        }

        public Builder setNeutralText(String text) {
            neutralText = text;
            return this;
        }

        public Builder onNeutral(DialogInterface.OnClickListener callback) {
            onNeutral = callback;
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder onNegative(DialogInterface.OnClickListener callback) {
            onNegative = callback;
            return this;
        }

        /** A button shows only when it has a text. */
        public AlertDialog show() {
            // This returns the shown AlertDialog, while the library's show returns its own
            // MaterialStyledDialog.
            return builder.setPositiveButton(positiveText, onPositive)
                    .setNeutralButton(neutralText, onNeutral)
                    .setNegativeButton(negativeText, onNegative)
                    .show();
        }
    }
}
