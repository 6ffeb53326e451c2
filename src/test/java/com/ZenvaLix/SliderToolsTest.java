/*
 * Robolectric tests of the editor's slider tools. applyWithSwitch opens the editor through
 * EditorTest, taps a tool's menu item, optionally checks a switch, sets the listed SeekBars and
 * taps OK, then returns EditorTest.shown's bitmap. Each test samples the red or grey half and
 * checks one channel against a threshold, or checks exact colours where pixels are only moved.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;

import com.PixeristFX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each slider tool, opened from the editor's menu on the test's picture (red left half, grey
 * right half), its bars moved, then OK.
 */
@RunWith(RobolectricTestRunner.class)
public class SliderToolsTest {

    /** Opens the tool, sets each bar (id, progress pairs) and presses OK; returns the photo. */
    static Bitmap apply(int tool, int... barsAndValues) throws Exception {
        // Passes a switchId of 0, which applyWithSwitch reads as no switch. Android resource ids
        // are never 0, so no real switch can be skipped by mistake.
        return applyWithSwitch(tool, 0, barsAndValues);
    }

    /** As apply, with the tool's switch turned on first (none when switchId is 0). */
    static Bitmap applyWithSwitch(int tool, int switchId, int... barsAndValues) throws Exception {
        PixeristMain editor = EditorTest.openEditor();
        EditorTest.tapMenu(editor, tool);
        if (switchId != 0) {
            ((SwitchCompat) editor.findViewById(switchId)).setChecked(true);
        }
        // Reads the varargs as id, progress pairs in the order given. An odd count makes
        // barsAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < barsAndValues.length; i += 2) {
            ((SeekBar) editor.findViewById(barsAndValues[i])).setProgress(barsAndValues[i + 1]);
        }
        // The bitmap is read only after OK. The back test shows that without OK the photo stays as
        // it was.
        EditorTest.tapMenu(editor, R.id.ok);
        return EditorTest.shown(editor);
    }

    /**
     * Samples (110, 40) in the grey right half. The rotate test shows a 120 x 80 picture, so the
     * halves meet at x = 60, and (10, 40) lies in the red half.
     */
    static int grey(Bitmap photo) {
        return photo.getPixel(110, 40);
    }

    static int red(Bitmap photo) {
        return photo.getPixel(10, 40);
    }

    @Test
    public void brightnessUpBrightens() throws Exception {
        assertTrue(Color.red(grey(apply(R.id.ferramenta_brilho_contraste, R.id.barra_brilho, 80))) > 0xb0);
    }

    @Test
    public void redTintReddensGrey() throws Exception {
        int c = grey(apply(R.id.ferramenta_balanco_cores, R.id.barra_tintr, 100));
        assertTrue(Color.red(c) > Color.green(c) + 100);
    }

    @Test
    public void sharpenRaisesEdgeContrast() throws Exception {
        // the grey pixel beside the red half loses its red
        int edge = apply(R.id.ferramenta_nitidez, R.id.barra_sharpen, 100).getPixel(60, 40);
        // (60, 40) is the first grey column beside the red half. The hex string is the failure
        // message, so a failing colour can be read.
        assertTrue(Integer.toHexString(edge), Color.red(edge) < 0x40);
    }

    @Test
    public void warmTemperatureWarmsGrey() throws Exception {
        int c = grey(apply(R.id.ferramenta_temperatura, R.id.barra_temperature, 100));
        assertTrue(Color.red(c) > Color.blue(c) + 100);
    }

    @Test
    public void vibranceDownFadesTheRedChannel() throws Exception {
        assertTrue(Color.red(red(apply(R.id.ferramenta_vibracao, R.id.barra_vibrance, 0))) < 0x40);
    }

    @Test
    public void exposureUpBrightens() throws Exception {
        assertTrue(Color.red(grey(apply(R.id.ferramenta_exposicao, R.id.barra_exposicao, 100))) > 0xd0);
    }

    @Test
    public void biasUpBrightens() throws Exception {
        assertTrue(Color.red(grey(apply(R.id.ferramenta_ganho, R.id.barra_bias, 90))) > 0xd0);
    }

    @Test
    public void gammaUpBrightens() throws Exception {
        assertTrue(Color.red(grey(apply(R.id.ferramenta_gama, R.id.barra_gama, 100))) > 0xd0);
    }

    @Test
    public void glowBrightens() throws Exception {
        assertTrue(Color.red(grey(apply(R.id.ferramenta_brilho_suave, R.id.barra_glow, 100))) > 0xf0);
    }

    @Test
    public void holgaLaysRedLayersOverThePhoto() throws Exception {
        int c = grey(apply(R.id.ferramenta_holga));
        assertTrue(Integer.toHexString(c), Color.red(c) > Color.green(c) + 40);
    }

    @Test
    public void mirrorReflectsTheLeftHalf() throws Exception {
        Bitmap photo = apply(R.id.ferramenta_espelho);
        // Both checks use exact equality, because mirroring only copies pixels: the grey sample
        // point now holds the red half's colour unchanged.
        assertEquals(Color.RED, grey(photo));
        assertEquals(Color.RED, red(photo));
    }

    @Test
    public void rotateQuarterTurnSwapsTheSides() throws Exception {
        Bitmap photo = apply(R.id.ferramenta_rotacao, R.id.barra_rotacao, 75);
        // A quarter turn swaps the 120 x 80 sides. Red at the top and grey at the bottom mean the
        // left half moved up, which is a clockwise turn.
        assertEquals(80, photo.getWidth());
        assertEquals(120, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(40, 10));
        assertEquals(EditorTest.GREY, photo.getPixel(40, 110));
    }

    @Test
    public void rotateWithCropOnAFreshPhotoTurnsItInItsFrame() throws Exception {
        Bitmap photo = applyWithSwitch(R.id.ferramenta_rotacao, R.id.switch_crop, R.id.barra_rotacao, 75);
        // With the crop switch on, the frame keeps its 120 width. Colours are matched within a
        // distance of 6 because scaling can blend pixels.
        assertEquals(120, photo.getWidth());
        // the turned photo, scaled into the middle: red above, grey below
        assertTrue(BlurKaleidoscopeLevelsTest.distance(photo.getPixel(65, 10), Color.RED) < 6);
        assertTrue(BlurKaleidoscopeLevelsTest.distance(photo.getPixel(50, 70), EditorTest.GREY) < 6);
    }

    @Test
    public void backLeavesThePhotoAsItWas() throws Exception {
        PixeristMain editor = EditorTest.openEditor();
        EditorTest.tapMenu(editor, R.id.ferramenta_exposicao);
        ((SeekBar) editor.findViewById(R.id.barra_exposicao)).setProgress(100);
        // The exposure bar is at 100, but back is pressed without OK. The tool closes (tool is
        // null) and the grey sample is still exactly EditorTest.GREY.
        editor.onBackPressed();
        assertNull(editor.tool);
        assertEquals(EditorTest.GREY, grey(EditorTest.shown(editor)));
    }
}
