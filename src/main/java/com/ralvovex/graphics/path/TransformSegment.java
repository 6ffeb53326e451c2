/*
 * Replays Path.transform with a matrix carried as parcelable MatrixData, so it moves only the
 * points the path holds when this segment applies, not ones added later.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

/**
 * Transforms every point already in the path by a matrix.
 */
class TransformSegment extends PathSegment {

    private final MatrixData matrix;

    public TransformSegment(Parcel in) {
        super(in);
        matrix = in.readParcelable(MatrixData.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 17;
    }

    @Override
    void applyTo(Path path) {
        path.transform(matrix.toMatrix());
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeParcelable(matrix, 0);
    }
}
