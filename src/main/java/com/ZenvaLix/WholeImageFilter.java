/*
 * Base for filters that work on the whole image. processBitmap reads the pixels, and processPixels
 * sets imageRect and clipRect to the full image and lets a subclass change clipRect through
 * adjustClipRect. It then passes clipRect to transformPixels, and the returned array fills a
 * mutable ARGB_8888 copy of the bitmap.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class WholeImageFilter {

	protected Rect clipRect, imageRect;

	public int[] processPixels(int[] pixels, int width, int height) {
		imageRect = new Rect(0, 0, width, height);
		clipRect = new Rect(0, 0, width, height);

		adjustClipRect(clipRect);

		return transformPixels(width, height, pixels, clipRect);
	}

	public Bitmap processBitmap(Bitmap bitmap) {
		int srcH = bitmap.getHeight();
		int srcW = bitmap.getWidth();

		int[] src = new int[srcW * srcH];

		bitmap.getPixels(src, 0, srcW, 0, 0, srcW, srcH);

		int[] dst = processPixels(src, srcW, srcH);

		Bitmap rb = Bitmap.createScaledBitmap(bitmap, srcW, srcH, false)
						.copy(Bitmap.Config.ARGB_8888, true);

		rb.setPixels(dst, 0, srcW, 0, 0, srcW, srcH);

		return rb;
	}

	protected abstract int[] transformPixels(int width, int height, int[] pixels, Rect transformedSpace);

	/**
	 * By default the clip rectangle stays the full image.
	 */
	protected void adjustClipRect(Rect transformedSpace) { }

}
