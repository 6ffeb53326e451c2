/*
 * Records a close step, which has no fields. Its parcel form is only the type id, any two
 * instances are equal, and all share one fixed hash.
 */
package com.ralvovex.graphics.path;

import android.graphics.Path;
import android.os.Parcel;

class CloseSegment extends PathSegment {

    public CloseSegment(Parcel in) {
        super(in);
    }

    public CloseSegment() {
        super(null);
    }

    @Override
    protected int getType() {
        return 10;
    }

    @Override
    void writeFields(Parcel dest) {

    }

    @Override
    void applyTo(Path path) {
        path.close();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CloseSegment;
    }

    @Override
    public int hashCode() {
        return 17 * 52;
    }
}
