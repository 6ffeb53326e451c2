/*
 * Moves each pixel's channels toward or away from their plain average by a factor that shrinks as
 * the pixel's max-minus-min spread grows, keeping alpha and writing the result back into the same
 * array.
 */
package com.ZenvaLix;

/**
 * Vibrance: saturation raised (or lowered, below 0) most where colours are dull, little where
 * they are already strong.
 */
public class VibranceFilter extends EffectFilter {
    private float vibrance;

    public void setVibrance(float vibrance) {
        this.vibrance = vibrance;
    }

    @Override
    protected int[] filterPixels(int width, int height, int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float saturation = (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b))) / 255f;
            // With vibrance 1 on r=200, g=b=100: saturation 100/255≈0.39, factor≈1.61, grey≈133.3,
            // so r≈240 and g=b≈79 after the int cast.
            float factor = 1 + vibrance * (1 - saturation);
            float grey = (r + g + b) / 3f;
            pixels[i] = (p & 0xff000000) | ColorMath.clamp((int) (grey + (r - grey) * factor)) << 16
                    | ColorMath.clamp((int) (grey + (g - grey) * factor)) << 8 | ColorMath.clamp((int) (grey + (b - grey) * factor));
        }
        return pixels;
    }
}
