/*
 * Draws an episode's artwork as a circle with a playback-progress ring around it. The bitmap is
 * painted through a BitmapShader rather than by ImageView's own drawing. Each image, size, layout
 * or progress change runs setup. It takes the bitmap from a BitmapDrawable, sizes the border and
 * inset rects, sets the circle's radius and center, scales the shader and invalidates. onDraw
 * stacks a progress wedge, a light gray disk and the image circle, in that order.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.j.everydaypodcast.R;

public class EpisodeThumbImageView extends AppCompatImageView {

    private static final int ALPHA_ANIMATION_DURATION = 1200;
    private float mPlayingPercentage = 0;
    private int mAlpha;
    private Matrix mShaderMatrix;
    private Bitmap mRoundedBitmap;
    private AlphaDrawRunnable mDrawRunnable;
    private Paint mPaint;

    /**
     * Image circle geometry set in setup; the center is half the width and serves as both x and y.
     */
    private float mCenter, mRadius;

    private int mArcColor;
    private int mArcColorComplete;
    private RectF mBorderRect;
    private Paint mArcPaint;
    private Paint mCenterArcPaint;
    private RectF mCenterArcRect;
    private float mBorderSweepAngle;
    /**
     * Base ring thickness from dimen_2, widened by a factor of 1.2 in setup.
     */
    private int mInsetSize;

    public EpisodeThumbImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public EpisodeThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public EpisodeThumbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        mInsetSize = getResources().getDimensionPixelSize(R.dimen.dimen_2);
        mArcColor = getResources().getColor(R.color.colorPrimary);
        mArcColorComplete = getResources().getColor(R.color.colorGreen);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        mArcPaint = new Paint(mPaint);
        mArcPaint.setColor(mPlayingPercentage >= 100 ? mArcColorComplete : mArcColor);

        mCenterArcPaint = new Paint(mPaint);
        mCenterArcPaint.setColor(getResources().getColor(R.color.colorLightGray));

        mBorderRect = new RectF();
        mCenterArcRect = new RectF();
        mShaderMatrix = new Matrix();

        mDrawRunnable = new AlphaDrawRunnable();
    }

    /**
     * Without a drawable setup returns early, so the value is stored but the view is not redrawn.
     */
    public void setPlayingPercentage(float value) {
        mPlayingPercentage = value;
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap image) {
        if (image == null) {
            return;
        }
        super.setImageBitmap(image);
        mAlpha = 0;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        super.setImageDrawable(drawable);
        // Any exception from setup is swallowed, so a drawable set before initAttrs has created
        // the paints does not fail the call.
        try {
            setup();
        } catch (Exception ignore) {}
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        setup();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wedge is drawn only while progress is above zero; the gray disk then covers its
        // middle, leaving a ring as wide as the inset.
        if (mPlayingPercentage > 0) {
            canvas.drawArc(mBorderRect, -90, mBorderSweepAngle, true, mArcPaint);
        }
        // With no progress the image radius is the full half-width, so the gray disk shows only
        // where the bitmap is transparent.
        canvas.drawArc(mCenterArcRect, -90, 360, true, mCenterArcPaint);

        // Nothing is drawn for non-bitmap drawables or before setup has run with a bitmap.
        if(mRoundedBitmap != null) {
            canvas.drawCircle(mCenter, mCenter, mRadius, mPaint);
        }
    }

    private void setup() {
        Drawable drawable = getDrawable();
        if(drawable == null) {
            return;
        }
        // Only a BitmapDrawable can fill the shader; any other type leaves the circle without an
        // image.
        if (!(drawable instanceof BitmapDrawable)) {
            mRoundedBitmap = null;
            return;
        }
        mRoundedBitmap = ((BitmapDrawable)drawable).getBitmap();

        int width = getWidth();
        int height = getHeight();

        int bitmapWidth = mRoundedBitmap.getWidth();
        int bitmapHeight = mRoundedBitmap.getHeight();

        float inset = mInsetSize * 1.2f;

        mArcPaint.setColor(mPlayingPercentage >= 100 ? mArcColorComplete : mArcColor);

        mBorderRect.set(0,0, width, height);
        mCenterArcRect.set(inset, inset, width - inset, height - inset);
        // Example: if dimen_2 resolves to 10 px, the inset is 12 px, and a 100 px wide view with
        // progress gets a 38 px image radius inside a 12 px ring.
        mRadius = mPlayingPercentage > 0 ? (width * 0.5f) - inset : width * 0.5f;
        mCenter = width * 0.5f;
        // Percent to degrees: 25 gives 90, 50 gives 180.
        mBorderSweepAngle = (360 * mPlayingPercentage) * 0.01f;

        float scale;
        // Example: a 400x200 bitmap in a 100x100 view takes the first branch, scale 100 / 200 =
        // 0.5, giving 200x50... no: 200x100, which covers the whole circle.
        if (height * bitmapWidth > width * bitmapHeight) {
            scale = width / (float) (bitmapHeight);
        } else {
            scale = height / (float) (bitmapWidth);
        }

        mShaderMatrix.set(null);
        mShaderMatrix.setScale(scale, scale);
        // A new shader is built on every setup, anchored at the view's top-left with only scaling,
        // so the scaled bitmap is cropped on the right and bottom, and CLAMP repeats edge pixels
        // where it falls short.
        mPaint.setShader(new BitmapShader(mRoundedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mPaint.getShader().setLocalMatrix(mShaderMatrix);


        invalidate();
    }


    private class AlphaDrawRunnable implements Runnable {
        private int mIncrement = 0;

        public AlphaDrawRunnable() {}

        public void setIncrement(int increment) {
            mIncrement = increment;
        }

        @Override
        public void run() {
            mAlpha = mAlpha + mIncrement;
        }
    }
}
