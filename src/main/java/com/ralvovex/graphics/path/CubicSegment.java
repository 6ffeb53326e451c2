/*
 * Records a cubic Bézier step: two control points, an end point and a nullable relative flag. The
 * parcel constructor reads the six floats and the boxed flag in exactly the order writeFields
 * writes them, after PathSegment's creator has taken the type id. applyTo feeds these values to
 * cubicTo or rCubicTo on the path being rebuilt. equals treats null and false as different flags,
 * while hashCode gives both the same contribution.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

class CubicSegment extends PathSegment {

    private final float controlPoint1X;

    private final float controlPoint1Y;

    private final float controlPoint2X;

    private final float controlPoint2Y;

    private final float endX;

    private final float endY;

    private final Boolean relative;

    public CubicSegment(Parcel in) {
        super(in);
        controlPoint1X = in.readFloat();
        controlPoint1Y = in.readFloat();
        controlPoint2X = in.readFloat();
        controlPoint2Y = in.readFloat();
        endX = in.readFloat();
        endY = in.readFloat();
        // readValue returns the boxed Boolean or null, matching writeValue; a null flag still
        // draws in absolute coordinates in applyTo.
        relative = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 11;
    }

    @Override
    void applyTo(Path path) {
        // A true relative selects rCubicTo, so all six coordinates are offsets from the current
        // point. Null and false give absolute cubicTo.
        if (Boolean.TRUE.equals(relative)) {
            path.rCubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, endX, endY);
        } else {
            path.cubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, endX, endY);
        }
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(controlPoint1X);
        dest.writeFloat(controlPoint1Y);
        dest.writeFloat(controlPoint2X);
        dest.writeFloat(controlPoint2Y);
        dest.writeFloat(endX);
        dest.writeFloat(endY);
        dest.writeValue(relative);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CubicSegment)) return false;
        CubicSegment that = (CubicSegment) o;
        boolean relativeEqual = (relative == null && that.relative == null) || (relative != null && relative.equals(that.relative));
        // Each coordinate is compared with primitive !=, so a NaN coordinate makes two distinct
        // segments unequal.
        if (!relativeEqual || controlPoint1X != that.controlPoint1X || controlPoint1Y != that.controlPoint1Y || controlPoint2X != that.controlPoint2X || controlPoint2Y != that.controlPoint2Y || endX != that.endX || endY != that.endY)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 23;
        // True adds 0 and null or false adds 1; then the raw bits of each of the six coordinates
        // are mixed in, multiplying by 31 at each step.
        result = 31 * result + (relative != null && relative ? 0 : 1);
        result = 31 * result + Float.floatToIntBits(controlPoint1X);
        result = 31 * result + Float.floatToIntBits(controlPoint1Y);
        result = 31 * result + Float.floatToIntBits(controlPoint2X);
        result = 31 * result + Float.floatToIntBits(controlPoint2Y);
        result = 31 * result + Float.floatToIntBits(endX);
        result = 31 * result + Float.floatToIntBits(endY);
        return result;
    }
}
