/*
 * Palette contract: setColorCount, train on pixels, then getPalette and findIndex.
 */
package com.ZenvaLix;

public interface Quantizer {
	void setColorCount(int numColors);
	void train(int[] inPixels, int offset, int count);
	int[] getPalette();
	int findIndex(int rgb);
}
