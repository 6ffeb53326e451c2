package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * Base of the whole-picture effects: apply hands every pixel to filterPixels and returns a new
 * ARGB_8888 bitmap with the result.
 */
public abstract class EffectFilter {

    protected abstract int[] filterPixels(int width, int height, int[] pixels);

    public Bitmap apply(Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(filterPixels(width, height, pixels), 0, width, 0, 0, width, height);
        return result;
    }
}
