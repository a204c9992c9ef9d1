/*
 * Renders its drawable as a rounded-corner bitmap of the view's exact size, with an optional drop
 * shadow. The rounded bitmap is built in onDraw from a copy of the drawable's bitmap through
 * getCroppedBitmap and kept in mRoundedBitmap. It is cleared when the image or size changes, so
 * the next draw builds it again. It is drawn at the top-left corner in place of ImageView's own
 * drawing of the drawable.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.j.everydaypodcast.R;

public class RoundedImageView extends ImageView {
    private Paint mPaint;
    private RectF mRect;
    private Bitmap mRoundedBitmap;

    private int mRadius;
    private int mShadowSize;
    private int mShadowColor;
    private float mShadowDistX;
    private float mShadowDistY;

    private Paint mShadowPaint;


    public RoundedImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Styleable indices: 0 corner radius, 1 shadow color, 2 and 3 shadow offsets, 4 shadow
        // size, which is also the blur radius.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        mRadius = (int)a.getDimension(0, getWidth());
        mShadowSize = (int)a.getDimension(4, 0);
        mShadowColor = a.getColor(1, Color.TRANSPARENT);
        mShadowDistX = a.getDimension(2, 0);
        mShadowDistY = a.getDimension(3, 0);
        a.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        mRect = new RectF();
        // The shadow paint is copied before any shader is set on mPaint, so it fills plain white
        // and only its shadow layer shows around the image.
        if(mShadowSize > 0) {
            mRect.inset(mShadowSize, mShadowSize);
            mShadowPaint = new Paint(mPaint);
            mShadowPaint.setColor(Color.WHITE);
            mShadowPaint.setShadowLayer(mShadowSize, mShadowDistX, mShadowDistY, mShadowColor);
        }
    }


    private void createRoundBitmap() {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable can be rounded; any other drawable leaves the view empty.
        if(!(drawable instanceof BitmapDrawable)) {
            return;
        }
        // Building waits until layout has given the view a size; onDraw tries again on the next
        // draw.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Works on a mutable ARGB_8888 copy, which getCroppedBitmap recycles, so the drawable's
        // own bitmap is not recycled.
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);

        // A radius of zero or less becomes the view width here, and that value is kept for later
        // rebuilds.
        mRadius = mRadius > 0 ? mRadius : getWidth();
        mRoundedBitmap = getCroppedBitmap(bitmap, getWidth(), getHeight(), mRadius);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap comes here too; the new image is rounded on the next draw.
        mRoundedBitmap = null;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mRoundedBitmap = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rounded bitmap has the view's size, so a new size builds it again.
        mRoundedBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rounded bitmap is built on the first draw with a known size and reused until the
        // image or the size changes.
        if(mRoundedBitmap == null) {
            createRoundBitmap();
        }
        if(mRoundedBitmap == null) {
            return;
        }
        canvas.drawBitmap(mRoundedBitmap, 0,0, null);
    }

    /**
     * Consumes bmp: it is recycled in both branches, so a caller must pass a bitmap it owns.
     */
    public Bitmap getCroppedBitmap(Bitmap bmp, int width, int height, int radius) {
        Bitmap sbmp;

        if (bmp.getWidth() != width || bmp.getHeight() != height) {
            float largest = Math.max(bmp.getWidth(), bmp.getHeight());
            // Scales so the bitmap's longer side matches the view's longer side: a 400x200 bitmap
            // in a 100x100 view gives factor 4 and a 100x50 bitmap, and CLAMP stretches its edge
            // row over the rest.
            float factor = largest / Math.max(width, height);
            sbmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / factor), (int) (bmp.getHeight() / factor), false);
            bmp.recycle();
        } else
            sbmp = bmp;

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);

        mRect.set(0, 0, width, height);
        mPaint.setShader(new BitmapShader(sbmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        if(mShadowSize > 0) {
            // The shadow is drawn first, under the image, in the same rounded shape.
            canvas.drawRoundRect(mRect, radius, radius, mShadowPaint);
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The shader has already been drawn into output, so the scaled source can be freed.
        sbmp.recycle();

        return output;
    }


}
