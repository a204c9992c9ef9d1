/*
 * ImageView that passes each bitmap it is given to an optional EntityBitmap through submit, while
 * still displaying it as usual. Bitmaps arrive either directly or unwrapped from a BitmapDrawable.
 * The EntityBitmap must be set before the image arrives, because images set earlier are not
 * submitted again.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.j.everydaypodcast.presentation.utils.EntityBitmap;

public class ColorGenerationImageView extends ImageView {

    private EntityBitmap mEntityBitmap;

    public ColorGenerationImageView(Context context) {
        super(context);
    }

    public ColorGenerationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorGeneration(EntityBitmap entityBitmap) {
        mEntityBitmap = entityBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Display happens first, and then the bitmap is submitted. A null bitmap is still passed
        // to submit on this path.
        super.setImageBitmap(bitmap);

        if (mEntityBitmap != null) {
            mEntityBitmap.submit(bitmap, null);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // A null drawable is displayed (the image is cleared) but is never submitted.
        if (drawable == null) {
            return;
        }

        // Any exception from unwrapping or submitting is swallowed, so a failure in color
        // generation never affects what is displayed.
        try {
            if ((drawable instanceof BitmapDrawable) && (mEntityBitmap != null)) {
                mEntityBitmap.submit(((BitmapDrawable)drawable).getBitmap(),
                        null);
            }
        }
        catch (Exception e) {
            // ignore failures while extracting the bitmap
        }
    }
}
