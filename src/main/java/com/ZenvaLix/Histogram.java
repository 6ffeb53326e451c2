package com.ZenvaLix;

/**
 * Counts of each red, green and blue value (channels 0, 1 and 2) over a block of packed pixels.
 */
public class Histogram {
    private final int[][] counts = new int[3][256];
    private int pixelCount;

    public Histogram(int[] pixels, int width, int height, int offset, int stride) {
        for (int y = 0; y < height; y++) {
            int index = offset + y * stride;
            for (int x = 0; x < width; x++) {
                int rgb = pixels[index++];
                counts[0][(rgb >> 16) & 0xff]++;
                counts[1][(rgb >> 8) & 0xff]++;
                counts[2][rgb & 0xff]++;
            }
        }
        pixelCount = width * height;
    }

    public int getPixelCount() {
        return pixelCount;
    }

    public int getCount(int channel, int value) {
        return counts[channel][value];
    }

    /**
     * The mean value over all three channels, 0 when there are no pixels.
     */
    public float getAverage() {
        if (pixelCount == 0) {
            return 0;
        }
        long sum = 0;
        for (int[] channel : counts) {
            for (int v = 0; v < 256; v++) {
                sum += (long) v * channel[v];
            }
        }
        return sum / (3f * pixelCount);
    }
}
