/*
 * Records an addCircle step: a center, a radius and a winding direction, appended to a path as a
 * closed contour. The direction crosses the parcel as its enum ordinal and is mapped back through
 * Path.Direction.values().
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

class CircleSegment extends PathSegment {

    private final float centerX;

    private final float centerY;

    private final float radius;

    private final Path.Direction direction;

    public CircleSegment(Parcel in) {
        super(in);
        centerX = in.readFloat();
        centerY = in.readFloat();
        radius = in.readFloat();
        // The int must be an ordinal written by writeFields, 0 or 1 for the two Path.Direction
        // constants; any other value throws ArrayIndexOutOfBoundsException.
        direction = Path.Direction.values()[in.readInt()];
    }

    @Override
    protected int getType() {
        return 3;
    }

    @Override
    void applyTo(Path path) {
        path.addCircle(centerX, centerY, radius, direction);
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(centerX);
        dest.writeFloat(centerY);
        dest.writeFloat(radius);
        dest.writeInt(direction.ordinal());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CircleSegment)) return false;
        CircleSegment that = (CircleSegment) o;
        return !(centerX != that.centerX || centerY != that.centerY || radius != that.radius || direction != that.direction);
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = 31 * result + Float.floatToIntBits(centerX);
        result = 31 * result + Float.floatToIntBits(centerY);
        result = 31 * result + Float.floatToIntBits(radius);
        // Enum hashCode is identity-based, so this hash can differ between processes; it only
        // needs to agree within one run.
        result = 31 * result + direction.hashCode();
        return result;
    }
}
