package com.ZenvaLix;

/**
 * A convolution kernel: width by height weights in row-major order.
 */
public class Kernel {
    private final int width;
    private final int height;
    private final float[] data;

    public Kernel(int width, int height, float[] data) {
        this.width = width;
        this.height = height;
        this.data = data.clone();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The weights, copied into dst when it is large enough, else into a new array.
     */
    public float[] getKernelData(float[] dst) {
        if (dst == null || dst.length < data.length) {
            return data.clone();
        }
        System.arraycopy(data, 0, dst, 0, data.length);
        return dst;
    }
}
