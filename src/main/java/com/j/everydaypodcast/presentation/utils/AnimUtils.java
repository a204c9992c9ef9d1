/*
 * Blends two ARGB colors over a duration and reports each intermediate color through a callback;
 * animateBgColor uses this to fade a view's background.
 */
package com.j.everydaypodcast.presentation.utils;

import android.graphics.Color;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

public class AnimUtils {

    public interface ColorUpdate {

        void onColorUpdate(int color);

    }

    public static void animateColor(final int from, final int to, final int duration, final ColorUpdate updateListener) {
        // One array is reused by every frame; the channels are kept as floats so the fraction is
        // applied before truncation.
        final float[] argb = new float[4];
        ValueAnimator colorAnim = ValueAnimator.ofFloat(0f, 1f);
        colorAnim.setDuration(duration);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each channel moves on its own by the animated fraction, e.g. red going from 0 to
                // 255 at fraction 0.5 gives 127.5, cast to 127; blending the packed int directly
                // would mix bits across channels.
                argb[0] = Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * animation.getAnimatedFraction();
                argb[1] = Color.red(from) + (Color.red(to) - Color.red(from)) * animation.getAnimatedFraction();
                argb[2] = Color.green(from) + (Color.green(to) - Color.green(from)) * animation.getAnimatedFraction();
                argb[3] = Color.blue(from) + (Color.blue(to) - Color.blue(from)) * animation.getAnimatedFraction();
                // A null listener is allowed: the animator still runs but reports nothing.
                if(updateListener != null) {
                    updateListener.onColorUpdate(Color.argb((int) argb[0], (int) argb[1], (int) argb[2], (int) argb[3]));
                }
            }
        });
        colorAnim.start();
    }

    public static void animateBgColor(final View view, final int fromColor, final int toColor, final int duration) {
        animateColor(fromColor, toColor, duration, new ColorUpdate() {
            @Override
            public void onColorUpdate(int color) {
                view.setBackgroundColor(color);
            }
        });
    }


}
