package com.ZenvaLix;

/**
 * Levels: input values from shadowsInput to highlightsInput are stretched linearly onto
 * shadowsOutput to highlightsOutput; values outside the input range are clipped. All are 0..1.
 */
public class CurveLevelsFilter extends TableFilter {
    private float shadowsInput = 0, highlightsInput = 1, shadowsOutput = 0, highlightsOutput = 1;

    public void setShadowsInput(float v) {
        shadowsInput = v;
        tablesReady = false;
    }

    public void setHighlightsInput(float v) {
        highlightsInput = v;
        tablesReady = false;
    }

    public void setShadowsOutput(float v) {
        shadowsOutput = v;
        tablesReady = false;
    }

    public void setHighlightsOutput(float v) {
        highlightsOutput = v;
        tablesReady = false;
    }

    @Override
    protected float curve(float v) {
        float t;
        if (highlightsInput == shadowsInput) {
            t = v < shadowsInput ? 0 : 1;
        } else {
            t = Math.max(0, Math.min(1, (v - shadowsInput) / (highlightsInput - shadowsInput)));
        }
        return shadowsOutput + t * (highlightsOutput - shadowsOutput);
    }
}
