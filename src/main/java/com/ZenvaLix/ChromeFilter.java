package com.ZenvaLix;

public class ChromeFilter extends EffectFilter {
	public ChromeFilter() {
		super();
	}
	
	private float highlightAmount = 0.5f;
	private float contrast = 1.0f; 

	/**
	 * Polished metal: the brightness runs through light and dark bands, contrast spreads them and
	 * highlightAmount adds a sheen to the brightest. The result is grey, alpha kept.
	 */
	@Override
	protected int[] filterPixels(int width, int height, int[] pixels) {
		for (int i = 0; i < pixels.length; i++) {
			float l = ColorMath.brightness(pixels[i]) / 255f;
			float m = 0.5f - 0.5f * (float) Math.cos(l * 3 * Math.PI);
			m = (m - 0.5f) * contrast + 0.5f;
			m += highlightAmount * m * m * m * m;
			int v = ColorMath.clamp((int) (m * 255));
			pixels[i] = (pixels[i] & 0xff000000) | (v << 16) | (v << 8) | v;
		}
		return pixels;
	}
	
	/**
	 * The label uses the same Category/Name... form as the other filters.
	 */
	@Override
	public String toString() {
		return "Effects/Chrome...";
	}
}
