/*
 * Pixel filter driven by lookup tables: the first filterRows call builds a 256-entry table from
 * curve, and filterPixel maps each colour channel through it while keeping alpha.
 */
package com.ZenvaLix;

public abstract class TableFilter extends PixelFilter {

	protected boolean tablesReady = false;

	protected int[] redLut;
	protected int[] greenLut;
	protected int[] blueLut;

	public TableFilter() {
		enabled = true;
	}

	@Override
	public int filterPixel(int x, int y, int rgb) {
		return (rgb & 0xff000000) | (redLut[(rgb >> 16) & 0xff] << 16)
				| (greenLut[(rgb >> 8) & 0xff] << 8) | blueLut[rgb & 0xff];
	}

	@Override
	public int[] filterRows(int[] rows, int width, int height) {
		// Tables are built once; tablesReady stops later calls from rebuilding them.
		if (!tablesReady)
			buildTables();
		return super.filterRows(rows, width, height);
	}

	/**
	 * All three channel tables point to the same array.
	 */
	protected void buildTables() {
		tablesReady = true;
		int[] lut = createTable();
		redLut = lut;
		greenLut = lut;
		blueLut = lut;
	}

	protected int[] createTable() {
		int[] lut = new int[256];
		for (int i = 0; i < 256; i++) {
			// Entry i samples curve at i/255; a curve value of 0.5 at i = 255 stores (int) 127.5 =
			// 127.
			float f = i / 255.0f;
			lut[i] = ColorMath.clamp((int) (curve(f) * 255));
		}
		return lut;
	}

	protected float curve(float f) {
		return 0.0f; // Should be overridden.
	}

}
