/*
 * Stand-in for the pikolo colour picker, which no registry here serves. A view the user picks a
 * colour on: hue runs left to right, lightness from light at the top to dark at the bottom, at
 * full saturation. A touch picks the colour under the finger and tells the listener.
 */
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

public class HSLColorPicker extends View {
    private final Paint hues = new Paint();
    private final Paint shade = new Paint();
    private final Paint marker = new Paint();
    private SimpleColorSelectionListener listener;
    private int color = Color.GRAY;

    public HSLColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(4);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColorSelectionListener(SimpleColorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] spectrum = new int[7];
        for (int i = 0; i < 7; i++) {
            spectrum[i] = ColorUtils.HSLToColor(new float[]{i * 60f, 1f, 0.5f});
        }
        hues.setShader(new LinearGradient(0, 0, w, 0, spectrum, null, Shader.TileMode.CLAMP));
        shade.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPaint(hues);
        canvas.drawPaint(shade);
        marker.setColor(color);
        canvas.drawRect(0, 0, getWidth(), getHeight(), marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float hue = Math.max(0, Math.min(359.9f, event.getX() / Math.max(1, getWidth()) * 360));
        float lightness = Math.max(0, Math.min(1, 1 - event.getY() / Math.max(1, getHeight())));
        setColor(ColorUtils.HSLToColor(new float[]{hue, 1f, lightness}));
        if (listener != null) {
            listener.onColorSelected(color);
        }
        return true;
    }
}
