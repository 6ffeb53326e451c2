/*
 * Records a rounded-rectangle step with a separate radius for each corner, appended to a path as a
 * closed contour. The bounds, the direction ordinal and the radii array are read back in
 * writeFields order. Equality compares the radii element by element.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import java.util.Arrays;

class RoundRectRadiiSegment extends PathSegment {

    private final RectF bounds;

    private final Path.Direction direction;

    private float[] cornerRadii;

    public RoundRectRadiiSegment(Parcel in) {
        super(in);
        bounds = in.readParcelable(RectF.class.getClassLoader());
        direction = Path.Direction.values()[in.readInt()];
        // createFloatArray allocates an array of whatever length was written. addRoundRect reads
        // the radii as eight values in x/y pairs, starting at the top-left corner and going
        // clockwise.
        cornerRadii = in.createFloatArray();
    }

    @Override
    protected int getType() {
        return 7;
    }

    @Override
    void applyTo(Path path) {
        path.addRoundRect(bounds, cornerRadii, direction);
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeParcelable(bounds, 0);
        dest.writeInt(direction.ordinal());
        dest.writeFloatArray(cornerRadii);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoundRectRadiiSegment)) return false;
        RoundRectRadiiSegment that = (RoundRectRadiiSegment) o;
        return !(!bounds.equals(that.bounds) || !Arrays.equals(cornerRadii, that.cornerRadii) || direction != that.direction);
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = 31 * result + direction.hashCode();
        result = 31 * result + Arrays.hashCode(cornerRadii);
        result = 31 * result + bounds.hashCode();
        return result;
    }
}
