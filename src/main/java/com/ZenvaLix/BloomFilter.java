/*
 * Builds a glow layer from the picture's brighter pixels, blurs it with GaussianBlur at radius,
 * then blends it back into the picture one channel at a time. apply uses intensity, mode and
 * radius as they are when it is called. The input bitmap is only read, each pixel's alpha is kept,
 * and the result is a new mutable ARGB_8888 bitmap.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bloom: the bright parts of the picture, blurred by radius, are laid back over it at intensity.
 * Mode 0 lays them on as a screen, any other mode adds them.
 */
public class BloomFilter {
    private float intensity = 0.5f;
    private int mode;
    private float radius = 10;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public Bitmap apply(Context context, Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] bright = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // only what is brighter than the middle glows
            float l = Math.max(0, ColorMath.brightness(pixels[i]) - 128) / 127f;
            // Each glow pixel is opaque, with every channel scaled by l. Brightness 128 or below
            // gives l = 0, which is black and adds nothing. Brightness 255 gives l = 1. For
            // example, brightness 191 gives 63/127 ≈ 0.5, which halves each channel.
            bright[i] = 0xff000000 | scale(pixels[i] >> 16, l) << 16 | scale(pixels[i] >> 8, l) << 8 | scale(pixels[i], l);
        }
        Bitmap glow = Bitmap.createBitmap(bright, width, height, Bitmap.Config.ARGB_8888);
        glow = new GaussianBlur().blur(context, glow, radius);
        glow.getPixels(bright, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The source alpha is kept, and each colour channel is blended with the blurred glow
            // at the same position through combine.
            pixels[i] = (p & 0xff000000) | combine(p >> 16, bright[i] >> 16) << 16 | combine(p >> 8, bright[i] >> 8) << 8 | combine(p, bright[i]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    private static int scale(int channel, float f) {
        return (int) ((channel & 0xff) * f);
    }

    private int combine(int base, int glow) {
        int b = base & 0xff;
        // The glow channel is weakened by intensity before blending, so intensity 0 leaves the
        // picture as it was.
        float g = (glow & 0xff) * intensity;
        // Mode 0 screens: b = 200 and g = 100 give 200 + 100 - 78.4 = 221. Any other mode adds
        // them, giving 300, which clamps to 255.
        return ColorMath.clamp((int) (mode == 0 ? b + g - b * g / 255f : b + g));
    }
}
