package com.ZenvaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and turns and pinch-scales it with two. A touch brings
 * the view to the front unless the depth is locked. With angle snap on, the turn settles on a
 * multiple of 90 degrees when it comes within the snap tolerance of one.
 */
public class TouchGestureListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.2f;
    private static float snapTolerance = 5f;
    private boolean angleSnap;
    private boolean depthLocked;
    private float maxScale = 10f;
    private float lastX, lastY;
    private boolean resync;
    private final PointVector previous = new PointVector();
    private final TwoFingerGestureDetector detector = new TwoFingerGestureDetector(new TwoFingerGestureDetector.SimpleGestureListener() {
        @Override
        public boolean onGestureBegin(View view, TwoFingerGestureDetector detector) {
            previous.set(detector.getFocusDelta());
            return true;
        }

        @Override
        public boolean onGestureUpdate(View view, TwoFingerGestureDetector detector) {
            PointVector from = new PointVector();
            from.set(previous);
            PointVector to = new PointVector();
            to.set(detector.getFocusDelta());
            previous.set(to);
            float scale = Math.max(MIN_SCALE, Math.min(maxScale, view.getScaleX() * detector.getSpanRatio()));
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(snap(view.getRotation() + PointVector.angleBetween(from, to)));
            return true;
        }
    });

    public static void setSnapTolerance(float degrees) {
        snapTolerance = degrees;
    }

    public void setAngleSnap(boolean angleSnap) {
        this.angleSnap = angleSnap;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setDepthLocked(boolean depthLocked) {
        this.depthLocked = depthLocked;
    }

    float snap(float rotation) {
        float nearest = Math.round(rotation / 90f) * 90f;
        return angleSnap && Math.abs(rotation - nearest) <= snapTolerance ? nearest : rotation;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                resync = false;
                if (!depthLocked) {
                    view.bringToFront();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left down moves on from where it is now
                resync = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !detector.isInProgress()) {
                    if (!resync) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    resync = false;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }
}
