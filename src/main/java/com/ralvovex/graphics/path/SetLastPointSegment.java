/*
 * Replays Path.setLastPoint with an x and y carried through the parcel after whatever the base
 * class reads and writes.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

/**
 * Moves the last point of the path.
 */
class SetLastPointSegment extends PathSegment {

    private final float x;

    private final float y;

    public SetLastPointSegment(Parcel in) {
        super(in);
        // x is read before y, the order writeFields writes them.
        x = in.readFloat();
        y = in.readFloat();
    }

    @Override
    protected int getType() {
        return 16;
    }

    @Override
    void applyTo(Path path) {
        path.setLastPoint(x, y);
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }
}
