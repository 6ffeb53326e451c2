/*
 * Records a move step that starts a new contour at a point, with a nullable relative flag choosing
 * moveTo or rMoveTo. The float constructor gives an absolute move with a null flag. The parcel
 * constructor reads x, y and the boxed flag in writeFields order.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

class MoveSegment extends PathSegment {

    private final float x;

    private final float y;

    private final Boolean relative;

    public MoveSegment(float x, float y) {
        super(null);
        this.x = x;
        this.y = y;
        relative = null;
    }

    public MoveSegment(Parcel in) {
        super(in);
        x = in.readFloat();
        y = in.readFloat();
        relative = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 13;
    }

    @Override
    void applyTo(Path path) {
        // A true relative selects rMoveTo. Example: from (10, 10), (5, 0) moves to (15, 10).
        if (Boolean.TRUE.equals(relative)) {
            path.rMoveTo(x, y);
        } else {
            path.moveTo(x, y);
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
        if (!(o instanceof MoveSegment)) return false;
        MoveSegment that = (MoveSegment) o;
        boolean relativeEqual = (relative == null && that.relative == null) || (relative != null && relative.equals(that.relative));
        if (!relativeEqual || x != that.x || y != that.y)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is seeded with 63 rather than LineSegment's 23, so a move and a line to the
        // same point usually hash apart; equals already separates them by class.
        int result = 63;
        result = 31 * result + (relative != null && relative ? 0 : 1);
        result = 31 * result + Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        return result;
    }
}
