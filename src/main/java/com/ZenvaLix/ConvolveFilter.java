/*
 * Convolves ARGB pixel arrays with a Kernel and puts the result into a new Bitmap. applyToBitmap
 * reads the pixels and hands them to convolvePixels, which may premultiply them and then calls
 * convolveDispatch. convolveDispatch picks a one-row, one-column or general pass by the kernel's
 * shape. Each pass sums the weighted channels of the neighbours around every pixel, handles
 * neighbours that fall outside the image by the edge mode, then rounds and packs the four
 * channels. The instance fields kernel, processAlpha, premultiplied and edgeMode supply the
 * settings along that path.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public class ConvolveFilter {
	
	/**
	 * Edge modes compared by the passes: EDGE_CLAMP puts a pixel inside the image in place of an
	 * outside neighbour, and EDGE_WRAP takes one from the opposite side. EDGE_ZERO, or any other
	 * value, skips outside neighbours.
	 */
	public static int EDGE_ZERO=0;
	public static int EDGE_CLAMP=1;
	public static int EDGE_WRAP=2;

    protected Kernel kernel=null;
    /**
     * When false, each output pixel gets alpha 0xff instead of the convolved alpha.
     */
    protected boolean processAlpha=true;
    /**
     * When true, the channels are premultiplied through MathUtils before convolving and
     * unpremultiplied after.
     */
    protected boolean premultiplied=true;

    protected int edgeMode=EDGE_CLAMP;
    
    public ConvolveFilter(Kernel kernel){
    	this.kernel=kernel;
    }
    
    public ConvolveFilter(){
    	// Uses a 3x3 kernel built from nine zero weights.
    	this(new float[9]);
    }
    
    public ConvolveFilter(float[] kernel){
    	this(new Kernel(3,3,kernel));
    }

    public int[] convolvePixels(int[] srcPixels,int width,int height){
		int[] out;
		out = new int[ width * height ];
		// The caller's srcPixels array itself is passed to premultiply over its full length, and
		// only out is unpremultiplied afterwards.
		if(premultiplied) MathUtils.premultiply(srcPixels,0,srcPixels.length);
		convolveDispatch(kernel,srcPixels,out,width,height,processAlpha,edgeMode);
		if ( premultiplied ) MathUtils.unpremultiply(out, 0, out.length);
		return out;    	
    }

    public static void convolveDispatch( Kernel kernel,int[] inPixels,int[] outPixels,int width,int height, boolean alpha,int edgeAction ){
		// A kernel one row high goes to convolveHorizontal and one column wide to
		// convolveVertical; a 1x1 kernel takes the horizontal branch.
		if ( kernel.getHeight() == 1 )
			convolveHorizontal( kernel, inPixels, outPixels, width, height, alpha, edgeAction );
		else if ( kernel.getWidth() == 1 )
			convolveVertical( kernel, inPixels, outPixels, width, height, alpha, edgeAction );
		else
			convolveGeneral( kernel, inPixels, outPixels, width, height, alpha,edgeAction );    	
    }

    public static void convolveGeneral(Kernel kernel,int[] inPixels,int[] outPixels,int width,int height,boolean alpha,int edgeAction ){
		int index = 0;
		float[] matrix = kernel.getKernelData(null);
		int rows = kernel.getHeight();
		int cols = kernel.getWidth();
		// The half-sizes give the offset range: for a 3x3 kernel rows2 = cols2 = 1, so row and col
		// each run from -1 to 1.
		int rows2 = rows/2;
		int cols2 = cols/2;

		for (int y = 0; y < height; y++) {
	
			for (int x = 0; x < width; x++) {
				float r = 0, g = 0, b = 0, a = 0;
	
				for (int row = -rows2; row <= rows2; row++) {
					int iy = y+row;
					int ioffset;
					// For rows outside the image, clamp reuses the current row y, and wrap maps iy
					// = -1 to height-1 and iy = height to 0. Any other mode drops the whole kernel
					// row.
					if (0 <= iy && iy < height)
					    ioffset = iy*width;
					else if ( edgeAction == EDGE_CLAMP )
						ioffset = y*width;
					else if ( edgeAction == EDGE_WRAP )
						 ioffset = ((iy+height) % height) * width;
					else
						continue;
					// moffset points at the kernel's centre column in this row, so moffset+col
					// walks the row: for 3x3, row -1 gives 1 (indices 0..2) and row 1 gives 7
					// (indices 6..8).
					int moffset = cols*(row+rows2)+cols2;
					for (int col = -cols2; col <= cols2; col++) {
					    float f = matrix[moffset+col];
					    // Zero weights are skipped, which also skips the pixel read and the edge
					    // handling.
					    if ( f != 0 ) {
							int ix = x+col;
							if ( !(0 <= ix && ix < width) ) {
								// Clamp here uses the centre pixel's own column x, not the nearest
								// edge column.
								if ( edgeAction == EDGE_CLAMP )
								    ix = x;
								else if ( edgeAction == EDGE_WRAP )
								    ix = (ix+width) % width;
								else
								    continue;
							}
							int rgb = inPixels[ioffset+ix];
							a += f * ((rgb >> 24) & 0xff);
							r += f * ((rgb >> 16) & 0xff);
							g += f * ((rgb >> 8) & 0xff);
							b += f * (rgb & 0xff);
					    }
					}
				}
				// Adding 0.5 before the int cast rounds positive sums, e.g. 127.6 becomes 128.
				// ColorMath.clamp then bounds each channel before it is shifted into 0xAARRGGBB
				// order.
				int ia = alpha ? ColorMath.clamp((int)(a+0.5)) : 0xff;
				int ir = ColorMath.clamp((int)(r+0.5));
				int ig = ColorMath.clamp((int)(g+0.5));
				int ib = ColorMath.clamp((int)(b+0.5));
				outPixels[index++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
			}
		}	
    }

    public static void convolveHorizontal( Kernel kernel,int[] inPixels,int[] outPixels,int width,int height,boolean alpha,int edgeAction ){
		int index = 0;
		float[] matrix = kernel.getKernelData(null);
		int cols = kernel.getWidth();
		int cols2 = cols/2;

		for (int y = 0; y < height; y++) {
			int ioffset = y*width;
	
			for (int x = 0; x < width; x++) {
			float r = 0, g = 0, b = 0, a = 0;
			// The kernel is a single row with its centre at cols2, so matrix[moffset+col] covers
			// indices 0..cols-1.
			int moffset = cols2;
			for (int col = -cols2; col <= cols2; col++) {
			    float f = matrix[moffset+col];
	
			    if (f != 0) {
					int ix = x+col;
					// Unlike convolveGeneral, clamp here uses the nearest edge column: 0 on the
					// left and width-1 on the right.
					if ( ix < 0 ) {
						if ( edgeAction == EDGE_CLAMP )
						    ix = 0;
						else if ( edgeAction == EDGE_WRAP )
						    ix = (ix+width) % width;
						else
						    continue;
					} else if ( ix >= width) {
						if ( edgeAction == EDGE_CLAMP )
						    ix = width-1;
						else if ( edgeAction == EDGE_WRAP )
						    ix = (ix+width) % width;
						else
						    continue;
					}
					int rgb = inPixels[ioffset+ix];
					a += f * ((rgb >> 24) & 0xff);
					r += f * ((rgb >> 16) & 0xff);
					g += f * ((rgb >> 8) & 0xff);
					b += f * (rgb & 0xff);
			    }
			}
			int ia = alpha ? ColorMath.clamp((int)(a+0.5)) : 0xff;
			int ir = ColorMath.clamp((int)(r+0.5));
			int ig = ColorMath.clamp((int)(g+0.5));
			int ib = ColorMath.clamp((int)(b+0.5));
			outPixels[index++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
			}
		}
    }

	public static void convolveVertical(Kernel kernel,int[] inPixels,int[] outPixels,int width,int height,boolean alpha,int edgeAction) {
		int index = 0;
		float[] matrix = kernel.getKernelData(null);
		int rows = kernel.getHeight();
		int rows2 = rows/2;

		for (int y = 0; y < height; y++) {
	
			for (int x = 0; x < width; x++) {
				float r = 0, g = 0, b = 0, a = 0;
	
				for (int row = -rows2; row <= rows2; row++) {
					int iy = y+row;
					int ioffset;
					// Clamp picks the first or last row, wrap folds iy back into range as in
					// convolveGeneral, and other modes skip the tap.
					if ( iy < 0 ) {
						if ( edgeAction == EDGE_CLAMP )
						    ioffset = 0;
						else if ( edgeAction == EDGE_WRAP )
						    ioffset = ((iy+height) % height) * width;
						else
						    continue;
					} else if ( iy >= height ) {
						if ( edgeAction == EDGE_CLAMP )
						    ioffset = (height-1)*width;
						else if ( edgeAction == EDGE_WRAP )
						    ioffset = ((iy+height) % height) * width;
						else
						    continue;
					} else
					    ioffset = iy*width;
					// The single-column kernel is indexed by row+rows2, starting from 0 at the top
					// tap.
					float f = matrix[row+rows2];
	
					if ( f != 0 ) {
					    int rgb = inPixels[ioffset+x];
					    a += f * ((rgb >> 24) & 0xff);
					    r += f * ((rgb >> 16) & 0xff);
					    g += f * ((rgb >> 8) & 0xff);
					    b += f * (rgb & 0xff);
					}
				}
				int ia = alpha ? ColorMath.clamp((int)(a+0.5)) : 0xff;
				int ir = ColorMath.clamp((int)(r+0.5));
				int ig = ColorMath.clamp((int)(g+0.5));
				int ib = ColorMath.clamp((int)(b+0.5));
				outPixels[index++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
			}
		}
	}

    public Bitmap applyToBitmap(Bitmap sourceBitmap){

    	int height=sourceBitmap.getHeight();
		int width=sourceBitmap.getWidth();

		int[] sourcePixels;
		int[] outPixels;	
		sourcePixels = new int[ width * height ];
		sourceBitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height);
		outPixels = convolvePixels(sourcePixels, width, height);
		// The copy is made mutable, which setPixels needs. The scaled bitmap has the source's
		// size, so setPixels overwrites every pixel.
		Bitmap outputBitmap=Bitmap.createScaledBitmap(sourceBitmap,width,height,false).copy(Bitmap.Config.ARGB_8888, true);
		outputBitmap.setPixels(outPixels, 0, width, 0, 0, width, height);

		return outputBitmap;
    }

	@Override
	public String toString(){
		return "Blur/Convolve...";
	}
}
