package com.ralvovex.graphics.path;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Path steps read back from a parcel, as the eraser strokes are. */
@RunWith(RobolectricTestRunner.class)
public class PathSegmentTest {

    /** A parcel holding one segment of the given type: its floats, then its relative flag. */
    static PathSegment read(int type, Boolean relative, float... values) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(type);
        for (float v : values) parcel.writeFloat(v);
        parcel.writeValue(relative);
        parcel.setDataPosition(0);
        return PathSegment.CREATOR.createFromParcel(parcel);
    }

    static RectF bounds(PathSegment segment) {
        Path path = new Path();
        path.moveTo(10, 10);
        segment.applyTo(path);
        RectF box = new RectF();
        path.computeBounds(box, true);
        return box;
    }

    @Test
    public void relativeFalseDrawsToAbsolutePoints() {
        assertEquals(new RectF(5, 5, 10, 10), bounds(read(12, false, 5, 5)));
        assertEquals(new RectF(10, 10, 15, 15), bounds(read(12, true, 5, 5)));
        assertEquals(new RectF(0, 0, 10, 10), bounds(read(11, false, 0, 0, 0, 0, 0, 0)));
        assertEquals(new RectF(0, 0, 10, 10), bounds(read(15, false, 0, 0, 0, 0)));
    }
}
