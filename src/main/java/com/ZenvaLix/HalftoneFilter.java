/*
 * Colour halftone: red, green and blue each become round dots on their own rotated grid, and a dot
 * grows as its channel darkens. applyToBitmap reads the pixels, runs applyHalftone and writes the
 * result into a mutable ARGB_8888 copy of the bitmap. The output keeps the source alpha.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public class HalftoneFilter {

	private float radius = 2;

	private float firstAngle = (float) Math.toRadians(108), secondAngle = (float) Math.toRadians(162), thirdAngle = (float) Math.toRadians(90);

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public Bitmap applyToBitmap(Bitmap bitmap) {
		int srcH = bitmap.getHeight();
		int srcW = bitmap.getWidth();

		int[] src = new int[srcW * srcH];

		bitmap.getPixels(src, 0, srcW, 0, 0, srcW, srcH);

		int[] dst = applyHalftone(src, srcW, srcH);

		Bitmap rb = Bitmap.createScaledBitmap(bitmap, srcW, srcH, false)
				.copy(Bitmap.Config.ARGB_8888, true);

		rb.setPixels(dst, 0, srcW, 0, 0, srcW, srcH);

		return rb;
	}

	public int[] applyHalftone(int[] pixels, int width, int height) {
		// v is the grid cell size and rv is half of it; radius 2 gives v ≈ 5.66 and rv ≈ 2.83.
		float v = radius * 2 * 1.414f;
		float[] angs = new float[]{firstAngle, secondAngle, thirdAngle};
		// Cell offsets for the pixel's own cell, then left, right, up and down, so dots from
		// neighbouring cells that reach this pixel are counted too.
		float[] dxs = new float[]{0, -1, 1, 0, 0};
		float[] dys = new float[]{0, 0, 0, -1, 1};
		float rv = v / 2;
		int inpRow[] = new int[width];
		int dst[] = new int[width * height];
		for (int y = 0; y < height; y++) {
			int srcOff = y * width;
			for (int x = 0, off = srcOff; x < width; x++, off++) {
				// Each row starts white with the source alpha; the three channel passes then lower
				// one channel each where dots cover the pixel.
				inpRow[x] = (pixels[off] & 0xFF000000) | 0x00FFFFFF;
			}
			for (int clr = 0; clr < 3; clr++) {
				// Bit offset and mask of the current color channel
				int shift = 16 - clr * 8;
				int mask = 0xff << shift;
				float ang = angs[clr];
				float sin = (float) Math.sin(ang);
				float cos = (float) Math.cos(ang);
				for (int x = 0; x < width; x++) {

					float gx = x * cos + y * sin;
					float gy = -x * sin + y * cos;

					// Center of the grid cell in rotated space
					float dx = gx - MathUtils.mod(gx - rv, v) + rv;
					float dy = gy - MathUtils.mod(gy - rv, v) + rv;
					float vl = 1;
					for (int i = 0; i < 5; i++) {
						float fx = dx + dxs[i] * v;
						float fy = dy + dys[i] * v;
						// Rotates the cell centre back into image space; it is clamped to the
						// image before sampling.
						float u = fx * cos - fy * sin;
						float w = fx * sin + fy * cos;

						int n = pixels[MathUtils.clamp((int) w, 0, height - 1) * width + MathUtils.clamp((int) u, 0, width - 1)];
						float co = ((n >> shift) & 0xff) / 255.0f;

						// The dot radius falls as the channel value rises: co 0 gives r = rv·1.414
						// (about 4 for radius 2), and co 1 gives 0.
						float r = (float) ((1.0f - co * co) * (rv * 1.414));
						float ddx = x - u;
						float ddy = y - w;

						float d = (float) Math.sqrt(ddx * ddx + ddy * ddy);
						vl = Math.min(vl, 1.0f - MathUtils.smoothStep(d, d + 1, r));
					}

					// By precedence this is (value << shift) ^ ~mask, so the channel holds the
					// value and every other bit is 1; the AND then changes only this channel of
					// the row pixel.
					inpRow[x] = ((int) (vl * 255.0f) << shift ^ ~mask | 0xFF000000) & inpRow[x];
				}
			}
			for (int x = 0, off = srcOff; x < width; x++, off++) {
				dst[off] = inpRow[x];
			}
		}
		return dst;
	}

	@Override
	public String toString() {
		return "Pixellate/Color Halftone...";
	}

}
