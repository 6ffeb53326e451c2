package com.ZenvaLix;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that fits its bitmap into the view and lets it be zoomed and panned on top of
 * that fit. The image matrix is the fit followed by the user's zoom and pan; getScale is the
 * zoom alone, 1 when fitted.
 */
public class ImageDisplay extends AppCompatImageView {
    protected ImageSource displayedBitmap = new ImageSource(null);
    /** The view's bounds in its own coordinates, set on layout. */
    protected int boundLeft, boundRight, boundTop, boundBottom;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    public ImageDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boundLeft = 0;
        boundTop = 0;
        boundRight = right - left;
        boundBottom = bottom - top;
        if (displayedBitmap.getBitmap() != null) {
            fitBase();
            updateMatrix();
        }
    }

    public void setBitmap(Bitmap bitmap, boolean resetZoom) {
        setSource(new ImageSource(bitmap), resetZoom);
    }

    public void setSource(ImageSource source, boolean resetZoom) {
        displayedBitmap = source;
        super.setImageBitmap(source.getBitmap());
        if (resetZoom) {
            userMatrix.reset();
        }
        fitBase();
        updateMatrix();
    }

    /** Scales the bitmap to fit the view and centres it. */
    private void fitBase() {
        Bitmap bitmap = displayedBitmap.getBitmap();
        baseMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    private void updateMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(userMatrix);
        setImageMatrix(displayMatrix);
    }

    public float getScale() {
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    protected void zoomBy(float scale, float centerX, float centerY) {
        userMatrix.postScale(scale, scale, centerX, centerY);
        updateMatrix();
    }

    /** Zooms to the given scale about the given point over durationMs. */
    public void zoomTo(float scale, final float centerX, final float centerY, float durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration((long) durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomBy((Float) animation.getAnimatedValue() / getScale(), centerX, centerY);
                center(true, true);
            }
        });
        animator.start();
    }

    protected void scrollBy(float distanceX, float distanceY) {
        userMatrix.postTranslate(distanceX, distanceY);
        updateMatrix();
    }

    public void panBy(float dx, float dy) {
        scrollBy(dx, dy);
    }

    /**
     * Centres the image along each chosen axis where it is smaller than the view, and otherwise
     * pulls in any margin left between its edge and the view's.
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = displayedBitmap.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        displayMatrix.mapRect(rect);
        float dx = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
        float dy = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
        if (dx != 0 || dy != 0) {
            scrollBy(dx, dy);
        }
    }

    private static float centerDelta(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
