package com.ZenvaLix;

/**
 * Packed ARGB channel helpers for the pixel filters.
 */
public class ColorMath {

    /**
     * Limits a channel value to 0..255.
     */
    public static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    /**
     * The mean of the red, green and blue channels.
     */
    public static int brightness(int rgb) {
        return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
    }

    /**
     * Copies one row of width pixels into row y of dst.
     */
    public static void setRow(int[] dst, int y, int width, int[] row) {
        System.arraycopy(row, 0, dst, y * width, width);
    }
}
