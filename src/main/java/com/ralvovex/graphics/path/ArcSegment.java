/*
 * Records an addArc step: a bounding oval, a start angle and a sweep, applied to a path as an arc
 * that starts its own new contour. Fields are read in writeFields order, after PathSegment's
 * creator has already taken the type id.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class ArcSegment extends PathSegment {

    private final RectF bounds;

    private final float startAngle;

    private final float sweepAngle;

    public ArcSegment(Parcel in) {
        super(in);
        bounds = in.readParcelable(RectF.class.getClassLoader());
        startAngle = in.readFloat();
        sweepAngle = in.readFloat();
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    void applyTo(Path path) {
        // Angles are in degrees, as Path.addArc expects; a start of 0 with a sweep of 90 draws the
        // quarter from the oval's right-most point clockwise to its bottom-most point.
        path.addArc(bounds, startAngle, sweepAngle);
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeParcelable(bounds, 0);
        dest.writeFloat(startAngle);
        dest.writeFloat(sweepAngle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArcSegment)) return false;
        ArcSegment that = (ArcSegment) o;
        return !(!bounds.equals(that.bounds) || startAngle != that.startAngle || sweepAngle != that.sweepAngle);
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = 31 * result + Float.floatToIntBits(startAngle);
        result = 31 * result + Float.floatToIntBits(sweepAngle);
        result = 31 * result + bounds.hashCode();
        return result;
    }
}
