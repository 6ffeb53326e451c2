package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Paints a gradient of the input's size (the input's pixels are not read): the first colour at
 * the start point, the second at the end point and beyond. Mode 0 runs it in a straight line,
 * any other mode in circles around the start. With steps, it is cut into that many flat bands.
 */
public class LinearGradientFilter {
    private Point start = new Point();
    private Point end = new Point();
    private GradientColors colors = new GradientColors(0xffffffff, 0xff000000);
    private int mode;
    private int steps;

    public void setStart(Point start) {
        this.start = start;
    }

    public void setEnd(Point end) {
        this.end = end;
    }

    public void setColors(GradientColors colors) {
        this.colors = colors;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public Bitmap apply(Bitmap input) {
        int n = steps > 1 ? steps : 2;
        int[] bands = new int[steps > 1 ? 2 * n : n];
        float[] positions = new float[bands.length];
        for (int i = 0; i < n; i++) {
            int color = MathUtils.mixColors(i / (float) (n - 1), colors.startColor, colors.endColor);
            if (steps > 1) {
                // each band holds one colour from its start to its end
                bands[2 * i] = bands[2 * i + 1] = color;
                positions[2 * i] = i / (float) n;
                positions[2 * i + 1] = (i + 1) / (float) n;
            } else {
                bands[i] = color;
                positions[i] = i;
            }
        }
        Shader shader;
        if (mode == 0) {
            shader = new LinearGradient(start.x, start.y, end.x, end.y, bands, positions, Shader.TileMode.CLAMP);
        } else {
            float radius = Math.max(1f, (float) Math.hypot(end.x - start.x, end.y - start.y));
            shader = new RadialGradient(start.x, start.y, radius, bands, positions, Shader.TileMode.CLAMP);
        }
        Bitmap result = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(shader);
        new Canvas(result).drawPaint(paint);
        return result;
    }
}
