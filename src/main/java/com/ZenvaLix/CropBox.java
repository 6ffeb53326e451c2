/*
 * Holds one crop rectangle in bitmap pixels and its image on screen, turns touches into moves or
 * edge drags, and draws the shaded overlay. setup has to run before the other methods, because
 * they read matrix, bounds and imageRect. Each change to imageRect is followed by recompute, which
 * keeps screenRect and the view in step. hitTest decides what a touch grabs. handleMotion converts
 * the screen drag to bitmap units, then clamps or rejects it against bounds. draw renders
 * everything from screenRect.
 */
package com.ZenvaLix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop rectangle over an ImageDisplay. imageRect is the crop in bitmap pixels, screenRect
 * the same rectangle on the view through matrix, the view's image matrix.
 */
public class CropBox {
    /**
     * The mode only changes the outline colour in draw: white for None, yellow otherwise.
     */
    public enum CropBoxMode { None, Move, Grow }

    /** hitTest results: the edges near the point, or the inside for a move. */
    public static final int GROW_NONE = 1, GROW_LEFT = 2, GROW_RIGHT = 4, GROW_TOP = 8, GROW_BOTTOM = 16, MOVE = 32;
    /** How close to an edge, in screen pixels, a touch grabs it. */
    private static final float HYSTERESIS = 20f;
    /**
     * Smallest width and height, in bitmap pixels, that a grow may leave the crop.
     */
    private static final float MIN_SIZE = 10f;

    Matrix matrix;
    Rect screenRect;
    RectF imageRect;
    boolean selected;
    private final View view;
    /**
     * The rectangle the crop must stay inside, in bitmap pixels.
     */
    private Rect bounds;
    private boolean grid;
    private boolean keepAspect;
    private CropBoxMode mode = CropBoxMode.None;
    private final Paint outline = new Paint();
    private final Paint shade = new Paint();

    public CropBox(View view) {
        this.view = view;
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3f);
        outline.setAntiAlias(true);
        shade.setColor(0x88000000);
    }

    public void setup(Matrix m, Rect imageBounds, RectF cropRect, boolean grid, boolean keepAspect) {
        // The matrix, bounds and crop are copied, so the box owns its own instances.
        matrix = new Matrix(m);
        bounds = new Rect(imageBounds);
        imageRect = new RectF(cropRect);
        this.grid = grid;
        this.keepAspect = keepAspect;
        recompute();
    }

    public void setFocused(boolean focused) {
        selected = focused;
    }

    public void setMode(CropBoxMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /** The crop in bitmap pixels. */
    public Rect getCropRect() {
        // The float edges are truncated, so 10.7 becomes 10.
        return new Rect((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);
    }

    /** Maps the crop onto the view again, after the matrix or the crop changed. */
    public void recompute() {
        RectF r = new RectF(imageRect);
        matrix.mapRect(r);
        screenRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        view.invalidate();
    }

    public int hitTest(float x, float y) {
        Rect r = screenRect;
        // The test bands reach HYSTERESIS past the rectangle. A touch near a corner can therefore
        // grab two edges; near the top-left it gives GROW_LEFT | GROW_TOP = 10.
        boolean withinRows = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean withinColumns = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        int edges = 0;
        if (withinRows && Math.abs(x - r.left) < HYSTERESIS) edges |= GROW_LEFT;
        if (withinRows && Math.abs(x - r.right) < HYSTERESIS) edges |= GROW_RIGHT;
        if (withinColumns && Math.abs(y - r.top) < HYSTERESIS) edges |= GROW_TOP;
        if (withinColumns && Math.abs(y - r.bottom) < HYSTERESIS) edges |= GROW_BOTTOM;
        // A touch inside the rectangle but away from every edge moves the crop. A touch outside,
        // with no edge near, gives GROW_NONE.
        if (edges == 0 && r.contains((int) x, (int) y)) {
            return MOVE;
        }
        return edges == 0 ? GROW_NONE : edges;
    }

    /** Moves the crop, or the grabbed edges, by a distance in screen pixels. */
    public void handleMotion(int edge, float dx, float dy) {
        // A zero-sized screen rectangle would make the scale below divide by zero.
        if (edge == GROW_NONE || screenRect.width() == 0 || screenRect.height() == 0) {
            return;
        }
        // Screen distance becomes bitmap distance. A crop 1000 pixels wide shown 500 wide doubles
        // dx.
        dx *= imageRect.width() / screenRect.width();
        dy *= imageRect.height() / screenRect.height();
        RectF r = new RectF(imageRect);
        if (edge == MOVE) {
            // A move is clamped so the rectangle stays inside bounds. With left at 5, bounds.left
            // at 0 and dx = -20, the offset is -5.
            r.offset(Math.max(bounds.left - r.left, Math.min(bounds.right - r.right, dx)),
                    Math.max(bounds.top - r.top, Math.min(bounds.bottom - r.bottom, dy)));
        } else {
            if ((edge & GROW_LEFT) != 0) r.left += dx;
            if ((edge & GROW_RIGHT) != 0) r.right += dx;
            if ((edge & GROW_TOP) != 0) r.top += dy;
            if ((edge & GROW_BOTTOM) != 0) r.bottom += dy;
            if (keepAspect) {
                // The ratio comes from the crop before this drag. With ratio 2, widening to 300
                // sets the height to 150. The bottom stays put when the top edge is grabbed;
                // otherwise the top stays put.
                float ratio = imageRect.width() / imageRect.height();
                if ((edge & (GROW_LEFT | GROW_RIGHT)) != 0) {
                    float h = r.width() / ratio;
                    if ((edge & GROW_TOP) != 0) r.top = r.bottom - h; else r.bottom = r.top + h;
                } else {
                    float w = r.height() * ratio;
                    if ((edge & GROW_LEFT) != 0) r.left = r.right - w; else r.right = r.left + w;
                }
            }
            // A grow that is too small or leaves bounds is dropped whole rather than clamped, so
            // imageRect stays as it was.
            if (r.width() < MIN_SIZE || r.height() < MIN_SIZE || !new RectF(bounds).contains(r)) {
                return;
            }
        }
        imageRect.set(r);
        recompute();
    }

    /** Shades what is cut away and outlines the crop; a grid splits it in thirds. */
    public void draw(Canvas canvas) {
        Rect r = screenRect;
        // Four bands cover the view around the crop: above, below, left and right.
        canvas.drawRect(0, 0, view.getWidth(), r.top, shade);
        canvas.drawRect(0, r.bottom, view.getWidth(), view.getHeight(), shade);
        canvas.drawRect(0, r.top, r.left, r.bottom, shade);
        canvas.drawRect(r.right, r.top, view.getWidth(), r.bottom, shade);
        outline.setColor(mode == CropBoxMode.None ? Color.WHITE : Color.YELLOW);
        canvas.drawRect(r, outline);
        if (grid) {
            // i = 1 and 2 draw the lines at one and two thirds of each side.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + r.width() * i / 3f, r.top, r.left + r.width() * i / 3f, r.bottom, outline);
                canvas.drawLine(r.left, r.top + r.height() * i / 3f, r.right, r.top + r.height() * i / 3f, outline);
            }
        }
    }
}
