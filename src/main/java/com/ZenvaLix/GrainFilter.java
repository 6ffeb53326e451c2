package com.ZenvaLix;

import java.util.Random;

/**
 * Film grain: the same random brightness offset, up to AMOUNT either way, on the three channels
 * of each pixel. The seed is fixed, so a picture always gets the same grain.
 */
public class GrainFilter extends EffectFilter {
    static final int AMOUNT = 24;

    @Override
    protected int[] filterPixels(int width, int height, int[] pixels) {
        Random random = new Random(width * 31L + height);
        for (int i = 0; i < pixels.length; i++) {
            int n = random.nextInt(2 * AMOUNT + 1) - AMOUNT;
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | (ColorMath.clamp(((p >> 16) & 0xff) + n) << 16)
                    | (ColorMath.clamp(((p >> 8) & 0xff) + n) << 8) | ColorMath.clamp((p & 0xff) + n);
        }
        return pixels;
    }
}
