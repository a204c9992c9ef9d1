/*
 * Shows an image with a download-progress ring behind it. setDownloadPercentage and each image,
 * size or layout change run setup, which recolors the arc paint, sizes the outer and inset rects
 * to the current bounds and turns the percentage into a sweep angle before invalidating. onDraw
 * paints a wedge starting at twelve o'clock and covers its middle with a white disk inset by
 * mInsetSize, so only a ring stays visible. ImageView then draws the image on top. The ring
 * appears only while the percentage lies strictly between 0 and 100.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.j.everydaypodcast.R;

public class DownloadImageView extends ImageView {

    /**
     * Progress in percent; outside the open range 0 to 100 no ring is drawn.
     */
    private float mDownloadPercentage = 0;
    private int mArcColor;
    private int mArcColorComplete;
    private RectF mBorderRect;
    private Paint mArcPaint;
    private Paint mCenterArcPaint;
    private RectF mCenterArcRect;
    private float mBorderSweepAngle;
    /**
     * Ring thickness in pixels, from dimen_1; the white disk is shrunk by this much on every side.
     */
    private int mInsetSize;

    public DownloadImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public DownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public DownloadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        mInsetSize = getResources().getDimensionPixelSize(R.dimen.dimen_1);
        mArcColor = getResources().getColor(R.color.colorPrimary);
        mArcColorComplete = getResources().getColor(R.color.colorGreen);
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);
        mArcPaint.setColor(mDownloadPercentage >= 100 ? mArcColorComplete : mArcColor);
        mCenterArcPaint = new Paint(mArcPaint);
        mCenterArcPaint.setColor(getResources().getColor(R.color.colorWhite));
        mBorderRect = new RectF();
        mCenterArcRect = new RectF();
    }

    /**
     * Without a drawable setup returns early, so the value is stored but nothing is redrawn until
     * an image arrives or the layout changes.
     */
    public void setDownloadPercentage(float value) {
        mDownloadPercentage = value;
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            return;
        }
        super.setImageBitmap(bm);
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        super.setImageDrawable(drawable);
        // Any exception from setup is swallowed, so a drawable set before initAttrs has run, while
        // the paints are still null, does not fail the call.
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
        // Runs on every layout pass so the rects follow the current width and height.
        setup();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDownloadPercentage > 0 && mDownloadPercentage < 100) {
            // Start -90 is twelve o'clock; useCenter true makes a filled wedge, which the white
            // disk drawn next hollows into a ring.
            canvas.drawArc(mBorderRect, -90, mBorderSweepAngle, true, mArcPaint);
            canvas.drawArc(mCenterArcRect, -90, 360, true, mCenterArcPaint);
        } else if (mDownloadPercentage == 100) {
            canvas.drawARGB(0,0,0,0);
        }
        // The image is drawn last, over the ring and disk.
        super.onDraw(canvas);
    }

    private void setup() {
        Drawable drawable = getDrawable();
        if(drawable == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        float inset = mInsetSize;

        mArcPaint.setColor(mDownloadPercentage >= 100 ? mArcColorComplete : mArcColor);

        mBorderRect.set(0,0, width, height);
        mCenterArcRect.set(inset, inset, width - inset, height - inset);
        // Percent to degrees: 25 gives 90, 50 gives 180.
        mBorderSweepAngle = (360 * mDownloadPercentage) * 0.01f;
        invalidate();
    }
}
