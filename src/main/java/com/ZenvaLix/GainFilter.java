package com.ZenvaLix;

/**
 * A filter which changes the gain of pixels.
 */
public class GainFilter extends TableFilter {

    private float firstGain = 0.5f;
    private float secondGain = 0.5f;

    @Override
    protected float curve(float value) {
        // The first gain is applied before the second bias step, so swapping the two values
        // changes the result.
        return ImageMath.bias(ImageMath.gain(value, firstGain), secondGain);
    }

    /**
     * Set the first gain.
     * @param firstGain the first gain
     */
    public void setFirstGain(float firstGain) {
        this.firstGain = firstGain;
        // Clearing tablesReady marks the lookup tables stale so the new value takes effect.
        tablesReady = false;
    }

    /**
     * Set the second gain.
     * @param secondGain the second gain
     */
    public void setSecondGain(float secondGain) {
        this.secondGain = secondGain;
        tablesReady = false;
    }

    @Override
    public String toString() {
        return "Colors/Gain...";
    }

}
