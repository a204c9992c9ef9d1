/*
 * ImageButton that paints a filled circle in a configurable color behind its usual image. The
 * color comes from the first styled attribute, which defaults to transparent, or from setColor.
 * onDraw paints the circle before calling super so the icon lands on top.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.j.everydaypodcast.R;

public class CircleColorizedImageButton extends ImageButton {

    private Paint mPaint;

    private int mColor;

    /**
     * Only the XML constructor exists, so this button is created from layouts.
     */
    public CircleColorizedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.CircleColorizedImageButton);
        mColor = tp.getColor(0, Color.TRANSPARENT);
        tp.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mColor);
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle's diameter equals the view width and the circle touches the top-left corner.
        // Example: width 100 gives a center at (50,50) with radius 50. A view shorter than it is
        // wide cuts off the bottom of the circle.
        int radius = getWidth() / 2;
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(radius, radius, radius, mPaint);
        super.onDraw(canvas);
    }
}
