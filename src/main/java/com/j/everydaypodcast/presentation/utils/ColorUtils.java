/*
 * Static color helpers that work on packed ARGB ints: a brightness-difference contrast measure, a
 * fallback from colors with zero RGB bits to COLOR_PRIMARY, and a per-channel scaling that
 * lightens or darkens a color while keeping its alpha.
 */
package com.j.everydaypodcast.presentation.utils;

import android.graphics.Bitmap;

import androidx.annotation.ColorInt;

public class ColorUtils {

    public static int COLOR_PRIMARY = 0xFFD95100;
    public static final int RGB_MASK = 0x00FFFFFF;

    public static final float CONTRAST_LIMIT = 20f;
    private static final int CONCURRENT_LIMIT = 5;
    private static final int MAX_CAPACITY = 20;
    private static final int IMAGE_SIZE = 500;

    public interface BitmapLoaderCallback{
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Computes each color's weighted brightness in the 0 to 255 range and returns the absolute
     * gap, ignoring alpha; white against black gives 255 and two equal colors give 0.
     */
    public static float calculateContrast(int foregroundColor, int backgroundColor) {
        int r1 = (foregroundColor >> 16) & 0xFF;
        int r2 = (backgroundColor >> 16) & 0xFF;

        int g1 = (foregroundColor >> 8) & 0xFF;
        int g2 = (backgroundColor >> 8) & 0xFF;

        int b1 = foregroundColor & 0xFF;
        int b2 = backgroundColor & 0xFF;

        // difference in perceived brightness between the two colors
        float l1 = (299 * r1 + 587 * g1 + 114 * b1) / 1000f;
        float l2 = (299 * r2 + 587 * g2 + 114 * b2) / 1000f;

        return Math.abs(l1 - l2);
    }

    /**
     * Any color whose RGB bits are all zero, whatever its alpha, is replaced with COLOR_PRIMARY.
     * Otherwise the original value comes back with its alpha intact.
     */
    public static int getRgbColor(@ColorInt int color){
        int rgbColor = color & ColorUtils.RGB_MASK;
        return rgbColor == 0 ? ColorUtils.COLOR_PRIMARY : color;
    }

    public static int generateLuminanceColor(@ColorInt int color, float fac) {
        int alpha = (color >> 24) & 0xFF;

        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        // Each channel becomes c*(1+fac), truncated and kept at most 255, so with fac 0.2 a value of
        // 100 becomes 120 and 250 becomes 255. Alpha is kept.
        r = Math.min(255, r + (int)(r * fac));
        g = Math.min(255, g + (int)(g * fac));
        b = Math.min(255, b + (int)(b * fac));

        return alpha << 24 | r << 16 | g << 8 | b;
    }
}
