/*
 * Drives the editor's gallery strip and filter screen. applyPreset opens an editor on a made
 * picture, chooses the gallery tool, and taps a gallery and then a preset in the two
 * RecyclerViews; ok confirms and returns the shown bitmap. The tests wait with settle after every
 * step that starts work, idling the main looper and sleeping in turns. setBar moves a bar and then
 * reports the end of the touch to the filter fragment. The style test runs a local ImageHost on
 * the port taken from the app's server string.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.PixeristFX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import imagehost.ImageHost;

/**
 * The gallery strip and the filter screen, from the editor, on the test's picture (red left
 * half, grey right half). Gallery 1 is "Efeitos"; its preset 4 loads a texture and screens it
 * over the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {

    /**
     * Set by the three-argument applyPreset; the two-argument form reuses it to stack another
     * preset on the same editor.
     */
    PixeristMain editor;

    /** Lets the background renders finish and their results reach the screen. */
    static void settle() throws Exception {
        // 60 turns of idling, each with a 20 ms sleep, wait about 1.2 seconds in all; work that
        // takes longer is not waited for.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void tapItem(RecyclerView list, int position) throws Exception {
        // Scrolling first lays the item out, because findViewHolderForAdapterPosition returns null
        // for items that are not laid out.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
        settle();
    }

    /** Editor, strip, gallery, preset. */
    void applyPreset(int width, int gallery, int preset) throws Exception {
        // The height is two thirds of the width: 120 gives 80, and 600 gives 400.
        editor = EditorTest.openEditor(width, width * 2 / 3);
        applyPreset(gallery, preset);
    }

    void applyPreset(int gallery, int preset) throws Exception {
        EditorTest.tapMenu(editor, R.id.ferramenta_galerias);
        settle();
        tapItem((RecyclerView) editor.findViewById(R.id.galerias_recycler_view), gallery);
        tapItem((RecyclerView) editor.findViewById(R.id.filtros_recycler_view), preset);
    }

    Bitmap ok() throws Exception {
        EditorTest.tapMenu(editor, R.id.ok);
        settle();
        // ok is expected to close the tool, which leaves editor.tool null.
        assertNull(editor.tool);
        return EditorTest.shown(editor);
    }

    void setBar(int id, int progress) throws Exception {
        SeekBar bar = editor.findViewById(id);
        bar.setProgress(progress);
        settle();
        ((EditaFiltrosFragment) editor.tool).onStopTrackingTouch(bar);
        settle();
    }

    @Test
    public void presetFromTheStripChangesThePhotoAndUndoRedoStepThroughIt() throws Exception {
        applyPreset(120, 1, 3);
        Bitmap photo = ok();
        assertEquals(120, photo.getWidth());
        assertNotEquals(Color.RED, photo.getPixel(10, 40));
        // the strip's undo and redo go through the editor
        EditorTest.tapMenu(editor, R.id.ferramenta_galerias);
        // undo brings back the red original, and redo brings back the filtered pixel read above.
        editor.findViewById(R.id.undo).performClick();
        assertEquals(Color.RED, EditorTest.shown(editor).getPixel(10, 40));
        editor.findViewById(R.id.redo).performClick();
        assertEquals(photo.getPixel(10, 40), EditorTest.shown(editor).getPixel(10, 40));
    }

    @Test
    public void opacityAtZeroKeepsThePhoto() throws Exception {
        applyPreset(120, 1, 3);
        setBar(R.id.barra_transparencia_filtros, 0);
        assertEquals(Color.RED, ok().getPixel(10, 40));
    }

    @Test
    public void flipRightAfterAPresetSwapsTheScreen() throws Exception {
        // no bar moved: the split is at 0, so the filter covers the screen until the flip
        applyPreset(120, 1, 3);
        assertNotEquals(Color.RED, EditorTest.shown(editor).getPixel(10, 40));
        editor.findViewById(R.id.flip_horizontal_split).performClick();
        settle();
        assertEquals(Color.RED, EditorTest.shown(editor).getPixel(10, 40));
    }

    @Test
    public void splitShowsTheFilterOnOneSideAndFlipSwapsThem() throws Exception {
        applyPreset(120, 1, 3);
        setBar(R.id.deslocamento_split, 50);
        Bitmap split = ok();
        int left = split.getPixel(5, 40);
        int right = split.getPixel(115, 40);
        // With the split at 50, exactly one side must still show the original: either the left is
        // still red or the right is still grey, but not both.
        assertTrue((left == Color.RED) != (right == EditorTest.GREY));

        // A fresh editor gets the same preset and split, this time flipped, which must swap the
        // side that is filtered.
        applyPreset(120, 1, 3);
        setBar(R.id.deslocamento_split, 50);
        editor.findViewById(R.id.flip_horizontal_split).performClick();
        settle();
        Bitmap flipped = ok();
        assertEquals(left == Color.RED, flipped.getPixel(5, 40) != Color.RED);
    }

    @Test
    public void eraserStrokeBringsTheOriginalBack() throws Exception {
        applyPreset(120, 1, 3);
        EditorTest.tapMenu(editor, R.id.modo_borracha_menu);
        TouchImageView image = editor.imageView;
        // Picture points (2,2) and (40,2) are mapped through the image matrix into view
        // coordinates, so the stroke runs along the picture's top row whatever its scale on
        // screen.
        float[] start = {2, 2};
        float[] end = {40, 2};
        image.getImageMatrix().mapPoints(start);
        image.getImageMatrix().mapPoints(end);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end[0], end[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end[0], end[1], 0));
        EditorTest.tapMenu(editor, R.id.ok_borracha);
        settle();
        Bitmap photo = ok();
        // Along the stroke the original red comes back, while at y 60, away from the stroke, the
        // filter remains.
        assertEquals(Color.RED, photo.getPixel(20, 2));
        assertNotEquals(Color.RED, photo.getPixel(20, 60));
    }

    static void assertNoWaitDialog() {
        // getShownDialogs lists every dialog shown so far, so each one is checked to be no longer
        // showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void styleGalleryPostsThePhotoAndCarriesTheWatermarkUntilPaid() throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.servidor);
        // The port is the number after the last colon of the server string, so the app's requests
        // go to this local host.
        HttpServer host = ImageHost.start(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)),
                RuntimeEnvironment.getApplication().getCacheDir());
        try {
            // gallery 5 is the first style gallery: premium, and the billing stand-in answers unpaid
            applyPreset(600, 5, 0);
            Bitmap styled = ok();
            // the style server's answer: the photo's colours inverted
            assertTrue(BlurKaleidoscopeLevelsTest.distance(styled.getPixel(50, 200), Color.CYAN) < 12);
            int inverted = 0xFF7F7F7F;
            // 0xFF7F7F7F is the grey half inverted. Unpaid, the bottom-right pixel must be far
            // from it; once paid it must be near it.
            assertTrue(BlurKaleidoscopeLevelsTest.distance(styled.getPixel(590, 390), inverted) > 12);

            // Marks the first style name as paid before the second run.
            billing.PlayBilling.markPaidForTest(FilterResources.styleNames[0]);
            applyPreset(600, 5, 0);
            assertTrue(BlurKaleidoscopeLevelsTest.distance(ok().getPixel(590, 390), inverted) < 12);
            // the styled photo goes to the server in its turn, and comes back red
            applyPreset(5, 0);
            assertTrue(BlurKaleidoscopeLevelsTest.distance(ok().getPixel(50, 200), Color.RED) < 12);
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void vignettePresetDarkensTheCornersWithoutBlackeningThem() throws Exception {
        // gallery 3 is "Filtros"; its preset 14 ends with a vignette (op 101)
        applyPreset(120, 3, 13);
        Bitmap photo = ok();
        int middle = Color.red(photo.getPixel(62, 40));
        // (119,79) is the bottom-right pixel of the 120x80 picture. It must be darker than the
        // middle pixel yet keep more than half of its red.
        int corner = Color.red(photo.getPixel(119, 79));
        assertTrue(middle + " " + corner, corner < middle && corner > middle / 2);
    }

    @Test
    public void emptyPresetLeavesThePhoto() throws Exception {
        // "Efeitos 1" has no steps
        applyPreset(120, 1, 0);
        // An empty preset must not leave a wait dialog showing.
        assertNoWaitDialog();
        Bitmap photo = ok();
        assertEquals(Color.RED, photo.getPixel(10, 40));
        assertEquals(EditorTest.GREY, photo.getPixel(110, 40));
    }

    @Test
    public void presetsTappedBackToBackLeaveNoWaitDialog() throws Exception {
        applyPreset(120, 1, 3);
        RecyclerView presets = editor.findViewById(R.id.filtros_recycler_view);
        // Two more presets are tapped with no settle between them, so the second starts before the
        // first has finished; afterwards no wait dialog may still be showing.
        presets.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
        presets.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image).performClick();
        settle();
        assertNoWaitDialog();
    }
}
