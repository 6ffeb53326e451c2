/*
 * Base type for recorded path steps that can be parcelled and replayed onto an
 * android.graphics.Path. writeToParcel always writes the subclass's type id first and then its
 * fields. The creator reads that id and dispatches to the matching subclass constructor, which
 * reads the rest. Each subclass must keep its getType value, its createSegment case and the read
 * order of its parcel constructor in step with writeFields.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable step of a {@link Path}, recreated from its type id.
 */
abstract class PathSegment implements Parcelable {

    public static final Creator<PathSegment> CREATOR = new Creator<PathSegment>() {
        @Override
        public PathSegment createFromParcel(Parcel in) {
            return createSegment(in.readInt(), in);
        }

        @Override
        public PathSegment[] newArray(int size) {
            return new PathSegment[size];
        }
    };

    protected abstract int getType();

    /**
     * The parcel is accepted but not read here; the creator has already taken the type id, so
     * subclass reads start at their first field.
     */
    protected PathSegment(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getType());
        writeFields(dest);
    }

    // The type ids match getType() of each subclass.
    private static PathSegment createSegment(int type, Parcel source) {
        switch (type) {
            case 2:
                return new ArcSegment(source);
            case 3:
                return new CircleSegment(source);
            case 4:
                return new OvalSegment(source);
            case 5:
                return new AddPathSegment(source);
            case 6:
                return new RectSegment(source);
            case 7:
                return new RoundRectRadiiSegment(source);
            case 8:
                return new RoundRectSegment(source);
            case 9:
                return new ArcToSegment(source);
            case 10:
                return new CloseSegment(source);
            case 11:
                return new CubicSegment(source);
            case 12:
                return new LineSegment(source);
            case 13:
                return new MoveSegment(source);
            case 14:
                return new OffsetSegment(source);
            case 15:
                return new QuadSegment(source);
            case 16:
                return new SetLastPointSegment(source);
            case 17:
                return new TransformSegment(source);
            default:
                // An unknown id yields null, and no fields are read from the parcel.
                return null;
        }
    }

    abstract void writeFields(Parcel dest);

    abstract void applyTo(Path path);
}
