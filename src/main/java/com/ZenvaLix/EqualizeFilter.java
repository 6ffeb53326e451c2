/*
 * Equalizes the histogram of each colour channel. Running counts for R, G and B are scaled to
 * 0–255 and used as lookup tables, so frequent tones spread over the full range while alpha is
 * kept.
 */
package com.ZenvaLix;

import android.graphics.Rect;

public class EqualizeFilter extends WholeImageFilter {

    private int[][] levels;

    @Override
    protected int[] transformPixels(int width, int height, int[] pixels, Rect destRect) {
        Histogram histogram = new Histogram(pixels, width, height, 0, width);

        if (histogram.getPixelCount() > 0) {
            // Example with 4 pixels whose red values are 0, 0, 128 and 255. The running counts are
            // 2, 3 and 4, and the factor is 63.75. Red 0 then maps to round(127.5) = 128, red 128
            // to 191, and red 255 to 255.
            float factor = 255.0f / histogram.getPixelCount();
            levels = new int[3][256];
            for (int z = 0; z < 3; z++) {
                levels[z][0] = histogram.getCount(z, 0);
                for (int i = 1; i < 256; i++)
                    levels[z][i] = levels[z][i - 1] + histogram.getCount(z, i);
                for (int i = 0; i < 256; i++)
                    levels[z][i] = Math.round(levels[z][i] * factor);
            }
        } else {
            // With no pixels the table stays null, and equalizePixel returns every pixel
            // unchanged.
            levels = null;
        }
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[index] = equalizePixel(x, y, pixels[index]);
                index++;
            }
        }
        // The table is cleared so it does not carry over into the next call.
        levels = null;
        return pixels;
    }


    private int equalizePixel(int x, int y, int rgb) {
        if (levels != null) {
            int a = rgb & 0xff000000;
            int r = levels[0][(rgb >> 16) & 0xFF];
            int g = levels[1][(rgb >> 8) & 0xFF];
            int b = levels[2][rgb & 0xFF];
            return a | (r << 16) | (g << 8) | b;
        } else
            return rgb;
    }

    @Override
    public String toString() {
        return "Colors/Equalize";
    }

}
