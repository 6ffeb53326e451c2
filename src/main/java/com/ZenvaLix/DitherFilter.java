/*
 * Cuts each colour channel down to levels evenly spaced values. A 4x4 Bayer threshold matrix,
 * tiled in squares of cell pixels, decides between the two nearest values at each pixel. Alpha is
 * kept, and the result is a new mutable ARGB_8888 bitmap.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Ordered dithering: each channel is cut to `levels` values, a 4x4 threshold pattern deciding
 * between the two nearest; `cell` is the size in pixels of one pattern square.
 */
public class DitherFilter {
    private static final int[] BAYER = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};

    public Bitmap apply(Context context, Bitmap input, int levels, int cell) {
        int width = input.getWidth();
        int height = input.getHeight();
        // levels below 2 act as 2. steps is the number of gaps between the allowed values.
        int steps = Math.max(2, levels) - 1;
        // A cell below 1 acts as 1, which keeps the division below from dividing by zero.
        int size = Math.max(1, cell);
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The thresholds run from 0.5/16 to 15.5/16, so they stay strictly between 0 and
                // 1.
                float threshold = (BAYER[((y / size) % 4) * 4 + (x / size) % 4] + 0.5f) / 16f;
                int i = y * width + x;
                int p = pixels[i];
                pixels[i] = (p & 0xff000000) | dither(p >> 16, steps, threshold) << 16 | dither(p >> 8, steps, threshold) << 8 | dither(p, steps, threshold);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    private static int dither(int channel, int steps, float threshold) {
        float v = (channel & 0xff) / 255f * steps;
        int low = (int) v;
        // With steps 1, channel 200 gives v ≈ 0.78. That becomes 255 where 0.78 is above the
        // threshold and 0 elsewhere.
        return Math.min(255, (v - low > threshold ? low + 1 : low) * 255 / steps);
    }
}
