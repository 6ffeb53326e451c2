/*
 * Scales each pixel's red, green and blue by one plus a per-channel offset and keeps alpha as it
 * is.
 */
package com.ZenvaLix;

public class RgbAdjustFilter extends PixelFilter {

	public float scaleB;
	public float scaleG;
	public float scaleR;

	public RgbAdjustFilter() {
		// Zero offsets give every channel a scale of 1.
		this(0, 0, 0);
	}

	public RgbAdjustFilter(float r, float g, float b) {
		scaleR = 1 + r;
		scaleG = 1 + g;
		scaleB = 1 + b;
		enabled = true;
	}

	public void setScaleR(float r) {
		scaleR = 1 + r;
	}

	public void setScaleG(float g) {
		scaleG = 1 + g;
	}

	public void setScaleB(float b) {
		scaleB = 1 + b;
	}

	@Override
	public int filterPixel(int x, int y, int pixel) {
		int a = pixel & 0xff000000;
		int r = (pixel >> 16) & 0xff;
		int g = (pixel >> 8) & 0xff;
		int b = pixel & 0xff;

		// The cast truncates: with setScaleR(0.5), red 101 becomes 151 and red 200 becomes 300
		// before ColorMath.clamp.
		r = (int) (r * scaleR);
		g = (int) (g * scaleG);
		b = (int) (b * scaleB);

		return (a | (ColorMath.clamp(r) << 16) | (ColorMath.clamp(g) << 8) | ColorMath.clamp(b));
	}

	@Override
	public String toString() {
		return "Colors/Adjust RGB...";
	}

}
