/*
 * Finds edges by convolving every pixel with a pair of 3×3 gradient kernels, one per direction,
 * and writing the combined gradient strength for each color channel. The constructor's code
 * chooses the kernel pair, and transformPixels applies it to a packed ARGB pixel array.
 * applyFilter either calls processBitmap or hands a mutable ARGB_8888 copy to RenderScriptEffects,
 * depending on that helper's isUseRenderScript.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

public class EdgeDetectFilter extends WholeImageFilter
{
	public final static float sqrt2 = (float) Math.sqrt(2.0);

	public static final float kernelSimpleV[] = { 0, 0, -1, 0, 1, 0, 0, 0, 0, };
	public static final float kernelSimpleH[] = { -1, 0, 0, 0, 1, 0, 0, 0, 0, };
	public static final float kernelPrewittX[] = { -1, 0, 1, -1, 0, 1, -1, 0, 1, };
	public static final float kernelPrewittY[] = { -1, -1, -1, 0, 0, 0, 1, 1, 1, };
	public static final float kernelSobelX[] = { -1, 0, 1, -2, 0, 2, -1, 0, 1, };
	public static float kernelSobelY[] = { -1, -2, -1, 0, 0, 0, 1, 2, 1, };
	public static final float kernelFreiChenX[] = { -1, 0, 1, -sqrt2, 0, sqrt2, -1, 0, 1, };
	public static float kernelFreiChenY[] = { -1, -sqrt2, -1, 0, 0, 0, 1, sqrt2, 1, };

	/**
	 * These point at the shared static arrays, not copies, so writing into one changes every
	 * filter that uses it.
	 */
	protected float[] kernelX = kernelSobelX;
	protected float[] kernelY = kernelSobelY;

	public EdgeDetectFilter()
	{
	}

	public EdgeDetectFilter(int d)
	{
		// 1 is Sobel, 2 Frei-Chen, 3 Prewitt and 4 the simple pair; any other code keeps the Sobel
		// default.
		switch(d) {
			case 1:
				kernelX = kernelSobelX;
				kernelY = kernelSobelY;
				break;
			case 2:
				kernelX = kernelFreiChenX;
				kernelY = kernelFreiChenY;
				break;
			case 3:
				kernelX = kernelPrewittX;
				kernelY = kernelPrewittY;
				break;
			case 4:
				kernelX = kernelSimpleV;
				kernelY = kernelSimpleH;
				break;
		}
	}

	@Override
	protected int[] transformPixels(int width, int height, int[] pixels, Rect boundsRect)
	{
		int index = 0;
		int newPixels[] = new int[width*height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int rx = 0;
				int gx = 0;
				int bx = 0;
				int ry = 0;
				int gy = 0;
				int by = 0;
				// Alpha is kept from the center pixel; only the color channels are convolved.
				int a = pixels[x+y*width] & 0xff000000;
				for (int ky = -1; ky <= 1; ky++)
				{
					// y pixel position, clamped at edges:
					int yPos = y+ky;
					// Replacing an out-of-range row with the current row amounts to clamping for a
					// 3×3 window, and the column test below does the same.
					if (yPos < 0 || yPos >= height)
						yPos = y;
					yPos *= width;
					// Index of the kernel row's middle entry: ky=-1 gives 1 and ky=1 gives 7;
					// adding kx picks the column.
					int ki = (ky+1)*3+1;
					for (int kx = -1; kx <= 1; kx++)
					{
						// convolve:
						int pixel = pixels[(x+kx >= 0 && x+kx < width ? x+kx : x) + yPos];
						float yg = kernelY[ki+kx];
						float xg = kernelX[ki+kx];
						float r = (pixel & 0x00ff0000) >> 16;
						float g = (pixel & 0x0000ff00) >> 8;
						float b = (pixel & 0x000000ff);
						// Each product is truncated to int before it is summed.
						ry += (int) (r*yg);
						gy += (int) (g*yg);
						by += (int) (b*yg);
						rx += (int) (r*xg);
						gx += (int) (g*xg);
						bx += (int) (b*xg);
					}
				}
				// The two gradients' magnitude divided by 1.8, then clamped: with Sobel, a black
				// left column beside a white right column gives rx=1020, ry=0 and r=566 before
				// clamping.
				int r = (int) (Math.sqrt(ry*ry + rx*rx)/1.8);
				int g = (int) (Math.sqrt(gy*gy + gx*gx)/1.8);
				int b = (int) (Math.sqrt(by*by + bx*bx)/1.8);
				newPixels[index++] = a | (ColorMath.clamp(r) << 16) | (ColorMath.clamp(g) << 8) | ColorMath.clamp(b);
			}
		}
		return newPixels;
	}
	
	public Bitmap applyFilter(Context context, Bitmap input)
	{
		RenderScriptEffects processor = new RenderScriptEffects(context);
		if (!processor.isUseRenderScript())
			return processBitmap(input);
		// On this path the copy leaves input untouched.
		return processor.transformBitmap(input.copy(Bitmap.Config.ARGB_8888, true));
	}
	
    @Override
    public String toString()
    {
        return "Edges/Detect Edges";
    }
}
