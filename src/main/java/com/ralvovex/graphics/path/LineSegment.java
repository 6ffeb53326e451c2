/*
 * Records a line step to a point, with a nullable relative flag choosing between lineTo and
 * rLineTo. The float constructor builds an absolute line with a null flag directly in code. The
 * parcel constructor reads x, y and the boxed flag in writeFields order.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

class LineSegment extends PathSegment {

    private final float x;

    private final float y;

    private final Boolean relative;

    public LineSegment(float x, float y) {
        // PathSegment's constructor ignores its Parcel argument, so null is passed when building
        // from coordinates.
        super(null);
        this.x = x;
        this.y = y;
        relative = null;
    }

    public LineSegment(Parcel in) {
        super(in);
        x = in.readFloat();
        y = in.readFloat();
        relative = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 12;
    }

    @Override
    void applyTo(Path path) {
        // A true relative selects rLineTo. Example: from (10, 10), (5, 0) ends at (15, 10).
        if (Boolean.TRUE.equals(relative)) {
            path.rLineTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeValue(relative);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LineSegment)) return false;
        LineSegment that = (LineSegment) o;
        boolean relativeEqual = (relative == null && that.relative == null) || (relative != null && relative.equals(that.relative));
        if (!relativeEqual || x != that.x || y != that.y)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 23;
        // The flag term is 0 for true and 1 for null or false. Example: an absolute line to (0, 0)
        // hashes to 31*(31*(31*23+1)+0)+0 = 686154.
        result = 31 * result + (relative != null && relative ? 0 : 1);
        result = 31 * result + Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        return result;
    }
}
