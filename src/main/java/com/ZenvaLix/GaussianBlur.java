package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A Filter which blurs an image using a Gaussian function.  This is implemented using separable convolution.
 */
public class GaussianBlur extends ConvolveFilter {

    /**
     * Mode values for blurWithMode.
     */
    public static int MODE_SOFTWARE = 1, MODE_NATIVE = 2;

    protected float radius;
    protected Kernel kernel2;

    /**
     * Construct a Gaussian filter.
     */
    public GaussianBlur() {
        this(2);
    }

    /**
     * Construct a Gaussian filter with the given blur radius.
     * @param radius the blur radius
     */
    public GaussianBlur(float radius) {
        setRadius(radius);
    }

    /**
     * Set the blur radius.
     * @param radius the radius in pixels
     */
    public void setRadius(float radius) {
        this.radius = radius;
        // kernel2 is rebuilt only here, so change radius through this method to keep the two in
        // step.
        kernel2 = createKernel(radius);
    }


    @Override
    public int[] convolvePixels(int[] src, int width, int height) {
        int[] inPixels = src;
        int[] outPixels = new int[width * height];
        int[] finalPixels = new int[width * height];

        if (radius > 0) {
            // The first pass blurs rows and writes them transposed into outPixels. The second pass
            // blurs those rows, which are the original columns, and transposes back into inPixels.
            // Premultiply happens on the way in and unpremultiply on the way out.
            convolve(kernel2, inPixels, outPixels, width, height, processAlpha, processAlpha && premultiplied, false, EDGE_CLAMP);
            convolve(kernel2, outPixels, inPixels, height, width, processAlpha, false, processAlpha && premultiplied, EDGE_CLAMP);
        }
        // The blur overwrote the caller's array, and that same array is returned. With radius 0 it
        // comes back untouched.
        return src;

    }

    public int[] blurPixelsAccelerated(Context context, int[] src, int width, int height) {

        int[] outPixels = new int[width * height];
        int[] finalPixels = new int[width * height];

        // Works on a copy, so unlike convolvePixels the caller's array is not changed.
        int[] src2 = src.clone();

        if (radius > 0) {
            RenderScriptEffects firstPass = new RenderScriptEffects(context);
            firstPass.applyKernelExt(kernel2, src2,
                    outPixels, width, height, processAlpha, processAlpha && premultiplied, false, EDGE_CLAMP);
            RenderScriptEffects secondPass = new RenderScriptEffects(context);
            secondPass.applyKernelExt(kernel2, outPixels, src2,
                    height, width, processAlpha, false, processAlpha && premultiplied, EDGE_CLAMP);
        }

        return src2;

    }


    public Bitmap blur(Context context, Bitmap src, float radius) {
        return blurWithMode(context, src, radius, MODE_NATIVE);
    }

    public Bitmap blurWithMode(Context context, Bitmap src, float radius, int mode) {

        int height = src.getHeight();
        int width = src.getWidth();
        setRadius(radius);
        int[] srcPixels = new int[width * height];
        src.getPixels(srcPixels, 0, width, 0, 0, width, height);
        RenderScriptEffects blur = new RenderScriptEffects(context);

        if (!blur.isUseRenderScript()) {
            srcPixels = convolvePixels(srcPixels, width, height);  // software based
        } else { // we have renderScript, let's check out mode
            // The capped radius is what blurBitmap receives.
            if (radius > RenderScriptEffects.defaultBlurRadius) radius = RenderScriptEffects.defaultBlurRadius;
            if (mode == MODE_NATIVE) { // hardware accelerated
                // The native path returns its own bitmap and skips the pixel copy below.
                return blur.blurBitmap(src, radius);
            } else { // hybrid mode
                blur.finishContext();
                srcPixels = blurPixelsAccelerated(context, srcPixels, width, height);
            }
        }
        // A same-size mutable ARGB_8888 copy, because setPixels needs a mutable bitmap.
        Bitmap dst = Bitmap.createScaledBitmap(src, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        dst.setPixels(srcPixels, 0, width, 0, 0, width, height);
        return dst;
    }


    /**
     * Convolve each row of an image with a 1-D kernel and write the result transposed,
     * so that a second call with width and height swapped handles the other dimension.
     * @param kernel the kernel
     * @param inPixels the source pixels
     * @param outPixels the transposed destination pixels
     * @param width the image width
     * @param height the image height
     * @param processAlpha true to process alpha channel as well as RGB channels
     * @param premultiply true to premultiply the source colors by alpha
     * @param unpremultiply true to divide the resulting colors by alpha
     * @param edgeAction what to do at the image edges
     */
    public static void convolve(Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean processAlpha, boolean premultiply, boolean unpremultiply, int edgeAction) {

        final float[] matrix = kernel.getKernelData(null);
        // Half-width of the odd-sized kernel. Width 5 gives taps -2..2.
        final int cols2 = kernel.getWidth() / 2;

        for (int y = 0; y < height; y++) {
            int index = y * width;
            // Transposed output: input (x, y) lands at x * height + y.
            int outIndex = y;

            for (int x = 0; x < width; x++) {
                float asum = 0, rsum = 0, gsum = 0, bsum = 0;

                // convolve kernel with source pixels
                for (int col = -cols2; col <= cols2; col++) {
                    float f = matrix[cols2 + col];
                    // Zero taps are skipped. createKernel zeroes taps beyond the radius.
                    if (f != 0) {
                        int ix = x + col;
                        if (ix < 0) {
                            // EDGE_CLAMP repeats the edge pixel for taps past either end of the
                            // row.
                            if (edgeAction == EDGE_CLAMP)
                                ix = 0;
                            else if (edgeAction == EDGE_WRAP)
                                ix = (ix + width) % width;
                            else
                                continue;
                        } else if (ix >= width) {
                            if (edgeAction == EDGE_CLAMP)
                                ix = width - 1;
                            else if (edgeAction == EDGE_WRAP)
                                ix = (ix + width) % width;
                            else
                                continue;
                        }

                        int pixel = inPixels[ix + index];
                        int a = (pixel >> 24) & 0xFF;
                        int r = (pixel >> 16) & 0xFF;
                        int g = (pixel >>  8) & 0xFF;
                        int b = pixel & 0xFF;
                        if (premultiply) {
                            final float a255 = a * (1/255.0f);
                            // Compound assignment truncates to int: a = 128, r = 200 gives 100.
                            r *= a255; g *= a255; b *= a255;
                        }
                        // sum results
                        asum += a * f;
                        rsum += r * f;
                        gsum += g * f;
                        bsum += b * f;
                    }
                }

                // Alpha is written as opaque unless processAlpha is set.
                int ia = 255;
                // Dividing by asum/255 undoes premultiplication. asum 0 is skipped to avoid
                // dividing by zero, and 255 because the scale would be 1. Example: asum 128, rsum
                // 100 gives 199.2.
                if (unpremultiply && asum != 0 && asum != 255) {
                    float scale = 255f / asum;
                    rsum *= scale;
                    gsum *= scale;
                    bsum *= scale;
                }
                if (processAlpha)
                    ia = ColorMath.clamp((int) (asum + .5));
                int ir = ColorMath.clamp((int) (rsum + .5));
                int ig = ColorMath.clamp((int) (gsum + .5));
                int ib = ColorMath.clamp((int) (bsum + .5));
                outPixels[outIndex] = (ia << 24) | (ir << 16) | (ig << 8) | ib;

                // the output is transposed, so the next column goes to the next output row
                outIndex += height;
            }
        }
    }


    /**
     * Make a Gaussian blur kernel.
     */

    public static Kernel createKernel(float radius) {
        // Radius 2.5 gives r = 3 and 7 taps. sigma = radius/3, so the kernel spans about three
        // standard deviations.
        int r = (int) Math.ceil(radius);
        int rows = r * 2 + 1;
        float[] matrix = new float[rows];
        float sigma = radius / 3;
        float sigma22 = 2 * sigma * sigma;
        float sigmaPi2 = (float) Math.sqrt(2 * (float) Math.PI * sigma);
        float radius2 = radius * radius;
        float total = 0;
        int index = 0;
        for (int row = -r; row <= r; row++) {
            float distance = row * row;
            // Taps farther than the exact radius get zero weight. With radius 2.5, rows ±3
            // (distance 9 > 6.25) are zeroed.
            if (distance > radius2)
                matrix[index] = 0;
            else
                matrix[index] = (float)Math.exp(-(distance) / sigma22) / sigmaPi2;
            total += matrix[index];
            index++;
        }
        // Normalising makes the taps sum to 1, which keeps overall brightness. It also cancels the
        // constant sigmaPi2 factor.
        for (int i = 0; i < rows; i++)
            matrix[i] /= total;

        return new Kernel(rows, 1, matrix);
    }

    @Override
    public String toString() {
        return "Blur/Gaussian Blur...";
    }

}
