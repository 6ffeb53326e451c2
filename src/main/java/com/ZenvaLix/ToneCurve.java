/*
 * A tone curve stored as control points in parallel x and y arrays, starting as the identity line
 * from (0,0) to (1,1). addPoint inserts a point in x order, and buildLookupTable samples a spline
 * through the points into a 256-entry table that maps input level to output level.
 */
package com.ZenvaLix;

public class ToneCurve {
	
	//The control points
    public float[] xPoints;
    public float[] yPoints;

    public ToneCurve() {
        xPoints = new float[]{0.0f, 1.0f};
        yPoints = new float[]{0.0f, 1.0f};
    }

    //Returns the index you should use to move the point
    public int addPoint(float x, float y) {
        int currentLength = xPoints.length;
        float[] xpoints = new float[currentLength + 1];
        float[] ypoints = new float[currentLength + 1];
        int index = -1;
        for (int i = 0, j = 0; i < currentLength; ++i, ++j) {
            // The point goes before the first point with a larger x, so one whose x equals an
            // existing x goes after it. E.g. adding (0.5, 0.7) to x values {0, 1} returns index 1
            // and gives {0, 0.5, 1}.
            if (index == -1 && xPoints[i] > x) {
                index = j;
                xpoints[j] = x;
                ypoints[j++] = y;
            }
            xpoints[j] = xPoints[i];
            ypoints[j] = yPoints[i];
        }
        // No larger x was found, so the point goes last.
        if (index == -1) {
            index = xpoints.length - 1;
            xpoints[index] = x;
            ypoints[index] = y;
        }

        this.xPoints = xpoints;
        this.yPoints = ypoints;
        return index;
    }

    protected int[] buildLookupTable() {
        //Duplicate the first and last points so that we can control the endpoints of the curve
        int currentLength = xPoints.length;
        float[] xpoints = new float[currentLength + 2];
        float[] ypoints = new float[currentLength + 2];
        System.arraycopy(xPoints, 0, xpoints, 1, currentLength);
        System.arraycopy(yPoints, 0, ypoints, 1, currentLength);
        xpoints[0] = xpoints[1];
        ypoints[0] = ypoints[1];
        xpoints[currentLength + 1] = xpoints[currentLength];
        ypoints[currentLength + 1] = ypoints[currentLength];

        int[] lut = new int[256];
        // 1024 samples fill 256 entries: x and y both come from the spline at the same d, and a
        // later sample overwrites an entry that several samples land on. An entry that no sample
        // reaches keeps 0.
        for (int i = 0; i < 1024; ++i) {
            float d = i / 1024.0f;
            int x = (int) (255 * MathUtils.spline(d, xpoints.length, xpoints) + 0.5f);
            int y = (int) (255 * MathUtils.spline(d, ypoints.length, ypoints) + 0.5f);
            x = MathUtils.clamp(x, 0, 255);
            y = MathUtils.clamp(y, 0, 255);
            lut[x] = y;
        }
        return lut;
    }
}
