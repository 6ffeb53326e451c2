package com.ZenvaLix;

/**
 * Shadows above 0 lift the dark tones, highlights above 0 bring the bright tones down; each
 * acts most at its end of the range and not at all at the other.
 */
public class HighlightShadowFilter extends TableFilter {
    private float highlights;
    private float shadows;

    public void setHighlights(float highlights) {
        this.highlights = highlights;
        tablesReady = false;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
        tablesReady = false;
    }

    @Override
    protected float curve(float v) {
        return v + shadows * (1 - v) * (1 - v) * v * 2 - highlights * v * v * (1 - v) * 2;
    }
}
