/*
 * Maps each channel value v through 1 − e^(−v·exposure). With exposure 1, v = 1 becomes about
 * 0.63; with exposure 2, it becomes about 0.86.
 */
package com.ZenvaLix;

public class ExposureFilter extends TableFilter {

    private float exposure = 1;

    @Override
    protected float curve(float v) {
        return (1 - (float) Math.exp(-v * exposure));
    }

    public void setExposure(float v) {
        exposure = v;
        tablesReady = false;
    }

    @Override
    public String toString() {
        return "Colors/Exposure...";
    }

}
