/*
 * Records an arcTo step, which joins an arc onto the current contour, with a forceMoveTo flag kept
 * as a nullable Boolean. A null flag calls the three-argument arcTo, so the two cases reach
 * different Path overloads. All fields, including the flag written through writeValue, come back
 * in the order writeFields writes them.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class ArcToSegment extends PathSegment {

    private final RectF bounds;

    private final float startAngle;

    private final float sweepAngle;

    private final Boolean forceMoveTo;

    public ArcToSegment(Parcel in) {
        super(in);
        bounds = in.readParcelable(RectF.class.getClassLoader());
        startAngle = in.readFloat();
        sweepAngle = in.readFloat();
        forceMoveTo = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 9;
    }

    @Override
    void applyTo(Path path) {
        // A true forceMoveTo starts a new contour at the arc's start instead of drawing a line to
        // it from the current point.
        if (forceMoveTo != null) {
            path.arcTo(bounds, startAngle, sweepAngle, forceMoveTo);
        } else {
            path.arcTo(bounds, startAngle, sweepAngle);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArcToSegment)) return false;
        ArcToSegment that = (ArcToSegment) o;
        boolean forceMoveToEqual = (forceMoveTo == null && that.forceMoveTo == null) || (forceMoveTo != null && forceMoveTo.equals(that.forceMoveTo));
        if (!forceMoveToEqual || !bounds.equals(that.bounds) || startAngle != that.startAngle || sweepAngle != that.sweepAngle)
            return false;
        return true;
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeParcelable(bounds, 0);
        dest.writeFloat(startAngle);
        dest.writeFloat(sweepAngle);
        dest.writeValue(forceMoveTo);
    }

    @Override
    public int hashCode() {
        int result = 23;
        // The flag adds 0 only when it is true; null and false both add 1 before the angles and
        // bounds are mixed in.
        result = 31 * result + (forceMoveTo != null && forceMoveTo ? 0 : 1);
        result = 31 * result + Float.floatToIntBits(startAngle);
        result = 31 * result + Float.floatToIntBits(sweepAngle);
        result = 31 * result + bounds.hashCode();
        return result;
    }
}
