package com.ZenvaLix;

/**
 * Perlin's bias and gain curves on values from 0 to 1.
 */
public class ImageMath {

    /**
     * Bends a towards 0 or 1; b = 0.5 leaves it unchanged.
     */
    public static float bias(float a, float b) {
        return (float) Math.pow(a, Math.log(b) / Math.log(0.5));
    }

    /**
     * An S-curve (b above 0.5) or its inverse (below); b = 0.5 leaves a unchanged.
     */
    public static float gain(float a, float b) {
        if (a < 0.5f) {
            return bias(2 * a, 1 - b) / 2;
        }
        return 1 - bias(2 - 2 * a, 1 - b) / 2;
    }
}
