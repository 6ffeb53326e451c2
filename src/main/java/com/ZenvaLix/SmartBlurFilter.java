/*
 * Edge-preserving blur: a Gaussian kernel runs along rows, but each colour channel averages only
 * neighbours whose value lies within threshold of the centre pixel. blur and blurWithContext
 * unpack a bitmap, run blurPixels or its RenderScript counterpart, and write the result into a
 * mutable ARGB_8888 copy. Each blur makes two passes that write transposed output. The second
 * pass, given swapped width and height, therefore blurs the original columns and restores the
 * orientation.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

public class SmartBlurFilter {

	private int radius = 10;
	private int spread = 10;
	private int threshold = 10;

	public Bitmap blur(Bitmap bitmap) {
		int mHeight = bitmap.getHeight();
		int mWidth = bitmap.getWidth();
		int[] mInputPixels = new int[mWidth * mHeight];

		bitmap.getPixels(mInputPixels, 0, mWidth, 0, 0, mWidth, mHeight);
		mInputPixels = blurPixels(mInputPixels, mWidth, mHeight);

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, false);
		Bitmap output = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

		output.setPixels(mInputPixels, 0, mWidth, 0, 0, mWidth, mHeight);
		return output;
	}

    public Bitmap blurWithContext(Context context, Bitmap bitmap) {
        int mHeight = bitmap.getHeight();
        int mWidth = bitmap.getWidth();
        int[] mInputPixels = new int[mWidth * mHeight];

        bitmap.getPixels(mInputPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        mInputPixels = blurPixelsWithContext(context, mInputPixels, mWidth, mHeight);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, false);
        Bitmap output = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

        output.setPixels(mInputPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        return output;
    }

	/**
	 * The second pass writes back into inputPixels, so the caller's array is overwritten and also
	 * returned.
	 */
	public int[] blurPixels(int[] inputPixels, int width, int height) {
		int[] dest = new int[width * height];
		int[] temp = new int[width * height];

		Kernel hKernel = GaussianBlur.createKernel(radius);
		blurPass(hKernel, inputPixels, temp, width, height, true);
		blurPass(hKernel, temp, inputPixels, height, width, true);

		return inputPixels;
	}

    /**
     * Falls back to the CPU path when RenderScriptEffects reports RenderScript is not in use.
     * Otherwise it works on a clone, leaving the caller's array unchanged, and creates a fresh
     * RenderScriptEffects for each kernel pass.
     */
    public int[] blurPixelsWithContext(Context context, int[] inputPixels, int width, int height) {
        RenderScriptEffects effects = new RenderScriptEffects(context);
        if (!effects.isUseRenderScript())
            return blurPixels(inputPixels, width, height);
        effects.finishContext();

        int[] dest = new int[width * height];
        int[] temp = new int[width * height];
        int[] inputCopy = inputPixels.clone();

        Kernel hKernel = GaussianBlur.createKernel(radius);
        effects = new RenderScriptEffects(context);
        effects.applyKernel(hKernel, inputCopy, temp, width, height, true);
        effects = new RenderScriptEffects(context);
        effects.applyKernel(hKernel, temp, inputCopy, height, width, true);

        return inputCopy;
    }

	// Blurs each row and writes the result transposed, so a second pass with swapped dimensions blurs the columns.
	private void blurPass(Kernel kernel, int inPixels[], int outPixels[], int width, int height, boolean alpha) {
		float[] matrix = kernel.getKernelData(null);
		// range is half the kernel width: for a kernel of width 21, i runs from -10 to 10.
		int range = kernel.getWidth() / 2;
		int inIndex, outIndex;

		inIndex = outIndex = 0;
		for (int y = 0; y < height; y++) {
			float ta, tr, tg, tb;

			// Transposed write: the pixel at (x, y) goes to x * height + y; with width 3 and
			// height 2, (1, 0) lands at index 2.
			outIndex = y;
			for (int x = 0; x < width; x++) {
				ta = tr = tg = tb = 0;

				float tf_a = 0.0f;
				float tf_r = 0.0f;
				float tf_g = 0.0f;
				float tf_b = 0.0f;
				float af_a = 0.0f;
				float af_r = 0.0f;
				float af_g = 0.0f;
				float af_b = 0.0f;

				int rt, rr, rg, rb;
				rt = rr = rg = rb = 0;

				int rt_a = 0, rf_r = 0, rf_g = 0, rf_b = 0;

				int oa = (inPixels[inIndex] >> 24) & 0xff;
				int or = (inPixels[inIndex] >> 16) & 0xff;
				int og = (inPixels[inIndex] >> 8) & 0xff;
				int ob = inPixels[inIndex] & 0xff;

				for (int i = -range; i <= range; i++) {
					float mf = matrix[range + i];

					if (mf != 0) {
						int mi = x + i;
						int color;
						// Neighbours beyond the row ends are replaced by the centre pixel itself
						// instead of the nearest edge pixel.
						if (mi < 0 || mi >= width)
							color = inPixels[inIndex];
						else
							color = inPixels[inIndex + i];

						rt_a = (color >> 24) & 0xff;
						rf_r = (color >> 16) & 0xff;
						rf_g = (color >> 8) & 0xff;
						rf_b = color & 0xff;

						// With threshold 10 and a centre alpha of 100, a neighbour alpha of 115
						// differs by -15 and is left out of both this channel's sum and its
						// weight.
						rt = oa - rt_a;
						if (rt >= -threshold && rt <= threshold) {
							tf_a += mf * rt_a;
							af_a += mf;
						}

						rr = or - rf_r;
						if (rr >= -threshold && rr <= threshold) {
							tf_r += mf * rf_r;
							af_r += mf;
						}

						rg = og - rf_g;
						if (rg >= -threshold && rg <= threshold) {
							tf_g += mf * rf_g;
							af_g += mf;
						}

						rb = ob - rf_b;
						if (rb >= -threshold && rb <= threshold) {
							tf_b += mf * rf_b;
							af_b += mf;
						}
					}
				}
				// Dividing by the weight of the accepted neighbours alone renormalises the kernel;
				// if no neighbour was accepted, the original channel value is kept.
				ta = af_a == 0 ? oa : tf_a / af_a;
				tr = af_r == 0 ? or : tf_r / af_r;
				tg = af_g == 0 ? og : tf_g / af_g;
				tb = af_b == 0 ? ob : tf_b / af_b;

				// Adding 0.5 before the int cast rounds to nearest, so 99.6 becomes 100; the alpha
				// flag chooses between the blurred alpha and a fully opaque pixel.
				if (alpha) {
					outPixels[outIndex] = (ColorMath.clamp((int) (ta + 0.5)) << 24)
							| (ColorMath.clamp((int) (tr + 0.5)) << 16)
							| (ColorMath.clamp((int) (tg + 0.5)) << 8)
							| ColorMath.clamp((int) (tb + 0.5));
				} else {
					outPixels[outIndex] = 0xff000000 | (ColorMath.clamp((int) (tr + 0.5)) << 16)
							| (ColorMath.clamp((int) (tg + 0.5)) << 8)
							| ColorMath.clamp((int) (tb + 0.5));
				}
				inIndex++;
				outIndex += height;
			}
		}
	}
	
	@Override
	public String toString() {
		return "Blur/Smart Blur...";
	}

}
