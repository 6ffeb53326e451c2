package com.ZenvaLix;

/**
 * The two colours of a gradient: startColor where it begins, endColor where it ends.
 */
public class GradientColors {
    final int startColor;
    final int endColor;

    public GradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
