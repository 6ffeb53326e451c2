/*
 * Drives the collage screen end to end under Robolectric. open starts Menu, clicks its collage
 * button, builds Colagem from the intent that click started, and answers the picker that Colagem
 * opens with the given pictures. The helpers pick, tap, menu and frameWidth act in the user's
 * place, and each test reads its results from the shared canvas field, the static Colagem.items
 * list and the saved file. pinch sends touch events through the activity so that its own dispatch
 * picks the target, while the first test sends events straight to a picture view. open must run
 * first in each test, because every helper reads collage.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.PixeristFX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

/** The collage, opened from the launcher, with pictures that the test made. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * Set by open and read by every other helper, so those helpers throw a null pointer if open
     * has not run.
     */
    Colagem collage;
    /**
     * The layout whose children are the collage layers; tests count and index its children, one
     * for each picture or text.
     */
    RelativeLayout canvas;

    /** Launcher, collage, and the pictures picked in the picker it opens. */
    void open(Uri... pictures) throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.abre_colagem).performClick();
        // The collage is built from the exact intent the launcher's click started, so it gets
        // whatever that click put in it.
        collage = Robolectric.buildActivity(Colagem.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        canvas = collage.findViewById(R.id.base_colagem_acao);
        // Colagem opens the picker during setup, so the pictures must be handed back before any
        // layer exists to test.
        pick(pictures);
    }

    /**
     * Answers the newest startActivityForResult of collage with RESULT_OK and a ClipData that
     * holds every given URI in order. At least one URI is needed, because pictures[0] is always
     * read.
     */
    void pick(Uri... pictures) {
        Intent picker = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first URI seeds the ClipData, and its empty label is never checked.
        ClipData clip = ClipData.newRawUri("", pictures[0]);
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(pictures[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(collage).receiveResult(picker, Activity.RESULT_OK, result);
        // Idling the main looper lets the work posted by the result, such as adding layers, run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        collage.findViewById(id).performClick();
    }

    /**
     * Fires a toolbar item as if it had been chosen, then idles the looper so that posted work
     * runs.
     */
    void menu(int id) {
        ((Toolbar) collage.findViewById(R.id.toolbar_colagem)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag of the frame width bar by the user. */
    void frameWidth(int width) {
        SeekBar bar = collage.findViewById(R.id.barra_tamanho_moldura);
        bar.setProgress(width);
        // The listener is called directly with fromUser true, which is what a real drag would
        // report; setProgress alone is not relied on.
        collage.onProgressChanged(bar, width, true);
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at the given points, event time 10, pressure 1
     * and scale 1. Callers pass the action with the pointer index already shifted in.
     */
    static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        at[0].pressure = at[1].pressure = 1;
        return MotionEvent.obtain(0, 10, action, 2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void collageFromTheLauncherSavesPicturesFramesAndText() throws Exception {
        open(EditorTest.makePicture(120, 80), EditorTest.makePicture(80, 120));
        assertEquals(2, canvas.getChildCount());
        // the first screen shows the picture commands beside the main menu
        assertTrue(collage.findViewById(R.id.edita_z_order).isShown());
        // one finger moves the first picture, a second one turns it a quarter
        View picture = canvas.getChildAt(0);
        // ACTION_POINTER_INDEX_SHIFT is a bit count, so 1 << it marks pointer index 1 as the
        // finger that goes down or up.
        int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag from (10,10) to (40,30) moves the finger 30 px to the right, the translation
        // that the check below expects.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 40, 30, 0));
        // The second finger lands 50 px right of the first, so the line between the two fingers
        // points along x, at 0 degrees.
        picture.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << second), 40, 30, 90, 30));
        // Moving the second finger to (40,80) turns that line straight down, to 90 degrees, and
        // keeps the span at 50, so only the rotation changes.
        picture.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 40, 30, 40, 80));
        picture.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << second), 40, 30, 40, 80));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
        assertEquals(30f, picture.getTranslationX(), 0.01);
        assertEquals(90f, picture.getRotation(), 0.01);
        // frames 20 wide on every picture, then a text
        tap(R.id.edita_molduras_colagem);
        // Width 20 is set from the collage-wide frames panel, so every picture gets it. ok is
        // pressed once after the width and twice after the text.
        frameWidth(20);
        menu(R.id.ok);
        tap(R.id.edita_texto_colagem);
        ((EditText) collage.findViewById(R.id.texto_colagem)).setText("Olá");
        menu(R.id.ok);
        menu(R.id.ok);
        // Two pictures plus one text layer.
        assertEquals(3, canvas.getChildCount());

        menu(R.id.salva);
        // The last file listed in that folder is read back as the collage just saved.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pixerist").listFiles();
        Bitmap collageImage = BitmapFactory.decodeStream(new FileInputStream(saved[saved.length - 1]));
        // A width equal to the canvas width means view coordinates can index the saved pixels
        // directly below.
        assertEquals(canvas.getWidth(), collageImage.getWidth());
        // the second picture, not turned: a white frame around red and grey
        View framed = canvas.getChildAt(0);
        // Dragging moves a view by translation, as the first check shows, so the screen position
        // is the layout position plus the translation.
        int left = (int) (framed.getLeft() + framed.getTranslationX());
        int top = (int) (framed.getTop() + framed.getTranslationY());
        int middle = top + framed.getHeight() / 2;
        // 15% in from the left is expected to fall inside the 20-wide white frame, and 40% in on
        // the picture's red half. White gives both red and blue above 230.
        int frame = collageImage.getPixel(left + framed.getWidth() * 15 / 100, middle);
        assertTrue(Color.red(frame) > 230 && Color.blue(frame) > 230);
        int inside = collageImage.getPixel(left + framed.getWidth() * 40 / 100, middle);
        // Red above 200 with green below 60 picks out the red half, not the grey half, which is
        // 0x80 in every channel.
        assertTrue(Color.red(inside) > 200 && Color.green(inside) < 60);
        // the text, white
        View text = canvas.getChildAt(2);
        // Scans the middle row of the text layer. Red has no green and the grey has 128, so a
        // green value above 200 points at a white pixel.
        int whites = 0;
        for (int x = (int) (text.getLeft() + text.getTranslationX()); x < text.getRight() + text.getTranslationX(); x++) {
            int c = collageImage.getPixel(x, (int) (text.getTop() + text.getTranslationY() + text.getHeight() / 2));
            whites += Color.green(c) > 200 ? 1 : 0;
        }
        assertTrue(whites > 3);
    }

    @Test
    public void cancelRestoresTheLayers() throws Exception {
        // Back pressed during frame editing must undo the width change. This holds both from the
        // collage-wide frames button and from one touched picture's width panel, and Colagem.items
        // stays at two entries.
        open(EditorTest.makePicture(120, 80), EditorTest.makePicture(80, 120));
        tap(R.id.edita_molduras_colagem);
        frameWidth(30);
        collage.onBackPressed();
        assertEquals(2, canvas.getChildCount());
        assertEquals(0f, ((RoundedImageView) canvas.getChildAt(0)).getStrokeWidth(), 0.01);
        assertEquals(2, Colagem.items.size());
        // the same from the frame width panel of a touched picture
        View first = canvas.getChildAt(0);
        // A down and an up at the same point, with no move between them, make this picture the
        // touched one.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 10, 10, 0));
        tap(R.id.edita_molduras_colagem);
        tap(R.id.edita_moldura_tamanho);
        frameWidth(30);
        collage.onBackPressed();
        assertEquals(0f, ((RoundedImageView) canvas.getChildAt(0)).getStrokeWidth(), 0.01);
        // After cancelling, the first screen with the picture commands is shown again.
        assertTrue(collage.findViewById(R.id.edita_z_order).isShown());
    }

    @Test
    public void deleteRemovesTheTouchedPicture() throws Exception {
        open(EditorTest.makePicture(120, 80), EditorTest.makePicture(80, 120));
        View first = canvas.getChildAt(0);
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 10, 10, 0));
        // Delete acts only on the touched picture, so one layer and one item remain.
        tap(R.id.exclui_imagens_colagem);
        assertEquals(1, canvas.getChildCount());
        assertEquals(1, Colagem.items.size());
    }

    @Test
    public void pictureAddedToACollageGetsItsOwnLayer() throws Exception {
        open(EditorTest.makePicture(120, 80));
        Uri added = EditorTest.makePicture(60, 60);
        // Adding opens the picker again, and pick answers the newest request, the one this tap
        // started.
        tap(R.id.adiciona_imagens_colagem);
        pick(added);
        assertEquals(2, canvas.getChildCount());
        RoundedImageView picture = (RoundedImageView) canvas.getChildAt(1);
        // getIndice ties a layer view to its entry in Colagem.items. That entry keeps the picked
        // URI as its path and type 1 for a picture added this way.
        assertEquals(added.toString(), Colagem.items.get(picture.getIndice()).getPath());
        assertEquals(1, Colagem.items.get(picture.getIndice()).getType());
    }

    /** Fingers at a view's centre, turned by angle degrees and span apart, sent through the activity. */
    void pinch(View view, int action, double angle, float span) {
        // The position in the window is used because the events go through the activity, which
        // dispatches them in window coordinates. With angle 0 and span 20 the fingers sit 10 px
        // left and right of the centre; at angle 90 they sit 10 px above and below it. DOWN and UP
        // carry only the first finger.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        float dx = (float) (span / 2 * Math.cos(Math.toRadians(angle))), dy = (float) (span / 2 * Math.sin(Math.toRadians(angle)));
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x - dx, y - dy, 0));
        } else {
            collage.dispatchTouchEvent(twoFingers(action, x - dx, y - dy, x + dx, y + dy));
        }
    }

    /** A turn by turn degrees and a pinch to zoom times the span, in moves steps. */
    void turnAndPinch(View view, double turn, float zoom, int moves) {
        // Step i of moves puts the fingers at turn*i/moves degrees and a span of
        // 20*(1+(zoom-1)*i/moves). With turn 90, zoom 2 and 20 moves, step 10 lands at 45 degrees
        // with span 30, and step 20 at 90 degrees with span 40.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        pinch(view, MotionEvent.ACTION_DOWN, 0, 20);
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | second, 0, 20);
        for (int i = 1; i <= moves; i++) {
            pinch(view, MotionEvent.ACTION_MOVE, turn * i / moves, 20 * (1 + (zoom - 1) * i / moves));
        }
        // The lifts repeat the final angle and span, so they add no further turn or zoom.
        pinch(view, MotionEvent.ACTION_POINTER_UP | second, turn, 20 * zoom);
        pinch(view, MotionEvent.ACTION_UP, turn, 20 * zoom);
    }

    @Test
    public void turnAndPinchOverManyMovesFollowTheFingers() throws Exception {
        open(EditorTest.makePicture(120, 80), EditorTest.makePicture(80, 120));
        // twenty moves of 4.5 degrees each, with angle snap on
        View picture = canvas.getChildAt(1);
        turnAndPinch(picture, 90, 2, 20);
        // Many 4.5-degree steps must still add up to 90 under angle snap, within half a degree,
        // and the span going from 20 to 40 must double the scale.
        assertEquals(90f, picture.getRotation(), 0.5);
        assertEquals(2f, picture.getScaleX(), 0.02);
    }

    @Test
    public void innerCropZoomAddsUpAndStaysEven() throws Exception {
        open(EditorTest.makePicture(120, 80), EditorTest.makePicture(80, 120));
        // One tap turns the inner crop mode on and the second turns it off. finally runs the
        // second tap even when an assert fails.
        tap(R.id.edita_crop_interno);
        try {
            RoundedImageView picture = (RoundedImageView) canvas.getChildAt(1);
            turnAndPinch(picture, 0, 2, 4);
            // In this mode the pinch from span 20 to 40 over four moves is expected to double both
            // scaleXValue and scaleYValue.
            assertEquals(2f, picture.scaleXValue, 0.02);
            assertEquals(2f, picture.scaleYValue, 0.02);
        } finally {
            tap(R.id.edita_crop_interno);
        }
    }

    @Test
    public void withTheDepthLockedATouchLeavesThePictureBelow() throws Exception {
        open(EditorTest.makePicture(120, 80), EditorTest.makePicture(80, 120), EditorTest.makePicture(80, 120));
        View middle = canvas.getChildAt(1);
        tap(R.id.edita_z_order);
        try {
            // A span of 0 puts the single finger exactly at the view's centre.
            pinch(middle, MotionEvent.ACTION_DOWN, 0, 0);
            pinch(middle, MotionEvent.ACTION_UP, 0, 0);
            assertEquals(middle, canvas.getChildAt(1));
        } finally {
            tap(R.id.edita_z_order);
        }
        pinch(middle, MotionEvent.ACTION_DOWN, 0, 0);
        pinch(middle, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(middle, canvas.getChildAt(2));
    }

    @Test
    public void pickerHandsBackNoMoreThanTheCollageHolds() throws Exception {
        Uri picture = EditorTest.makePicture(60, 60);
        // Ten copies of one URI are handed back, and the canvas is expected to hold exactly
        // Colagem.maxImages layers, so any picks beyond that limit are dropped.
        open(picture, picture, picture, picture, picture, picture, picture, picture, picture, picture);
        assertEquals(Colagem.maxImages, canvas.getChildCount());
    }
}
