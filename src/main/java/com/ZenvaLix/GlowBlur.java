package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A Filter which makes the image "glow" by blurring and adding it to the original.
 */
public class GlowBlur extends GaussianBlur {

    private float strength = 0.5f;

    public GlowBlur() {
        // The implicit super() already called setRadius(2), so kernel2 matches this value.
        // Assigning radius directly does not rebuild the kernel.
        radius = 2;
    }

    /**
     * Set the strength of the glow.
     * @param strength the glow strength
     */
    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    public int[] blurPixelsAccelerated(Context context, int[] src, int width, int height) {

        RenderScriptEffects renderScriptEffects = new RenderScriptEffects(context);
        // Without RenderScript this falls back to the software blur-and-add.
        if (!renderScriptEffects.isUseRenderScript()) return convolvePixels(src, width, height);

        int[] outPixels = new int[width * height];
        int[] finalPixels = src.clone();

        if (radius > 0) {
            RenderScriptEffects firstPass = new RenderScriptEffects(context);
            RenderScriptEffects secondPass = new RenderScriptEffects(context);
            // Both passes write back into src, so the caller's array is modified; finalPixels keeps the original.
            firstPass.applyKernelExt(kernel2, src,
                    outPixels, width, height, processAlpha, processAlpha && premultiplied, false,
                    EDGE_CLAMP);

            secondPass.applyKernelExt(kernel2, outPixels, src,
                    height, width, processAlpha, false, processAlpha && premultiplied,
                    EDGE_CLAMP );
        }

        // The blur, times 4 × strength (the default 0.5 passes 2), is added to the original.
        renderScriptEffects.applyBrightness( src, finalPixels, width, 4 * strength);

        return finalPixels;

    }

    @Override
    public int[] convolvePixels(int[] input, int width, int height) {
        int index = 0;
        int[] finalPixels = input.clone();
        int[] inPixels = input;
        int[] outPixels = new int[width * height];

        int da, dr, dg, db;

        if (radius > 0) {
            convolve(kernel2, inPixels, outPixels, width, height, processAlpha,
                    processAlpha && premultiplied, false, EDGE_CLAMP);
            convolve(kernel2, outPixels, inPixels, height, width, processAlpha,
                    false, processAlpha && premultiplied, EDGE_CLAMP);
        }

        // the blur was written back into input; finalPixels keeps the original
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++, index++) {
                int sr = finalPixels[index];
                int fr = input[index];
                // Each channel becomes v + 4 × strength × blur. At the default strength a flat 60
                // becomes 180 and larger values are clamped. Alpha is added the same way.
                da = ColorMath.clamp((int) (((sr >> 24) & 0xff) + 4 * strength * ((fr >> 24) & 0xff)));
                dr = ColorMath.clamp((int) (((sr >> 16) & 0xff) + 4 * strength * ((fr >> 16) & 0xff)));
                dg = ColorMath.clamp((int) (((sr >> 8) & 0xff) + 4 * strength * ((fr >> 8) & 0xff)));
                db = ColorMath.clamp((int) (((sr) & 0xff) + 4 * strength * ((fr) & 0xff)));
                input[index] = (da << 24) | (dr << 16) | (dg << 8) | db;
            }
        }

        return input;

    }

    public Bitmap glow(Context context, Bitmap src) {
        int height = src.getHeight();
        int width = src.getWidth();
        int[] srcPixels = new int[width * height];
        src.getPixels(srcPixels, 0, width, 0, 0, width, height);
        // Uses the accelerated path, which falls back to software when RenderScript is
        // unavailable.
        srcPixels = blurPixelsAccelerated(context, srcPixels, width, height);
        // A same-size mutable ARGB_8888 copy, so setPixels can write into it.
        Bitmap dst = Bitmap.createScaledBitmap(src, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        dst.setPixels(srcPixels, 0, width, 0, 0, width, height);
        return dst;
    }

    @Override
    public String toString() {
        return "Blur/Glow...";
    }

}
