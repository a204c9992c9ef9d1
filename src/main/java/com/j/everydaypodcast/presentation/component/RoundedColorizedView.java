/*
 * Paints a LinearLayout's background as a rounded rectangle in a color taken from its XML
 * attributes or from setColor. It also acts as a Checkable whose checked state shows or hides a
 * child selection mark found after inflation.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.j.everydaypodcast.R;

public class RoundedColorizedView extends LinearLayout implements Checkable {
    private Paint mPaint;
    private int mColor;
    private RectF mRect;
    private int mRadius;
    private ImageView mIVSelectMark;

    private boolean mChecked;

    public RoundedColorizedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The mark is a child view, so it can only be found once inflation has added the children.
        mIVSelectMark = findViewById(R.id.ivSelectMark);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Needed so the ViewGroup's onDraw runs and the rounded rect is painted.
        setWillNotDraw(false);

        TypedArray typedArr = context.obtainStyledAttributes(attrs, R.styleable.RoundedColorizedView);
        // Index 0 of the styleable array; a missing value leaves the fill transparent.
        mColor = typedArr.getColor(0, Color.TRANSPARENT);
        typedArr.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mColor);

        mRect = new RectF(0, 0, 0, 0);
        mRadius = getResources().getDimensionPixelSize(R.dimen.dimen_playlist_item_chooser_round);
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Left and top stay at 0; only the far corner follows the current size on each draw.
        mRect.right = getWidth();
        mRect.bottom = getHeight();

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        super.onDraw(canvas);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        // Before the mark is found, only the flag is stored.
        if (mIVSelectMark != null) {
            mIVSelectMark.setVisibility(mChecked ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked((!mChecked));
    }
}
