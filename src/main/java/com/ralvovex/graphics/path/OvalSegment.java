/*
 * Records an addOval step: an oval inscribed in a bounding rectangle, appended as a closed contour
 * in the given winding direction. The bounds cross the parcel as a RectF parcelable and the
 * direction as its ordinal, both read back in writeFields order.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class OvalSegment extends PathSegment {

    private final RectF bounds;

    private final Path.Direction direction;

    public OvalSegment(Parcel in) {
        super(in);
        bounds = in.readParcelable(RectF.class.getClassLoader());
        // The ordinal maps back through values(), so the constant order of Path.Direction must
        // agree on both ends of the parcel.
        direction = Path.Direction.values()[in.readInt()];
    }

    @Override
    protected int getType() {
        return 4;
    }

    @Override
    void applyTo(Path path) {
        path.addOval(bounds, direction);
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeParcelable(bounds, 0);
        dest.writeInt(direction.ordinal());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OvalSegment)) return false;
        OvalSegment that = (OvalSegment) o;
        return !(!bounds.equals(that.bounds) || direction != that.direction);
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = 31 * result + direction.hashCode();
        result = 31 * result + bounds.hashCode();
        return result;
    }
}
