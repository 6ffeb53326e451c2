package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.PixeristFX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blur, kaleidoscope and levels tools on the test's picture (red left half, grey right). */
@RunWith(RobolectricTestRunner.class)
public class BlurKaleidoscopeLevelsTest {

    static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** Opens blur, sets its bars, lets the screen lay out and draw (the focus circle goes to the centre), then OK. */
    static Bitmap blur(int radiusBar, int sizeBar, int transparencyBar) throws Exception {
        PixeristMain editor = EditorTest.openEditor();
        EditorTest.tapMenu(editor, R.id.ferramenta_desfoque);
        ((SeekBar) editor.findViewById(R.id.barra_blur)).setProgress(radiusBar);
        ((SeekBar) editor.findViewById(R.id.barra_escala_blur)).setProgress(sizeBar);
        ((SeekBar) editor.findViewById(R.id.barra_transparencia_blur)).setProgress(transparencyBar);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = editor.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        EditorTest.tapMenu(editor, R.id.ok);
        return EditorTest.shown(editor);
    }

    @Test
    public void blurKeepsTheFocusCircleSharpAndBlursTheRest() throws Exception {
        Bitmap photo = blur(100, 10, 100);
        // the red/grey border crosses the circle at the centre and runs out to the top edge
        assertTrue(distance(photo.getPixel(57, 40), Color.RED) < 50);
        assertTrue(distance(photo.getPixel(57, 2), Color.RED) > 120);
    }

    @Test
    public void blurRadiusBarAtZeroStillBlursAtOnePixel() throws Exception {
        Bitmap photo = blur(0, 10, 100);
        assertEquals(Color.RED, photo.getPixel(10, 40));
        assertTrue(distance(photo.getPixel(59, 2), Color.RED) < 120);
    }

    @Test
    public void blurAtNoTransparencyLeavesThePhoto() throws Exception {
        Bitmap photo = blur(100, 10, 0);
        assertEquals(Color.RED, photo.getPixel(57, 2));
        assertEquals(EditorTest.GREY, photo.getPixel(62, 2));
    }

    @Test
    public void kaleidoscopeRepeatsTheSegmentRightOfTheCentre() throws Exception {
        // eight sides from the centre: the wedge just right of the centre is grey
        Bitmap photo = SliderToolsTest.apply(R.id.ferramenta_caleidoscopio, R.id.barra_transparencia_kaleidoscope, 100);
        assertTrue(distance(photo.getPixel(10, 40), EditorTest.GREY) < 6);
        assertTrue(distance(photo.getPixel(30, 10), EditorTest.GREY) < 6);
    }

    @Test
    public void kaleidoscopeCentreSwitchKeepsTheChosenCentreInTheMiddle() throws Exception {
        Bitmap photo = SliderToolsTest.applyWithSwitch(R.id.ferramenta_caleidoscopio, R.id.switch_center,
                R.id.barra_transparencia_kaleidoscope, 100);
        assertEquals(120, photo.getWidth());
        // centre 50/50: the same wedge as without the switch
        assertTrue(distance(photo.getPixel(10, 40), EditorTest.GREY) < 6);
        assertTrue(distance(photo.getPixel(30, 10), EditorTest.GREY) < 6);
    }

    @Test
    public void levelsMapTheBlackAndWhitePoints() throws Exception {
        // input black at 40%, white at 45%: grey (50%) turns white, red stays red
        Bitmap photo = SliderToolsTest.apply(R.id.ferramenta_niveis, R.id.barra1, 40, R.id.barra2, 45);
        assertTrue(distance(SliderToolsTest.grey(photo), Color.WHITE) < 6);
        assertTrue(distance(SliderToolsTest.red(photo), Color.RED) < 6);
    }
}
