/*
 * Resamples an ARGB pixel array through a coordinate mapping that subclasses supply. apply reads a
 * bitmap's pixels, and transform maps each destination pixel back to a source point through
 * mapPoint and samples it there. The result goes into a mutable ARGB_8888 copy of the bitmap.
 * Sampling is bilinear unless interpolation is 0, in which case resampleNearest truncates the
 * point instead. Samples that fall outside the source follow edgeMode.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class ResampleFilter {
	protected Rect bounds;
	protected Rect workBounds;
	protected int edgeMode = 3;
	protected int interpolation = 1;

	public void setEdgeMode(int mode) {
		edgeMode = mode;
	}

	public int[] transform(int[] inPixels, int inWidth, int inHeight) {
		int[] outPixels;

		// setupBounds may shrink or move bounds; its right and bottom then act as output width and
		// height, and left and top offset the coordinates given to mapPoint.
		workBounds = new Rect(0, 0, inWidth, inHeight);
		bounds = new Rect(0, 0, inWidth, inHeight);
		setupBounds(bounds);

		int outWidth = bounds.right;
		int outHeight = bounds.bottom;
		// The result always has the input's dimensions; rows past inHeight are computed but not
		// stored.
		outPixels = new int[inWidth * inHeight];
		if (interpolation == 0) {
			return resampleNearest(outPixels, inWidth, inHeight, inPixels,
					bounds);
		}
		int lastX = inWidth - 1;
		int lastY = inHeight - 1;
		int[] out = new int[outWidth];
		int x0 = bounds.left;
		int y0 = bounds.top;
		float[] point = new float[2];

		for (int y = 0; y < outHeight; y++) {
			for (int x = 0; x < outWidth; x++) {
				mapPoint(x0 + x, y0 + y, point);
				// floor rather than a cast keeps negative coordinates rounding down: -0.25 gives
				// ix = -1 and fx = 0.75.
				int ix = (int) Math.floor(point[0]);
				int iy = (int) Math.floor(point[1]);
				float fx = point[0] - ix;
				float fy = point[1] - iy;
				int nw, ne, sw, se;
				// The direct-index path also reads ix+1 and iy+1, so it is taken only when ix <
				// lastX and iy < lastY; with width 4, ix = 3 goes through getPixel.
				if (ix < 0 || ix >= lastX || iy < 0 || iy >= lastY) {
					nw = getPixel(inPixels, ix, iy, inWidth, inHeight);
					ne = getPixel(inPixels, ix + 1, iy, inWidth, inHeight);
					sw = getPixel(inPixels, ix, iy + 1, inWidth, inHeight);
					se = getPixel(inPixels, ix + 1, iy + 1, inWidth, inHeight);
				} else {
					int index = ix + iy * inWidth;
					nw = inPixels[index];
					ne = inPixels[index + 1];
					sw = inPixels[index + inWidth];
					se = inPixels[index + inWidth + 1];
				}
				out[x] = MathUtils.bilinearInterpolate(fx, fy, nw, ne, sw, se);
			}

			if (y < inHeight) {
				ColorMath.setRow(outPixels, y, inWidth, out);
			}
		}
		return outPixels;
	}

	public int getPixel(int[] pixels, int x, int y, int width, int height) {
		// For out-of-range coordinates, mode 1 reads the pixel at the clamped coordinates, 2 at
		// the mod-reduced coordinates, 3 at the clamped coordinates with the alpha byte cleared,
		// and any other mode returns 0.
		if (x < 0 || x >= width || y < 0 || y >= height) {
			switch (edgeMode) {
			case 1:
				return pixels[MathUtils.clamp(y, 0, height - 1) * width
						+ MathUtils.clamp(x, 0, width - 1)];
			case 2:
				return pixels[MathUtils.mod(y, height) * width
						+ MathUtils.mod(x, width)];
			case 3:
				return pixels[MathUtils.clamp(y, 0, height - 1) * width
						+ MathUtils.clamp(x, 0, width - 1)] & 0xFFFFFF;
			}
			return 0;
		}
		return pixels[y * width + x];
	}

	protected abstract void mapPoint(int x, int y, float[] out);

	protected int[] resampleNearest(int[] outPixels, int outWidth,
			int outHeight, int[] inPixels, Rect bounds) {
		// Here outWidth and outHeight are the source dimensions passed from transform, while the
		// loop extents come from bounds.right and bounds.bottom.
		int x0 = bounds.right;
		int y0 = bounds.bottom;
		int[] out = new int[x0];
		int X0 = bounds.left;
		int Y0 = bounds.top;
		int[] column = new int[4];
		float[] point = new float[2];

		for (int y = 0; y < y0; y++) {
			for (int x = 0; x < x0; x++) {
				mapPoint(X0 + x, Y0 + y, point);
				int ix = (int) point[0];
				int iy = (int) point[1];

				// The sign is tested on the float because the int cast truncates toward zero: -0.5
				// would become 0 and pass the range test.
				if (point[0] < 0.0F || ix >= outWidth || point[1] < 0.0F
						|| iy >= outHeight) {
					int rgb = 0;
					switch (edgeMode) {
					case 1:
						rgb = inPixels[MathUtils.clamp(iy, 0, outHeight - 1)
								* outWidth + MathUtils.clamp(ix, 0, outWidth - 1)];
						break;
					case 2:
						rgb = inPixels[MathUtils.mod(iy, outHeight) * outWidth
								+ MathUtils.mod(ix, outWidth)];
						break;
					case 3:
						rgb = inPixels[MathUtils.clamp(iy, 0, outHeight - 1)
								* outWidth + MathUtils.clamp(ix, 0, outWidth - 1)] & 0xFFFFFF;
					}

					out[x] = rgb;
				} else {
					column[0] = inPixels[iy * outWidth + ix];
					out[x] = inPixels[iy * outWidth + ix];
				}
			}

			if (y < outHeight) {
				ColorMath.setRow(outPixels, y, outWidth, out);
			}
		}
		return outPixels;
	}

	protected void setupBounds(Rect bounds) {
	}

	public Bitmap apply(Bitmap bitmap) {
		int mHeight = bitmap.getHeight();
		int mWidth = bitmap.getWidth();
		int[] mInputPixels = new int[mWidth * mHeight];

		// A stride equal to the width makes the array row-major with no padding; a same-size scale
		// followed by copy gives a mutable ARGB_8888 bitmap that setPixels can write into.
		bitmap.getPixels(mInputPixels, 0, mWidth, 0, 0, mWidth, mHeight);
		mInputPixels = transform(mInputPixels, mWidth, mHeight);

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, false);
		Bitmap output = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

		output.setPixels(mInputPixels, 0, mWidth, 0, 0, mWidth, mHeight);
		return output;
	}

}
