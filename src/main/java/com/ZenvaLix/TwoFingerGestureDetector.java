package com.ZenvaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks two pointers by id and reports gesture begin, update and end to the listener. Pointer ids
 * stay the same across events but indices can shift, so every lookup goes through
 * findPointerIndex.
 */
public class TwoFingerGestureDetector {
    /**
     * A move is reported only when the current summed pressure divided by the reference summed
     * pressure is above this. For example, 1.0 now against 1.5 before gives about 0.667, which is
     * not above 0.67, so that move is skipped.
     */
    private static final float FOCUS_CURSOR_RATIO_THRESHOLD = 0.67f;
    public boolean enabled = true;
    private boolean ignoreTouch;
    private int pointerId1;
    private int pointerId2;
    /**
     * Decides which id of the old pair is kept as pointerId1 when a third finger lands during a
     * gesture.
     */
    private boolean firstPointerPrimary;
    private MotionEvent currentEvent;
    /**
     * This is the reference event for all deltas. It is replaced only when an update is accepted,
     * so deltas build up until the listener handles one. Both stored events are copies from obtain
     * and are recycled before being replaced or dropped.
     */
    private MotionEvent previousEvent;
    private boolean inProgress;
    private final GestureListener listener;

    // Relative to the view's top left corner
    private float focusX;
    private float focusY;
    /**
     * Time from the reference event to the current event, in milliseconds.
     */
    private long timeDelta;

    private float currVectorX, currVectorY;
    private float prevVectorY, prevVectorX;
    private float currentSpan;
    private float previousSpan;
    private float spanRatio;
    private PointVector focusDelta;

    private float currPressure;
    private float prevPressure;

    public TwoFingerGestureDetector(GestureListener listener) {
        this.listener = listener;
        focusDelta = new PointVector();
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Returns false only while touches are being ignored and consumes every other event.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // The enabled flag gates only this reset and raise. The tracking below runs either way.
        if (action == MotionEvent.ACTION_DOWN && enabled) {
            reset();
            view.bringToFront();
            // The parent is asked to lay out again so the raised view is redrawn on top.
            view.getParent().requestLayout();
        }

        // Ignore touch events if we are ignoring touch event.
        if (ignoreTouch)
            return false;

        if (!inProgress) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pointerId1 = event.getPointerId(0);
                    firstPointerPrimary = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (previousEvent != null)
                        previousEvent.recycle();
                    // The event where the second finger lands becomes the reference for the first
                    // update.
                    previousEvent = MotionEvent.obtain(event);
                    timeDelta = 0;

                    int index1 = event.getActionIndex();
                    // This is the first finger's index in this event. It is negative if that id is
                    // no longer down.
                    int index2 = event.findPointerIndex(pointerId1);
                    pointerId2 = event.getPointerId(index1);

                    // If the primary pointer is missing or is the new pointer,
                    // take the first other pointer as the primary one.
                    if (index2 < 0 || index2 == index1) {
                        // This picks the lowest index that is not the new pointer. With exactly
                        // two fingers down, that is always the other finger.
                        int newIndex = findNewPointerIndex(event, pointerId2, -1);
                        pointerId1 = event.getPointerId(newIndex);
                    }
                    firstPointerPrimary = false;

                    // updateState reads previousEvent without a null check, so previousEvent must
                    // be set first.
                    updateState(view, event);
                    // If the listener returns false, inProgress stays false and the next
                    // ACTION_POINTER_DOWN tries to start again.
                    inProgress = listener.onGestureBegin(view, this);
                    break;

                case MotionEvent.ACTION_UP:
                    // Last pointer up, reset
                    reset();
                    break;
            }
        } else {
            // Gesture started
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    updateState(view, event);
                    // If the previous pressure is zero, the division gives Infinity, which passes,
                    // or NaN (0/0), which fails.
                    if (currPressure / prevPressure > FOCUS_CURSOR_RATIO_THRESHOLD) {
                        // On false, the reference is kept, so the next move is measured from the
                        // same older event.
                        if (listener.onGestureUpdate(view, this)) {
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // A third finger ends the current gesture and starts a new one from a kept
                    // finger and the new finger.
                    listener.onGestureEnd(view, this);
                    int oldPtrId1 = pointerId1;
                    int oldPtrId2 = pointerId2;
                    // reset clears both ids, so they are saved first.
                    reset();
                    previousEvent = MotionEvent.obtain(event);
                    pointerId1 = firstPointerPrimary ? oldPtrId1 : oldPtrId2;
                    pointerId2 = event.getPointerId(event.getActionIndex());
                    firstPointerPrimary = false;
                    int index2 = event.findPointerIndex(pointerId1);
                    // If the kept id is gone or equals the new id, the first other pointer is used
                    // instead, as on first start.
                    if (index2 < 0 || pointerId1 == pointerId2) {
                        int newIndex = findNewPointerIndex(event, pointerId2, -1);
                        pointerId1 = event.getPointerId(newIndex);
                    }
                    updateState(view, event);
                    inProgress = listener.onGestureBegin(view, this);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    int pointerCount = event.getPointerCount();
                    int actionIndex = event.getActionIndex();
                    int pointerId = event.getPointerId(actionIndex);

                    // We use two fingers, reset if not two.
                    boolean resetState = pointerCount <= 2;

                    if (!resetState) {
                        // Set the other pointer as the primary pointer.
                        if (pointerId == pointerId1) {
                            // Replaces the lifting first finger with the lowest remaining index
                            // that is neither the lift nor pointerId2.
                            int newIndex = findNewPointerIndex(event, pointerId2, actionIndex);

                            if (newIndex >= 0) {
                                listener.onGestureEnd(view, this);

                                pointerId1 = event.getPointerId(newIndex);
                                firstPointerPrimary = true;

                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);

                                updateState(view, event);
                                inProgress = listener.onGestureBegin(view, this);
                            } else {
                                resetState = true;
                            }
                        } else if (pointerId == pointerId2) {
                            int newIndex = findNewPointerIndex(event, pointerId1, actionIndex);

                            if (newIndex >= 0) {
                                listener.onGestureEnd(view, this);

                                pointerId2 = event.getPointerId(newIndex);
                                firstPointerPrimary = false;

                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);

                                updateState(view, event);
                                inProgress = listener.onGestureBegin(view, this);
                            } else {
                                resetState = true;
                            }
                        }

                        // Every branch ends by re-basing reference and current on this event. The
                        // lifting pointer is still present here, so both ids resolve.
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                        updateState(view, event);
                    }

                    if (resetState) {
                        // The lifting pointer is still listed in ACTION_POINTER_UP, so updateState
                        // can still find both ids.
                        updateState(view, event);

                        // Prepare the new cursor focus when
                        // the other pointer is primary
                        int primaryPointerId = pointerId == pointerId1 ? pointerId2 : pointerId1;
                        int primaryPointerIndex = event.findPointerIndex(primaryPointerId);
                        // The focus is moved onto the finger that stays down, so onGestureEnd sees
                        // that position. reset does not clear the focus.
                        focusX = event.getX(primaryPointerIndex);
                        focusY = event.getY(primaryPointerIndex);

                        listener.onGestureEnd(view, this);
                        reset();

                        // Set the other pointer as the primary pointer.
                        pointerId1 = primaryPointerId;
                        firstPointerPrimary = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    reset();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancel still reports the end, so the listener can close the gesture.
                    listener.onGestureEnd(view, this);
                    reset();
                    break;
            }
        }

        // Don't pass event down to further views.
        return true;
    }

    /**
     * Returns the lowest index that is neither excludeIndex nor the index of id ptrId1, or -1 if
     * there is none. For example, with 3 pointers, excludeIndex 0 and ptrId1 at index 1, it
     * returns 2.
     */
    private int findNewPointerIndex(MotionEvent event, int ptrId1, int excludeIndex) {
        int newIndex = -1;

        int pointerCount = event.getPointerCount();
        int index2 = event.findPointerIndex(ptrId1);

        for (int i = 0; i < pointerCount; i++) {
            if (i != excludeIndex && i != index2) {
                newIndex = i;
                break;
            }
        }
        return newIndex;
    }

    private void updateState(View view, MotionEvent event) {
        if (currentEvent != null)
            currentEvent.recycle();
        currentEvent = MotionEvent.obtain(event);

        // -1 marks the lazy span caches as not yet computed. A real span is never negative, so it
        // cannot collide with this mark.
        currentSpan = -1;
        previousSpan = -1;
        spanRatio = -1;
        focusDelta.set(0, 0);

        final MotionEvent prev = previousEvent;

        final int pos1 = prev.findPointerIndex(pointerId1);
        final int pos2 = prev.findPointerIndex(pointerId2);
        int npos1 = event.findPointerIndex(pointerId1);
        int npos2 = event.findPointerIndex(pointerId2);

        // If either id is missing in either event, touches are ignored until the next reset, and
        // onTouchEvent returns false meanwhile.
        if (pos1 < 0 || pos2 < 0 || npos1 < 0 || npos2 < 0) {
            // Gesture ended
            ignoreTouch = true;
            if (inProgress)
                listener.onGestureEnd(view, this);
            return;
        }

        final float px1 = prev.getX(pos1);
        final float py1 = prev.getY(pos1);
        final float px2 = prev.getX(pos2);
        final float py2 = prev.getY(pos2);

        final float nx1 = event.getX(npos1);
        final float ny1 = event.getY(npos1);
        final float nx2 = event.getX(npos2);
        final float ny2 = event.getY(npos2);

        // This is the midpoint of the two fingers. For example, x values of 100 and 300 give 200.
        float focusX = ((nx2 - nx1) * .5f) + nx1;
        float focusY = ((ny2 - ny1) * .5f) + ny1;
        // This is the vector from the first finger to the second, not the movement of the focus.
        this.focusDelta.set(nx2 - nx1, ny2 - ny1);

        this.prevVectorX = px2 - px1;
        this.prevVectorY = py2 - py1;
        this.currVectorX = nx2 - nx1;
        this.currVectorY = ny2 - ny1;

        this.focusX = focusX;
        this.focusY = focusY;

        timeDelta = (event.getEventTime() - prev.getEventTime());
        // The pressures of both fingers are summed and compared against
        // FOCUS_CURSOR_RATIO_THRESHOLD.
        currPressure = event.getPressure(npos1) + event.getPressure(npos2);
        prevPressure = prev.getPressure(pos1) + prev.getPressure(pos2);
    }

    /**
     * Recycles both stored events and clears ids and flags. Focus, deltas and firstPointerPrimary
     * are kept.
     */
    private void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
        pointerId1 = -1;
        pointerId2 = -1;
        ignoreTouch = false;
    }

    /**
     * @return Whether a scale gesture is in progress or not.
     */
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Get the X coordinate of the current gesture's focal point.
     * If a gesture is in progress, the focal point is between
     * each of the pointers forming the gesture.
     *
     * @return X in relation to the view's left edge
     */
    public float getFocusX() {
        return focusX;
    }

    /**
     * Get the Y coordinate of the current gesture's focal point.
     * If a gesture is in progress, the focal point is between
     * each of the pointers forming the gesture.
     *
     * @return Y in relation to the view's top edge
     */
    public float getFocusY() {
        return focusY;
    }

    /**
     * Return the distance between the two pointers forming the
     * gesture in progress.
     *
     * @return Distance between pointers in pixels.
     */
    public float getCurrentSpan() {
        if (currentSpan == -1) {
            final float cvx = currVectorX;
            final float cvy = currVectorY;
            // Computed once per update. For example, a vector of (3, 4) gives a span of 5.
            currentSpan = (float) Math.sqrt(cvx * cvx + cvy * cvy);
        }
        return currentSpan;
    }

    /**
     * @return The vector from the first to the second pointer of the latest update
     */
    public PointVector getFocusDelta() {
        // The same mutable instance is returned every time and is overwritten by the next update,
        // so copy it to keep it.
        return focusDelta;
    }

    /**
     * Return the distance between the two pointers forming the
     * gesture in the previous reference event.
     *
     * @return Previous distance between pointers in pixels.
     */
    public float getPreviousSpan() {
        if (previousSpan == -1) {
            final float pvx = prevVectorX;
            final float pvy = prevVectorY;
            previousSpan = (float) Math.sqrt(pvx * pvx + pvy * pvy);
        }
        return previousSpan;
    }

    /**
     * Return the scaling factor from the previous scale event to the current
     * event. This value is defined as
     * ({@link #getCurrentSpan()} / {@link #getPreviousSpan()}).
     *
     * @return The current scaling factor.
     */
    public float getSpanRatio() {
        if (spanRatio == -1)
            spanRatio = getCurrentSpan() / getPreviousSpan();
        return spanRatio;
    }

    /**
     * The listener for receiving notifications when gestures occur.
     * <p/>
     * A gesture is a motion event that changes the relative position of two
     * fingers occurs.
     */
    public interface GestureListener {

        /**
         * Responds to scaling events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @param view     The view being modified
         * @param detector an instance of the gesture detector
         *                 that reported the event.
         * @return Whether or not the detector should consider this event
         * as handled.
         */
        boolean onGestureUpdate(View view, TwoFingerGestureDetector detector);

        /**
         * Responds to the beginning of a gesture. The detector exposes its
         * focal point, size, etc. to inspect the gesture.
         *
         * @param view     The view being modified
         * @param detector an instance of the gesture detector
         *                 that reported the event.
         * @return {@code true} if the gesture should continue,
         * {@code false} otherwise.
         */
        boolean onGestureBegin(View view, TwoFingerGestureDetector detector);

        /**
         * Responds to the end of a gesture. The detector exposes its
         * final focal point, size, etc. to inspect the gesture.
         *
         * @param view     The view being modified
         * @param detector The gesture detector that is ending.
         */
        void onGestureEnd(View view, TwoFingerGestureDetector detector);
    }

    /**
     * A convenience class to simplify creating custom gesture listeners.
     */
    public static class SimpleGestureListener implements GestureListener {
        @Override
        public boolean onGestureUpdate(View view, TwoFingerGestureDetector detector) {
            // Returning false keeps the reference event, so deltas keep building up.
            return false;
        }

        @Override
        public boolean onGestureBegin(View view, TwoFingerGestureDetector detector) {
            // Returning true lets every gesture start.
            return true;
        }

        @Override
        public void onGestureEnd(View view, TwoFingerGestureDetector detector) {
            // Intentionally empty
        }
    }
}
