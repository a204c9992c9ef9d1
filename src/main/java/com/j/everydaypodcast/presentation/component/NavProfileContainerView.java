/*
 * Draws a large circle in the primary color behind a RelativeLayout's children. Its position comes
 * from two margin dimensions, and the circle is moved up when needed so its lowest point stays the
 * bottom margin above the bottom edge.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.j.everydaypodcast.R;

public class NavProfileContainerView extends RelativeLayout {
    private Paint mPaint;

    private int mColor;
    private int mCenterMarginLeft, mCenterMarginBottom;
    private int mRadius;


    public NavProfileContainerView(Context context) {
        super(context);
        initialize();
    }

    public NavProfileContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NavProfileContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        Resources res = getResources();
        mColor = res.getColor(R.color.colorPrimary);
        mCenterMarginLeft = (int)res.getDimension(R.dimen.dimen_profile_centerMarginLeft);
        mCenterMarginBottom = (int)res.getDimension(R.dimen.dimen_profile_centerMarginBottom);

        // ViewGroups skip onDraw by default; clearing this flag lets the circle be painted.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Radius is 1.4 times half the width: a 300 px wide view gives 150 * 1.4 = 210.
        mRadius = (int) ((getWidth() / 2) * 1.4f);

        int centerX = (getWidth() / 2) + mCenterMarginLeft;
        int centerY = (getHeight() / 2) - mCenterMarginBottom;
        int circleCenterY = (getHeight() / 2) + mRadius;
        // If the circle would reach below the height minus the bottom margin, it is moved up so
        // its lowest point lands exactly there: height 200, radius 210 and margin 10 give
        // circleCenterY 310, then centerY 100 - 110 - 10 = -20, and -20 + 210 = 190.
        if(circleCenterY > getHeight() - mCenterMarginBottom) {
            centerY = (getHeight() / 2) - (circleCenterY - getHeight()) - mCenterMarginBottom;
        }

        // The white set at creation is replaced by the primary color before drawing.
        mPaint.setColor(mColor);
        canvas.drawCircle(centerX, centerY, mRadius, mPaint);
    }
}
