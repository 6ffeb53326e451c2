/*
 * Maps each pixel's brightness through a smooth step between low and high to a mix of outputMin
 * and outputMax, keeping the original alpha.
 */
package com.ZenvaLix;

public class ThresholdFilter extends PixelFilter {

	private int outputMax = 0xffffff;
	private int outputMin = 0;
	private int low, high;

	/**
	 * Both edges start equal to threshold; the no-argument form uses 127.
	 */
	public ThresholdFilter(int threshold) {
		setLow(threshold);
		setHigh(threshold);
	}

	public ThresholdFilter() {
		this(127);
	}

	public void setLow(int low) {
		this.low = low;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	@Override
	public int filterPixel(int x, int y, int rgb) {
		int v = ColorMath.brightness(rgb);

		float t = MathUtils.smoothStep(low, high, v);
		int nv = MathUtils.mixColors(t, outputMin, outputMax);

		// Only the low 24 bits of the mixed colour are kept; alpha comes from the input.
		return (rgb & 0xff000000) | (nv & 0xffffff);
	}

	@Override
	public String toString() {
		return "Stylize/Threshold...";
	}

}
