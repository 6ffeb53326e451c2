/*
 * Checks the crop tool in the editor that EditorTest.openEditor opens on its 120x80 picture. open
 * chooses the tool from the toolbar and keeps the CropImgView found under the image id. tap and
 * drag act on buttons and on that view, and ok confirms and returns the bitmap the editor then
 * shows. Each tap and drag idles the main looper so that posted work runs before the next step.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.PixeristFX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The crop tool on the test's picture (120x80, red left half, grey right half). */
@RunWith(RobolectricTestRunner.class)
public class CropToolTest {

    PixeristMain editor;
    CropImgView view;

    void open() throws Exception {
        editor = EditorTest.openEditor();
        EditorTest.tapMenu(editor, R.id.ferramenta_cortar);
        shadowOf(Looper.getMainLooper()).idle();
        view = editor.findViewById(R.id.image);
    }

    void tap(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag on the crop view, in screen pixels. */
    void drag(float x, float y, float dx, float dy) {
        // Down, one move by (dx,dy), then up, at event times 0, 10 and 20.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap ok() {
        EditorTest.tapMenu(editor, R.id.ok);
        return EditorTest.shown(editor);
    }

    @Test
    public void aspectAndMovedBoxGiveTheCroppedPhoto() throws Exception {
        open();
        tap(R.id.aspect_16_9);
        // the 16:9 box is 64x36 in the middle; drag it right as far as it goes
        Rect box = view.boxes.get(0).screenRect;
        // Starting at the box centre and moving one full box width asks for more room than is
        // left, so the box stops at the right edge and the crop starts at x 56 of the picture.
        // Columns 0 to 3 of the result come from the red half, so pixel 1 is red and pixel 10 is
        // grey.
        drag(box.centerX(), box.centerY(), box.width(), 0);
        Bitmap photo = ok();
        assertEquals(64, photo.getWidth());
        assertEquals(36, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(1, 18));
        assertEquals(EditorTest.GREY, photo.getPixel(10, 18));
        assertEquals(EditorTest.GREY, photo.getPixel(63, 18));
        assertEquals(View.VISIBLE, editor.imageView.getVisibility());
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        open();
        tap(R.id.rotateRight);
        // Full aspect keeps the whole turned picture, 80 wide and 120 high.
        tap(R.id.aspect_full);
        Bitmap photo = ok();
        assertEquals(80, photo.getWidth());
        // a quarter turn right puts the red half on top
        assertEquals(Color.RED, photo.getPixel(40, 10));
        assertEquals(EditorTest.GREY, photo.getPixel(40, 110));
    }

    @Test
    public void dragOutsideTheBoxMovesNothing() throws Exception {
        open();
        tap(R.id.aspect_1_1);
        // Copied so that the comparison uses the values from before the drag.
        Rect before = new Rect(view.boxes.get(0).getCropRect());
        // (2,2) lies near the view's corner, outside the centred square box.
        drag(2, 2, 30, 30);
        assertEquals(before, view.boxes.get(0).getCropRect());
    }
}
