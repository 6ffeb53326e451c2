/*
 * Records a quadratic Bézier step with one control point, an end point and a nullable relative
 * flag. The float constructor builds an absolute curve with a null flag. The parcel constructor
 * reads four floats and the boxed flag in writeFields order, after the type id. applyTo replays
 * the step with quadTo or rQuadTo.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

class QuadSegment extends PathSegment {

    private final float controlX;

    private final float controlY;

    private final float endX;

    private final float endY;

    private final Boolean relative;

    public QuadSegment(float controlX, float controlY, float endX, float endY) {
        super(null);
        this.controlX = controlX;
        this.controlY = controlY;
        this.endX = endX;
        this.endY = endY;
        relative = null;
    }

    public QuadSegment(Parcel in) {
        super(in);
        controlX = in.readFloat();
        controlY = in.readFloat();
        endX = in.readFloat();
        endY = in.readFloat();
        // readValue yields null when writeValue was given null, so segments built by the float
        // constructor round-trip with a null flag.
        relative = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 15;
    }

    @Override
    void applyTo(Path path) {
        // A true relative selects rQuadTo, so control and end are offsets from the current point.
        // Null and false give absolute quadTo.
        if (Boolean.TRUE.equals(relative)) {
            path.rQuadTo(controlX, controlY, endX, endY);
        } else {
            path.quadTo(controlX, controlY, endX, endY);
        }
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(controlX);
        dest.writeFloat(controlY);
        dest.writeFloat(endX);
        dest.writeFloat(endY);
        dest.writeValue(relative);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuadSegment)) return false;
        QuadSegment that = (QuadSegment) o;
        boolean relativeEqual = (relative == null && that.relative == null) || (relative != null && relative.equals(that.relative));
        // Example: an absolute curve built by the float constructor and one read back with the
        // flag false are unequal, since only two nulls or two equal Booleans match.
        if (!relativeEqual || controlX != that.controlX || controlY != that.controlY || endX != that.endX || endY != that.endY)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts at 21; for each term it multiplies by 31 and adds. A true flag adds 0
        // and null or false adds 1, followed by the raw bits of the four coordinates.
        int result = 21;
        result = 31 * result + (relative != null && relative ? 0 : 1);
        result = 31 * result + Float.floatToIntBits(controlX);
        result = 31 * result + Float.floatToIntBits(controlY);
        result = 31 * result + Float.floatToIntBits(endX);
        result = 31 * result + Float.floatToIntBits(endY);
        return result;
    }
}
