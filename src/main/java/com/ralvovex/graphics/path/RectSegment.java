/*
 * Records an addRect step: a rectangle appended as a closed contour in a given winding direction.
 * The RectF is parcelled and the direction is sent as its ordinal. Equality requires both the same
 * direction and equal bounds.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class RectSegment extends PathSegment {

    private final RectF bounds;

    private final Path.Direction direction;

    public RectSegment(Parcel in) {
        super(in);
        bounds = in.readParcelable(RectF.class.getClassLoader());
        // The direction is read after the bounds because writeFields writes it second; swapping
        // the order on either side breaks the parcel.
        direction = Path.Direction.values()[in.readInt()];
    }

    @Override
    protected int getType() {
        return 6;
    }

    @Override
    void applyTo(Path path) {
        path.addRect(bounds, direction);
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeParcelable(bounds, 0);
        dest.writeInt(direction.ordinal());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RectSegment)) return false;
        RectSegment that = (RectSegment) o;
        return !(!direction.equals(that.direction) || !bounds.equals(that.bounds));
    }

    @Override
    public int hashCode() {
        int result = 31;
        result = 31 * result + direction.hashCode();
        result = 31 * result + bounds.hashCode();
        return result;
    }
}
