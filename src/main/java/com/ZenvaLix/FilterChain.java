package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Paints a radial gradient mask: the gradient's start colour at the centre, fading to its end
 * colour at the edge point's distance, and the end colour beyond.
 */
public class FilterChain {
    private GradientColors colors;
    private Point center = new Point();
    private Point edge = new Point();

    public void setGradient(GradientColors colors) {
        this.colors = colors;
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public void setEdge(Point edge) {
        this.edge = edge;
    }

    /**
     * A new bitmap of the input's size; the input's pixels are not read.
     */
    public Bitmap apply(Bitmap input) {
        Bitmap mask = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        float radius = Math.max(1f, (float) Math.hypot(edge.x - center.x, edge.y - center.y));
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(center.x, center.y, radius, colors.startColor, colors.endColor, Shader.TileMode.CLAMP));
        new Canvas(mask).drawPaint(paint);
        return mask;
    }
}
