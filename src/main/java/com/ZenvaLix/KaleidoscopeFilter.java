package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * Kaleidoscope: the picture around the centre is cut into 2 * sides mirrored wedges, so that one
 * wedge repeats all around. angle1 turns the wedge that is kept, angle2 turns the whole pattern.
 * With a radius, distances past it are mirrored back as well, so the pattern repeats outwards.
 */
public class KaleidoscopeFilter {
    private float centerX = 0.5f, centerY = 0.5f;
    private float angle1, angle2, radius;
    private int sides = 3;

    /** The centre as a fraction of the width, 0..1. */
    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    /** The centre as a fraction of the height, 0..1. */
    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    /** In radians. */
    public void setAngle1(float angle1) {
        this.angle1 = angle1;
    }

    /** In radians. */
    public void setAngle2(float angle2) {
        this.angle2 = angle2;
    }

    /** In pixels; 0 leaves distances as they are. */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSides(int sides) {
        this.sides = sides;
    }

    /** Mirrors v back and forth within 0..range. */
    private static double fold(double v, double range) {
        double m = v % (2 * range);
        if (m < 0) {
            m += 2 * range;
        }
        return m > range ? 2 * range - m : m;
    }

    public Bitmap apply(Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        input.getPixels(in, 0, width, 0, 0, width, height);
        double cx = centerX * width;
        double cy = centerY * height;
        double wedge = Math.PI / Math.max(1, sides);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x - cx;
                double dy = y - cy;
                double r = Math.sqrt(dx * dx + dy * dy);
                double theta = fold(Math.atan2(dy, dx) - angle1 - angle2, wedge) + angle1;
                if (radius > 0) {
                    r = fold(r, radius);
                }
                int sx = (int) Math.round(cx + r * Math.cos(theta));
                int sy = (int) Math.round(cy + r * Math.sin(theta));
                sx = MathUtils.clamp(sx, 0, width - 1);
                sy = MathUtils.clamp(sy, 0, height - 1);
                out[y * width + x] = in[sy * width + sx];
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
