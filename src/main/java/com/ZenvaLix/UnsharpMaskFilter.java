/*
 * Three entry points share one scheme: blur the pixels with two convolve passes of the inherited
 * kernel2, then push each colour channel away from its blurred value where the two differ by at
 * least threshold. applyToBitmap does this on the CPU, and convolvePixels does it on an int array
 * in place. applyToBitmapWithContext hands both stages to RenderScriptEffects and falls back to
 * applyToBitmap when RenderScript is unavailable. The CPU paths take alpha from the original
 * pixel.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A filter which sharpens a smoothed version of an image by adding back in the difference
 * between the smoothed version and original. The result is that blurred areas are sharpened
 * and the edges are enhanced.
 */
public class UnsharpMaskFilter extends GaussianBlur {

	private float amount = 0.7f;
	private int threshold = 1;

	public UnsharpMaskFilter() {
		super();
		this.radius = 2f;
	}

	/**
	 * Set the sharpening threshold.
	 */
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	/**
	 * Set sharpening amount.
	 */
	public void setAmount(float amount) {
		this.amount = amount;
	}

	@Override
	public Bitmap applyToBitmap(Bitmap bitmap) {
		int srcH = bitmap.getHeight();
		int srcW = bitmap.getWidth();

		int[] src = new int[srcW * srcH];
		int[] dst = new int[srcW * srcH];

		bitmap.getPixels(src, 0, srcW, 0, 0, srcW, srcH);

		if (radius > 0) {
			if (processAlpha) {
				convolve(kernel2, src, dst, srcW, srcH, true, premultiplied, false, edgeMode);
				// The second pass reads dst and writes src, with width and height swapped; the
				// loop below reads src as the blurred image.
				convolve(kernel2, dst, src, srcH, srcW, true, false, premultiplied, edgeMode);
			} else {
				convolve(kernel2, src, dst, srcW, srcH, false, false, false, edgeMode);
				convolve(kernel2, dst, src, srcH, srcW, false, false, false, edgeMode);
			}
		}


		// dst served as scratch for the blur, so the original is read into it again before the
		// comparison.
		bitmap.getPixels(dst, 0, srcW, 0, 0, srcW, srcH);

		// The gain is fAmount + 1: amount 0.7 gives 3.8, so an original of 120 against a blurred
		// 100 becomes 100 + 3.8·20 = 176.
		float fAmount = amount * 4.0f;
		int index = 0;
		for (int y = 0; y < srcH; y++) {
			for (int x = 0; x < srcW; x++) {
				int rgb1 = dst[index];
				int r1 = (rgb1 >> 16) & 0xff;
				int g1 = (rgb1 >> 8) & 0xff;
				int b11 = rgb1 & 0xff;
				int rgb2 = src[index];
				int r2 = (rgb2 >> 16) & 0xff;
				int g2 = (rgb2 >> 8) & 0xff;
				int b2 = rgb2 & 0xff;

				// Difference between the original and the blurred channel
				int tr = r1 - r2;
				int tg = g1 - g2;
				int tb = b11 - b2;

				// A channel whose difference is under threshold keeps its original value; with
				// threshold 1, only channels equal to their blurred value are left alone.
				if (Math.abs(tr) >= threshold)
					r1 = ColorMath.clamp((int) (r2 + (fAmount + 1) * tr));
				if (Math.abs(tg) >= threshold)
					g1 = ColorMath.clamp((int) (g2 + (fAmount + 1) * tg));
				if (Math.abs(tb) >= threshold)
					b11 = ColorMath.clamp((int) (b2 + (fAmount + 1) * tb));

				src[index] = rgb1 & 0xff000000 | (r1 << 16) | (g1 << 8) | b11;
				index += 1;
			}
		}

		Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, srcW, srcH, false)
				.copy(Bitmap.Config.ARGB_8888, true);

		resultBitmap.setPixels(src, 0, srcW, 0, 0, srcW, srcH);

		return resultBitmap;
	}

	public Bitmap applyToBitmapWithContext(Context context, Bitmap bitmap) {
		int srcH = bitmap.getHeight();
		int srcW = bitmap.getWidth();

		RenderScriptEffects rse = new RenderScriptEffects(context);

		// Checked before any pixel is read, so the fallback reads the bitmap itself.
		if (!rse.isUseRenderScript()) return applyToBitmap(bitmap);

		int[] src = new int[srcW * srcH];
		int[] dst = new int[srcW * srcH];

		bitmap.getPixels(src, 0, srcW, 0, 0, srcW, srcH);

		if (radius > 0) {
			RenderScriptEffects firstPass = new RenderScriptEffects(context);
			RenderScriptEffects secondPass = new RenderScriptEffects(context);

			if (processAlpha) {
				firstPass.applyKernelExt(kernel2, src, dst, srcW, srcH, processAlpha, premultiplied, false, edgeMode);
				secondPass.applyKernelExt(kernel2, dst, src, srcH, srcW, processAlpha, false, premultiplied, edgeMode);
			} else {
				firstPass.applyKernelExt(kernel2, src, dst, srcW, srcH, false, false, false, edgeMode);
				secondPass.applyKernelExt(kernel2, dst, src, srcH, srcW, false, false, false, edgeMode);
			}
		}


		bitmap.getPixels(dst, 0, srcW, 0, 0, srcW, srcH);

		float fAmount = amount * 4.0f;

		// Here dst holds the original and src the blurred pixels; the finished pixels are read
		// from src afterwards.
		new RenderScriptEffects(context).applyWarp(dst, src, srcW, fAmount, threshold);

		Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, srcW, srcH, false)
				.copy(Bitmap.Config.ARGB_8888, true);

		resultBitmap.setPixels(src, 0, srcW, 0, 0, srcW, srcH);

		return resultBitmap;
	}


	@Override
	public int[] convolvePixels(int[] pixels, int width, int height) {
		int[] src = new int[width * height];
		int[] dst = new int[width * height];

		// Keep the unblurred pixels for the difference below
		if (pixels != null) {
			System.arraycopy(pixels, 0, src, 0, width * height);
		}

		if (radius > 0) {
			// Passing processAlpha && premultiplied combines both branches of applyToBitmap into
			// one call.
			convolve(kernel2, pixels, dst, width, height, processAlpha, processAlpha && premultiplied, false, edgeMode);
			// Afterwards pixels holds the blurred image and src the original; the result goes back
			// into pixels, which is returned. With radius 0 or less nothing is blurred, every
			// difference is 0 and the pixels come back unchanged.
			convolve(kernel2, dst, pixels, height, width, processAlpha, false, processAlpha && premultiplied, edgeMode);
		}

		float fAmount = amount * 4.0f;
		int index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb1 = src[index];
				int r1 = (rgb1 >> 16) & 0xff;
				int g1 = (rgb1 >> 8) & 0xff;
				int b11 = rgb1 & 0xff;
				int rgb2 = pixels[index];
				int r2 = (rgb2 >> 16) & 0xff;
				int g2 = (rgb2 >> 8) & 0xff;
				int b2 = rgb2 & 0xff;

				// Difference between the original and the blurred channel
				int tr = r1 - r2;
				int tg = g1 - g2;
				int tb = b11 - b2;

				if (Math.abs(tr) >= threshold)
					r1 = ColorMath.clamp((int) (r2 + (fAmount + 1) * tr));
				if (Math.abs(tg) >= threshold)
					g1 = ColorMath.clamp((int) (g2 + (fAmount + 1) * tg));
				if (Math.abs(tb) >= threshold)
					b11 = ColorMath.clamp((int) (b2 + (fAmount + 1) * tb));

				pixels[index] = rgb1 & 0xff000000 | (r1 << 16) | (g1 << 8) | b11;
				index += 1;
			}
		}
		return pixels;
	}


	@Override
	public String toString() {
		return "Blur/Unsharp Mask...";
	}

}
