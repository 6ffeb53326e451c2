/*
 * Records path-building calls as a list of segment objects, which the parcel writes and reads as
 * one typed list, and toPath replays them in order on a new Path. equals and hashCode go by the
 * segment lists, so two wrappers are equal when their segments are.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Path} kept as its list of segments, so that it can be parcelled and rebuilt.
 */
public class PathWrapper implements Parcelable {

    public static final Creator<PathWrapper> CREATOR = new Creator<PathWrapper>() {
        @Override
        public PathWrapper createFromParcel(Parcel in) {
            return new PathWrapper(in);
        }

        @Override
        public PathWrapper[] newArray(int size) {
            return new PathWrapper[size];
        }
    };

    private final List<PathSegment> segments = new ArrayList<PathSegment>();

    public PathWrapper() {
    }

    protected PathWrapper(Parcel in) {
        // Must read exactly what writeToParcel wrote, in the same order.
        in.readTypedList(segments, PathSegment.CREATOR);
    }

    /**
     * Drops every recorded call, so a later toPath starts from an empty path.
     */
    public void reset() {
        segments.clear();
    }

    public void moveTo(float x, float y) {
        segments.add(new MoveSegment(x, y));
    }

    public void lineTo(float x, float y) {
        segments.add(new LineSegment(x, y));
    }

    public void quadTo(float controlX, float controlY, float endX, float endY) {
        segments.add(new QuadSegment(controlX, controlY, endX, endY));
    }

    public Path toPath() {
        Path path = new Path();
        // Segments apply in the order they were recorded, so a transform segment acts only on
        // points added before it.
        for (PathSegment segment : segments) {
            segment.applyTo(path);
        }
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(segments);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof PathWrapper && segments.equals(((PathWrapper) o).segments));
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }
}
