/*
 * Custom RelativeLayout that draws three layers behind its children: a large filled colored
 * circle, a small circular artwork on top of it, and a fixed overlay bitmap above the artwork.
 * Artwork comes from a styled attribute, a Bitmap, or a URL loaded through Glide. Color comes from
 * setColor or setImageAndColor. All geometry and shader matrices are computed in setup, which runs
 * after each change of image, color, layout or size and ends by invalidating. onDraw only reads
 * those values. The overlay bitmap's width sets the thumbnail size, so the artwork circle's
 * diameter follows the overlay, not the view width.
 */
package com.j.everydaypodcast.presentation.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.utils.ColorUtils;

public class CircleArtImageContainerView extends RelativeLayout {

    /**
     * Glide decodes URL images at this size with center-crop, and setup then scales the result
     * again to the thumbnail size.
     */
    private static final int IMAGE_SIZE = 500;

    /**
     * The current artwork. When it is null, only the big circle and the overlay are drawn.
     */
    private Bitmap mBitmap;

    private Bitmap mBitmapOverlay;

    private int mColor;

    private int mDefaultColor;

    private int mMargin;

    /**
     * Side length of the square that holds the artwork circle and the overlay. It is taken from
     * the overlay bitmap's width.
     */
    private int mThumbRectSize;

    private Paint mBigCirclePaint;

    private Paint mBitmapPaint;

    private Paint mBitmapOverlayPaint;

    private int mBigCircleCx;

    private int mBigCircleCy;

    private int mBigCircleRadius;

    private int mBitmapCircleCx;

    private int mBitmapCircleCy;

    private int mBitmapCircleRadius;

    private Matrix mShaderMatrix = new Matrix();

    private Matrix mShaderMatrixOverlay = new Matrix();

    private RectF mBitmapCircleDrawRect = new RectF();

    // Glide target that receives the loaded bitmap
    private CustomTarget<Bitmap> mBitmapLoaderTarget;

    public CircleArtImageContainerView(Context context) {
        super(context);
        initialize(context, null);
    }

    public CircleArtImageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // ViewGroups skip onDraw by default. Turning that off is what lets the circles paint at
        // all.
        setWillNotDraw(false);

        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.CircleArtImageContainerView);

        // Index 0 is the first attribute of the styleable. Only a BitmapDrawable yields artwork;
        // any other drawable type leaves mBitmap unset.
        Drawable d = ta.getDrawable(0);
        if (d instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) d).getBitmap();
        }

        ta.recycle();

        Resources res = getResources();

        mColor = mDefaultColor = res.getColor(R.color.colorPrimary);

        mMargin = (int) res.getDimension(R.dimen.dimen_profile_centerMarginLeft);

        mBigCirclePaint = new Paint();
        mBigCirclePaint.setStyle(Paint.Style.FILL);
        mBigCirclePaint.setAntiAlias(true);
        mBigCirclePaint.setDither(true);
        mBigCirclePaint.setColor(mColor);

        // Both paints copy the fill, anti-alias and dither settings of the big-circle paint, and
        // each one later gets its own shader.
        mBitmapPaint = new Paint(mBigCirclePaint);
        mBitmapOverlayPaint = new Paint(mBitmapPaint);
        mBitmapOverlay = BitmapFactory.decodeResource(res, R.drawable.bg_player_ic_overlay);
        BitmapShader overlayShader = new BitmapShader(mBitmapOverlay, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapOverlayPaint.setShader(overlayShader);
        mThumbRectSize = mBitmapOverlay.getWidth();
    }

    public void setColor(int color) {
        mColor = ColorUtils.getRgbColor(color);
        setup();
    }

    public int getColor() {
        return mColor;
    }

    /**
     * A null bitmap is ignored, so the current artwork stays in place.
     */
    public void setImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        mBitmap = bitmap;
        setup();
    }

    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A single target is reused across calls. Starting a new Glide load into the same target
        // replaces the earlier request, so an older URL cannot overwrite a newer one.
        if (mBitmapLoaderTarget == null) {
            mBitmapLoaderTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Only a decoded bitmap reaches setImage. The placeholder and error drawables
                    // go to callbacks that this target does not override.
                    setImage(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // The loader may now recycle or reuse the bitmap, so it is no longer drawn.
                    mBitmap = null;
                    invalidate();
                }
            };
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_logo_large)
                .error(R.drawable.ic_logo_large)
                .override(IMAGE_SIZE)
                .centerCrop();

        Glide.with(getContext()).asBitmap().load(url).apply(options).into(mBitmapLoaderTarget);
    }

    public void setImageAndColor(Bitmap bitmap, int color) {
        // Unlike setImage, a null bitmap here does clear the artwork.
        mBitmap = bitmap;
        mColor = ColorUtils.getRgbColor(color);

        setup();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order sets the layering: big circle first, then the artwork if there is one,
        // then the overlay on top.
        canvas.drawCircle(mBigCircleCx, mBigCircleCy, mBigCircleRadius, mBigCirclePaint);
        if (mBitmap != null) {
            canvas.drawCircle(mBitmapCircleCx, mBitmapCircleCy, mBitmapCircleRadius, mBitmapPaint);
        }

        canvas.drawCircle(mBitmapCircleCx, mBitmapCircleCy, mBitmapCircleRadius, mBitmapOverlayPaint);
    }

    private void setup() {
        final int width = getWidth();

        /////// Setup(Big) Circle Drawing

        mBigCircleRadius = (int) (width * 0.83f);

        mBigCircleCx = width / 2 + mMargin;
        mBigCircleCy = mThumbRectSize - mBigCircleRadius + mMargin;

        mBigCirclePaint.setColor(mColor);

        ///////

        /////// Setup(Small) Bitmap Drawing

        mBitmapCircleRadius = mThumbRectSize / 2;

        mBitmapCircleCx = width / 2;
        mBitmapCircleCy = mMargin - 3 + mThumbRectSize / 2;

        // The square of side mThumbRectSize is centered on the artwork circle. Both shader
        // matrices translate their bitmap to the square's top-left corner.
        mBitmapCircleDrawRect.set(mBitmapCircleCx - mThumbRectSize / 2,
                mBitmapCircleCy - mThumbRectSize / 2,
                mBitmapCircleCx + mThumbRectSize / 2,
                mBitmapCircleCy + mThumbRectSize / 2);

        // The matrix is reset to identity before translating, so repeated setup calls do not
        // accumulate offsets.
        mShaderMatrixOverlay.set(null);
        mShaderMatrixOverlay.postTranslate(mBitmapCircleDrawRect.left, mBitmapCircleDrawRect.top);
        mBitmapOverlayPaint.getShader().setLocalMatrix(mShaderMatrixOverlay);

        if (mBitmap != null) {
            final int bitmapWidth = mBitmap.getWidth();
            final int bitmapHeight = mBitmap.getHeight();
            final int bitmapDrawSize = mThumbRectSize;

            final float srcRate = (float) bitmapWidth / (float) bitmapHeight;
            // The destination is square, so dstRate is 1 and the branch below only tests whether
            // the image is wider than it is tall.
            final float dstRate = (float) bitmapDrawSize / (float) bitmapDrawSize;

            float scaleRate, dx = 0.f, dy = 0.f;

            // This is a center-crop. A wide image is scaled to the square's height and shifted
            // left; a tall one is scaled to its width and shifted up. Example: 600x400 into 300
            // gives scale 0.75, scaled width 450 and dx = (300-450)/2 = -75.
            if (srcRate > dstRate) {
                scaleRate = (float) bitmapDrawSize / bitmapHeight;
                dx = (bitmapDrawSize - bitmapWidth * scaleRate) * 0.5f;
            } else {
                scaleRate = (float) bitmapDrawSize / bitmapWidth;
                dy = (bitmapDrawSize - bitmapHeight * scaleRate) * 0.5f;
            }

            // The scaled image covers the whole square and the circle lies inside that square, so
            // the REPEAT tiling never shows inside the drawn circle.
            mBitmapPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            mShaderMatrix.set(null);
            mShaderMatrix.setScale(scaleRate, scaleRate);
            mShaderMatrix.postTranslate((dx + 0.5f) + mBitmapCircleDrawRect.left, (dy + 0.5f) + mBitmapCircleDrawRect.top);
            mBitmapPaint.getShader().setLocalMatrix(mShaderMatrix);
        }
        ///////

        invalidate();
    }
}
