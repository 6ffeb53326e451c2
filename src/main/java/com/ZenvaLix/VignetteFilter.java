package com.ZenvaLix;

/**
 * Vignette: the picture darkens towards its corners. size is how much light the corners lose
 * (1 turns them black); feather is the distance from the centre, as a fraction of the way to a
 * corner, where the darkening starts.
 */
public class VignetteFilter extends EffectFilter {
    private float size = 0.5f;
    private float feather = 0.5f;

    public void setSize(float size) {
        this.size = size;
    }

    public void setFeather(float feather) {
        this.feather = feather;
    }

    @Override
    protected int[] filterPixels(int width, int height, int[] pixels) {
        float cx = width / 2f, cy = height / 2f;
        float corner = (float) Math.hypot(cx, cy);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float d = (float) Math.hypot(x - cx, y - cy) / corner;
                float f = 1 - size * MathUtils.smoothStep(feather, 1, d);
                int i = y * width + x;
                int p = pixels[i];
                pixels[i] = (p & 0xff000000) | (int) (((p >> 16) & 0xff) * f) << 16 | (int) (((p >> 8) & 0xff) * f) << 8 | (int) ((p & 0xff) * f);
            }
        }
        return pixels;
    }
}
