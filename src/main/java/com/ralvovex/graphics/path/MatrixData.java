/*
 * Carries a Matrix across a parcel as its nine float values and rebuilds a new Matrix from them on
 * demand. The creator reads back exactly what writeToParcel writes. Equality and hashing work on
 * the value array, so two holders of the same nine numbers are interchangeable.
 */
package com.ralvovex.graphics.path;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Parcelable holder of the nine values of a {@link Matrix}.
 */
public class MatrixData implements Parcelable, Serializable {

    public static final Parcelable.Creator<MatrixData> CREATOR = new Parcelable.Creator<MatrixData>() {
        @Override
        public MatrixData createFromParcel(Parcel source) {
            return new MatrixData(source);
        }

        @Override
        public MatrixData[] newArray(int size) {
            return new MatrixData[size];
        }
    };

    /**
     * The matrix values data.
     */
    private float[] values;

    public MatrixData(Parcel in) {
        values = new float[9];
        // readFloatArray fills the preallocated array and expects the parcel's stored length to be
        // nine; any other length makes the read fail.
        in.readFloatArray(values);
    }

    public Matrix toMatrix() {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(values);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MatrixData)) return false;

        MatrixData that = (MatrixData) o;

        return Arrays.equals(values, that.values);

    }

    @Override
    public int hashCode() {
        return 4681 + Arrays.hashCode(values);
    }
}
