/*
 * Records a translation of the whole path built so far by dx, dy, rather than adding geometry.
 * Because Path.offset shifts every earlier point, the order in which segments are applied matters:
 * an offset of (5, 0) applied after a line to (10, 0) leaves that line ending at (15, 0).
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

class OffsetSegment extends PathSegment {

    private final float dx;

    private final float dy;

    public OffsetSegment(Parcel in) {
        super(in);
        dx = in.readFloat();
        dy = in.readFloat();
    }

    @Override
    protected int getType() {
        return 14;
    }

    @Override
    void applyTo(Path path) {
        path.offset(dx, dy);
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(dx);
        dest.writeFloat(dy);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OffsetSegment)) return false;
        OffsetSegment that = (OffsetSegment) o;
        return !(dx != that.dx || dy != that.dy);
    }

    @Override
    public int hashCode() {
        int result = 24;
        result = 31 * result + Float.floatToIntBits(dx);
        result = 31 * result + Float.floatToIntBits(dy);
        return result;
    }
}
