/*
 * Records a rounded-rectangle step with one corner radius pair shared by all four corners,
 * appended as a closed contour. The parcel carries the bounds, the direction ordinal, then radiusX
 * and radiusY, and they are read back in that order.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class RoundRectSegment extends PathSegment {

    private final RectF bounds;

    private final Path.Direction direction;

    private final float radiusX;

    private final float radiusY;

    public RoundRectSegment(Parcel in) {
        super(in);
        bounds = in.readParcelable(RectF.class.getClassLoader());
        direction = Path.Direction.values()[in.readInt()];
        radiusX = in.readFloat();
        radiusY = in.readFloat();
    }

    @Override
    protected int getType() {
        return 8;
    }

    @Override
    void applyTo(Path path) {
        // Unequal radiusX and radiusY give elliptical corners; for example, 10 and 5 round each
        // corner 10 units across and 5 units down.
        path.addRoundRect(bounds, radiusX, radiusY, direction);
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeParcelable(bounds, 0);
        dest.writeInt(direction.ordinal());
        dest.writeFloat(radiusX);
        dest.writeFloat(radiusY);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoundRectSegment)) return false;
        RoundRectSegment that = (RoundRectSegment) o;
        // Example: segments with the same bounds and radii but opposite directions are unequal,
        // since the winding direction is part of the step.
        return !(!bounds.equals(that.bounds) || radiusX != that.radiusX || radiusY != that.radiusY || direction != that.direction);
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = 31 * result + direction.hashCode();
        result = 31 * result + Float.floatToIntBits(radiusX);
        result = 31 * result + Float.floatToIntBits(radiusY);
        result = 31 * result + bounds.hashCode();
        return result;
    }
}
