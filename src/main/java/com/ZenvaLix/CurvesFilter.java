/*
 * Maps each colour channel through a lookup table built from ToneCurve objects. buildTables fills
 * redLut, greenLut and blueLut, and setCurves swaps in new curves and clears tablesReady.
 */
package com.ZenvaLix;

public class CurvesFilter extends TableFilter {
	
	private ToneCurve[] curves = new ToneCurve[1];

    public CurvesFilter() {
        // Replaces the one-element initializer with three identity curves (points (0,0) and
        // (1,1)), one each for red, green and blue.
        this.curves = new ToneCurve[3];
        curves[0]=new ToneCurve();
        curves[1]=new ToneCurve();
        curves[2]=new ToneCurve();
        }

    @Override
    protected void buildTables() {
        tablesReady=true;
        // A single curve yields one table that all three channels share.
        if ( curves.length == 1 ) {
            int[] lut = curves[0].buildLookupTable();
            redLut=lut;
            greenLut=lut;
            blueLut=lut;
        } else {
            redLut=curves[0].buildLookupTable();
            greenLut=curves[1].buildLookupTable();
            blueLut=curves[2].buildLookupTable();
        }
    }

    public void setCurves(ToneCurve[] curves) {
        if (curves == null || (curves.length != 1 && curves.length != 3)) {
            throw new IllegalArgumentException("Curves must be length 1 or 3");
        }
        this.curves = curves;
        tablesReady = false;
    }

    @Override
    public String toString() {
        return "Colors/Curves...";
    }
}
