package com.ZenvaLix;

/**
 * Posterize: each channel keeps only `levels` evenly spaced values.
 */
public class PosterizeFilter extends TableFilter {
    private int levels = 6;

    public void setLevels(int levels) {
        this.levels = Math.max(2, levels);
        tablesReady = false;
    }

    @Override
    protected float curve(float v) {
        return Math.round(v * (levels - 1)) / (float) (levels - 1);
    }
}
