/*
 * Records an add-path step: another path held in a PathWrapper, plus an optional x/y offset.
 * Fields are read from the parcel in the same order writeFields writes them. applyTo appends the
 * wrapped path to the target and shifts it only when both offsets are present. equals and hashCode
 * compare the two boxed offsets, allowing for null, and then the wrapped path.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

class AddPathSegment extends PathSegment {

    private final PathWrapper path;

    private final Float offsetX;

    private final Float offsetY;

    public AddPathSegment(Parcel in) {
        super(in);
        path = in.readParcelable(PathWrapper.class.getClassLoader());
        // The offsets are boxed and passed through writeValue, so a null written by writeFields
        // reads back here as null rather than as 0.
        offsetX = (Float) in.readValue(Float.class.getClassLoader());
        offsetY = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 5;
    }

    @Override
    void applyTo(Path target) {
        // If either offset is null, the shift is dropped entirely, so an offset of (3, null)
        // behaves like no offset at all.
        if (offsetX != null && offsetY != null) {
            target.addPath(path.toPath(), offsetX, offsetY);
        } else {
            target.addPath(path.toPath());
        }
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeParcelable(path, 0);
        dest.writeValue(offsetX);
        dest.writeValue(offsetY);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddPathSegment)) return false;
        AddPathSegment that = (AddPathSegment) o;
        boolean offsetsEqual = (offsetX == null && that.offsetX == null) || (offsetX != null && offsetX.equals(that.offsetX));
        offsetsEqual = offsetsEqual && ((offsetY == null && that.offsetY == null) || (offsetY != null && offsetY.equals(that.offsetY)));
        return !(!offsetsEqual || !path.equals(that.path));
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = 31 * result + (offsetX == null ? 0 : Float.floatToIntBits(offsetX));
        result = 31 * result + (offsetY == null ? 0 : Float.floatToIntBits(offsetY));
        result = 31 * result + path.hashCode();
        return result;
    }
}
