/*
 * Base for per-pixel filters. filterRows passes each pixel of a row-major ARGB array, with its
 * coordinates, to the subclass's filterPixel and collects the results in a new array. filterBitmap
 * wraps that for an Android Bitmap.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public abstract class PixelFilter {
	protected boolean enabled = false;
	private int width;
	private int height;
	
	public abstract int filterPixel(int x, int y, int pixel);
	
	public int[] filterRows(int[] pix, int width, int height) {
        this.width = width;
        this.height = height;
		// Runs before any filterPixel call, so a subclass that overrides setSize sees the
		// dimensions first.
		setSize(this.width, this.height);
		int i = 0, j, y;
		int[] row = new int[this.width];
  
		// A fresh array is returned. pix is only read and must hold at least width*height entries.
		int[] out = new int[this.width * this.height];
		for (y = 0; y < this.height; y++) {
			i = 0;
			for (j = (this.width * y); j < (this.width * y) + this.width; j++)
				row[i++] = pix[j];
			i = 0;
			for (int x = 0; x < this.width; x++) {
				row[x] = filterPixel(x, y, row[x]);
			}
			i = 0;
			for (j = (this.width * y); j < (this.width * y) + this.width; j++)
				out[j] = row[i++];
		}
		return out;
	}

	/**
	 * Runs filterRows over the whole image, so filterPixel receives each pixel's own x and y. The
	 * result is a new ARGB_8888 bitmap.
	 */
	public Bitmap filterBitmap(Bitmap input) {
        int height = input.getHeight();
        int width = input.getWidth();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = filterRows(pixels, width, height);
        Bitmap filterdImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        filterdImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return filterdImage;
    }

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
}
