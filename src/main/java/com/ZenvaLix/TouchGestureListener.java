package com.ZenvaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and turns and pinch-scales it with two, measuring the
 * fingers in the parent's frame, which does not turn or scale with the view. A touch brings the
 * view to the front unless the depth is locked. With angle snap on, the turn shown settles on a
 * multiple of 90 degrees when it comes within the snap tolerance of one.
 */
public class TouchGestureListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.2f;
    private static float snapTolerance = 5f;
    private boolean angleSnap;
    private float maxScale = 10f;
    private float lastX, lastY;
    private boolean resync;
    /** The turn and zoom that the gesture adds up, before the snap. */
    private float rotation, scale;
    private final PointVector previous = new PointVector();
    private final TwoFingerGestureDetector detector = new TwoFingerGestureDetector(new TwoFingerGestureDetector.SimpleGestureListener() {
        @Override
        public boolean onGestureBegin(View view, TwoFingerGestureDetector detector) {
            previous.set(detector.getFocusDelta());
            rotation = view.getRotation();
            // a picture that crops inside keeps its zoom itself, and the view stays unscaled
            boolean cropsInside = view instanceof RoundedImageView && ((RoundedImageView) view).cropInternal;
            scale = cropsInside ? ((RoundedImageView) view).scaleXValue : view.getScaleX();
            return true;
        }

        @Override
        public boolean onGestureUpdate(View view, TwoFingerGestureDetector detector) {
            PointVector from = new PointVector();
            from.set(previous);
            PointVector to = new PointVector();
            to.set(detector.getFocusDelta());
            previous.set(to);
            scale = Math.max(MIN_SCALE, Math.min(maxScale, scale * detector.getSpanRatio()));
            // Y first: a picture that crops inside renders on X with the Y it has then
            view.setScaleY(scale);
            view.setScaleX(scale);
            rotation += PointVector.angleBetween(from, to);
            view.setRotation(snap(rotation));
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

    /**
     * Colagem hands its depthOrder: true brings a touched view to the front, false locks the
     * depth. The detector raises the view while it is enabled.
     */
    public void setDepthLocked(boolean bringToFront) {
        detector.setEnabled(bringToFront);
    }

    float snap(float rotation) {
        float nearest = Math.round(rotation / 90f) * 90f;
        return angleSnap && Math.abs(rotation - nearest) <= snapTolerance ? nearest : rotation;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        detector.onTouchEvent(view, inParent);
        inParent.recycle();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                resync = false;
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
