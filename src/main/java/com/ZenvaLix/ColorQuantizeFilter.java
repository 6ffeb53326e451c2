/*
 * Reduces an image to a palette of at most levels colours, optionally with error-diffusion
 * dithering. transformPixels hands the whole pixel array to quantize. quantize trains a
 * PaletteQuantizer on that array, then maps each pixel to a palette entry through findIndex and
 * getPalette.
 */
package com.ZenvaLix;

import android.graphics.Rect;

public class ColorQuantizeFilter extends WholeImageFilter{

	private int levels = 256;
	private boolean dither;
	private boolean serpentine = true;
    private int diffusionDivisor = 16;


	public void setLevels(int levels) {
		// Clamps to the range 8..256, so setLevels(4) gives 8 and setLevels(300) gives 256.
		this.levels = Math.min(Math.max(levels, 8), 256);
	}


	/**
	 * Row-major 3x3 grid around the current pixel. Only the cell ahead and the row below are
	 * nonzero, and they sum to 16, the diffusionDivisor.
	 */
	protected final static int[] DIFFUSION_WEIGHTS = {
			0, 0, 0,
			0, 0, 7,
			3, 5, 1
	};
	public void quantize( int[] inPixels, int[] outPixels, int width, int height, int numColors, boolean dither, boolean serpentine) {
		int count = width * height;
		int index = 0;
		Quantizer quantizer = new PaletteQuantizer();
		quantizer.setColorCount(numColors);
		// Training sees the input before any dithering changes it.
		quantizer.train(inPixels, 0, count);
		int[] inputPixels = inPixels;
		int[] outputPixels = outPixels;
		int[] table = quantizer.getPalette();
		if ( !dither ) {
			for (index = 0; index < count; index++)
				outputPixels[index] = table[quantizer.findIndex(inputPixels[index])];
		}
		else {
			int width2 = width;
			int height2 = height;
			for (int y = 0; y < height2; y++) {
				// odd rows run right to left when serpentine scanning is on
				boolean reverse = serpentine && (y&1) == 1;
				int direction;
				if (reverse) {
					index = y*width2+width2-1;
					direction = -1;
				} else {
					index = y*width2;
					direction = 1;
				}
				for (int x = 0; x < width2; x++) {
					int argb1 = inputPixels[index];
					int index2 = quantizer.findIndex(argb1);
					int argb2 = table[index2];
					outputPixels[index] = argb2;
					int er = ((argb1 >> 16) & 0xff) - ((argb2 >> 16) & 0xff);
					int eg = ((argb1 >> 8) & 0xff) - ((argb2 >> 8) & 0xff);
					int eb = (argb1 & 0xff) - (argb2 & 0xff);
					for (int dy = -1; dy <= 1; dy++) {
						int yy = y+dy;
						if (0 <= yy && yy < height2) {
							for (int dx = -1; dx <= 1; dx++) {
								int xx = x+dx;
								if (0 <= xx && xx < width2) {
									int weight;
									// On serpentine odd rows the scan runs leftwards, so dx is
									// mirrored and the weight 7 still lands on the next pixel to
									// be visited.
									if (reverse)
										weight = DIFFUSION_WEIGHTS[(dy+1)*3 - dx + 1];
									else
										weight = DIFFUSION_WEIGHTS[(dy+1)*3 + dx + 1];
									if (weight != 0) {
										int index2b = (reverse ? index - dx : index + dx) + dy * width2;
										int rgb = inputPixels[index2b];
										int r = (rgb >> 16) & 0xff;
										int g = (rgb >> 8) & 0xff;
										int b = rgb & 0xff;
										// With er 16, the pixel ahead gains 16*7/16 = 7 and the
										// one directly below gains 5. Integer division truncates
										// toward zero.
										r += er * weight / diffusionDivisor;
										g += eg * weight / diffusionDivisor;
										b += eb * weight / diffusionDivisor;
										// Writes into inPixels itself, so dithering changes the
										// caller's input array.
										inputPixels[index2b] = (ColorMath.clamp(r) << 16) | (ColorMath.clamp(g) << 8) | ColorMath.clamp(b);
									}
								}
							}
						}
					}
					index += direction;
				}
			}
		}
	}

	@Override
	protected int[] transformPixels(int width, int height, int[] inPixels, Rect transformedSpace) {
		int[] outPixels = new int[width*height];
		quantize(inPixels, outPixels, width, height, levels, dither, serpentine);
		return outPixels;
	}

	@Override
	public String toString() {
		return "Colors/Quantize...";
	}
}
