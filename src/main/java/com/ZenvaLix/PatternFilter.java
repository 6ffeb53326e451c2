/*
 * Darkens line pixels spaced SPACING apart: filterPixels scales each line pixel's red, green and
 * blue by one factor in place, leaving alpha and other pixels untouched, and returns the same
 * array.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Lays a pattern of dark lines over the picture: pattern 0 horizontal, 1 vertical, 2 both (a
 * grid), any other diagonal; intensity is how dark the lines are, 0..100.
 */
public class PatternFilter extends EffectFilter {
    private static final int SPACING = 4;
    private int pattern;
    private int intensity = 50;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    /**
     * Ignores the context and runs the inherited single-argument apply.
     */
    public Bitmap apply(Context context, Bitmap input) {
        return apply(input);
    }

    @Override
    protected int[] filterPixels(int width, int height, int[] pixels) {
        // Intensity is clamped first: 50 gives keep 0.5, so a channel of 200 becomes 100; 150 acts
        // as 100, turning lines black.
        float keep = 1 - Math.max(0, Math.min(100, intensity)) / 100f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Any pattern above 2 or below 0 marks diagonals where x + y is a multiple of 4,
                // such as (1,3) and (2,2).
                boolean line = pattern == 0 ? y % SPACING == 0 : pattern == 1 ? x % SPACING == 0
                        : pattern == 2 ? x % SPACING == 0 || y % SPACING == 0 : (x + y) % SPACING == 0;
                if (line) {
                    int i = y * width + x;
                    int p = pixels[i];
                    pixels[i] = (p & 0xff000000) | (int) (((p >> 16) & 0xff) * keep) << 16 | (int) (((p >> 8) & 0xff) * keep) << 8 | (int) ((p & 0xff) * keep);
                }
            }
        }
        return pixels;
    }
}
