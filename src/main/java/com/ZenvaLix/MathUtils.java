package com.ZenvaLix;

/**
 * Interpolation, wrapping and premultiplication helpers for the pixel filters.
 */
public class MathUtils {

    public static int clamp(int x, int min, int max) {
        return x < min ? min : (x > max ? max : x);
    }

    /**
     * The remainder of a / b, always between 0 and b.
     */
    public static int mod(int a, int b) {
        int n = a % b;
        return n < 0 ? n + b : n;
    }

    public static float mod(float a, float b) {
        return a - b * (float) Math.floor(a / b);
    }

    /**
     * 0 below a, 1 from b up, and a smooth Hermite curve between.
     */
    public static float smoothStep(float a, float b, float x) {
        if (x < a) {
            return 0;
        }
        if (x >= b) {
            return 1;
        }
        float t = (x - a) / (b - a);
        return t * t * (3 - 2 * t);
    }

    /**
     * Each channel, alpha included, goes linearly from rgb1 (t = 0) to rgb2 (t = 1).
     */
    public static int mixColors(float t, int rgb1, int rgb2) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int c1 = (rgb1 >> shift) & 0xff;
            int c2 = (rgb2 >> shift) & 0xff;
            result |= ((int) (c1 + t * (c2 - c1)) & 0xff) << shift;
        }
        return result;
    }

    /**
     * Each channel interpolated between the four corner pixels, x and y from 0 to 1.
     */
    public static int bilinearInterpolate(float x, float y, int nw, int ne, int sw, int se) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((nw >> shift) & 0xff) * (1 - x) + ((ne >> shift) & 0xff) * x;
            float bottom = ((sw >> shift) & 0xff) * (1 - x) + ((se >> shift) & 0xff) * x;
            result |= ((int) (top * (1 - y) + bottom * y) & 0xff) << shift;
        }
        return result;
    }

    /**
     * A Catmull-Rom spline through the knots at x from 0 to 1. The first and last knots only
     * steer the ends, so at least four are needed.
     */
    public static float spline(float x, int numKnots, float[] knots) {
        int spans = numKnots - 3;
        x = Math.max(0, Math.min(1, x)) * spans;
        int span = Math.min((int) x, spans - 1);
        x -= span;
        float k0 = knots[span], k1 = knots[span + 1], k2 = knots[span + 2], k3 = knots[span + 3];
        float c3 = -0.5f * k0 + 1.5f * k1 - 1.5f * k2 + 0.5f * k3;
        float c2 = k0 - 2.5f * k1 + 2f * k2 - 0.5f * k3;
        float c1 = 0.5f * (k2 - k0);
        return ((c3 * x + c2) * x + c1) * x + k1;
    }

    /**
     * Multiplies the colour channels of each pixel by its alpha.
     */
    public static void premultiply(int[] p, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            int a = (p[i] >>> 24);
            float f = a / 255f;
            int r = (int) (((p[i] >> 16) & 0xff) * f);
            int g = (int) (((p[i] >> 8) & 0xff) * f);
            int b = (int) ((p[i] & 0xff) * f);
            p[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * Divides the colour channels of each pixel by its alpha; fully transparent pixels stay.
     */
    public static void unpremultiply(int[] p, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            int a = (p[i] >>> 24);
            if (a == 0 || a == 255) {
                continue;
            }
            float f = 255f / a;
            int r = Math.min(255, (int) (((p[i] >> 16) & 0xff) * f));
            int g = Math.min(255, (int) (((p[i] >> 8) & 0xff) * f));
            int b = Math.min(255, (int) ((p[i] & 0xff) * f));
            p[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
