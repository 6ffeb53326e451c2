/*
 * Runs opcode scripts through BitmapScriptProcessor on a synthetic 120 by 80 picture and checks
 * the output by size, by single pixels, or by sameAs against the input or another run. One test
 * walks every public preset table by reflection; the others pin single opcodes, the step-by-step
 * API, and the style opcodes that fetch pictures from a local HTTP host.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import imagehost.ImageHost;

/** The preset interpreter on a picture made here: colour ramps under a blue checkerboard. */
@RunWith(RobolectricTestRunner.class)
public class BitmapScriptProcessorTest {

    static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                // Red ramps with x (0 to 238), green with y (0 to 237), and blue is 0 or 255 in
                // 10-pixel squares; at (70,30) blue is ((7+3)%2)*255 = 0.
                picture.setPixel(x, y, Color.rgb(x * 2, y * 3, ((x / 10 + y / 10) % 2) * 255));
            }
        }
        return picture;
    }

    static Bitmap run(Bitmap picture, int... script) {
        return new BitmapScriptProcessor().run(RuntimeEnvironment.getApplication(), picture, script, FilterResources.fullImageIds);
    }

    static boolean grey(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    @Test
    public void everyPresetRunsAndChangesThePicture() throws Exception {
        Bitmap picture = picture();
        int presets = 0;
        for (Field field : FrameCommandTables.class.getFields()) {
            Object value = field.get(null);
            // A field may hold one script or an array of them; any other type yields no scripts,
            // so non-script fields add nothing.
            int[][] scripts = value instanceof int[][] ? (int[][]) value : value instanceof int[] ? new int[][]{(int[]) value} : new int[0][];
            for (int[] script : scripts) {
                Bitmap result = run(picture, script);
                assertEquals(field.getName(), 120, result.getWidth());
                // commandSeqaD only blurs by 3 * 0.16, under a pixel on a picture this small
                if (script.length > 0 && !field.getName().equals("commandSeqaD")) {
                    // The field name is the message, so a failure shows which table broke; empty
                    // scripts are exempt since they have nothing to change.
                    assertFalse(field.getName(), result.sameAs(picture));
                }
                presets++;
            }
        }
        // The count catches reflection finding few or no tables, which would otherwise let the
        // loop pass without checking anything.
        assertTrue(presets > 300);
    }

    @Test
    public void presetsDoWhatTheirOpcodesMean() {
        Bitmap picture = picture();
        // 41: chrome turns the picture grey
        assertTrue(grey(run(picture, FrameCommandTables.commandSeqaC).getPixel(70, 30)));
        // 26: a warm tint over a grey version
        int warm = run(picture, FrameCommandTables.shapeTemplates[16]).getPixel(70, 30);
        assertTrue(Color.red(warm) > Color.blue(warm));
        // 1, 43, 45, 13: the white frame covers the edge and leaves the middle
        Bitmap framed = run(picture, FrameCommandTables.outlineSeqA[0]);
        // (1,40) sits at the left edge under the frame; (60,40) is the middle, expected unchanged.
        assertEquals(Color.WHITE, framed.getPixel(1, 40));
        assertEquals(picture.getPixel(60, 40), framed.getPixel(60, 40));
        // 123, 1 and a quarter turn: the rotate tool's replay
        assertEquals(80, run(picture, 123, 0, 90, 1, 1).getWidth());
        // 106 keeps the picture as the layer, 48 inverts, 74 at full opacity mixes the layer back
        assertTrue(run(picture, 106, 48, 74, 100).sameAs(picture));
    }

    @Test
    public void zeroBlurRadiusLeavesThePicture() {
        Bitmap picture = picture();
        assertTrue(run(picture, 23, 0).sameAs(picture));
    }

    @Test
    public void unknownOpcodeIsSkipped() {
        Bitmap picture = picture();
        // The result must match 48 alone, so the run must not take 48 as a value belonging to 5.
        assertTrue(run(picture, 5, 48).sameAs(run(picture, 48)));
    }

    @Test
    public void nestedBlockRunsThenTheScriptGoesOn() {
        Bitmap picture = picture();
        // The script with 108, 7, 48, 997, 7 must match 48 alone, so the values around the 48 add
        // no change of their own.
        assertTrue(run(picture, 108, 7, 48, 997, 7).sameAs(run(picture, 48)));
        // inverted in the block, inverted back after it
        assertTrue(run(picture, 108, 7, 48, 997, 7, 48).sameAs(picture));
    }

    @Test
    public void stepByStepReportsProgress() {
        int[] script = FrameCommandTables.shapeTemplates[4];
        BitmapScriptProcessor processor = new BitmapScriptProcessor(RuntimeEnvironment.getApplication(), picture(), script, FilterResources.fullImageIds);
        // executeNext returns false after the last step, and progress stays under 100 until then.
        while (processor.executeNext()) {
            assertTrue(processor.getProgress() < 100);
        }
        assertEquals(100, processor.getProgress());
        // Stepping to the end must give the same picture as a one-shot run of the same script.
        assertTrue(processor.getCurrent().sameAs(run(picture(), script)));
    }

    @Test
    public void stylePicturesComeFromTheServerSetting() throws Exception {
        PixeristMain editor = Robolectric.buildActivity(PixeristMain.class).create().get();
        String server = editor.getString(com.PixeristFX.R.string.servidor);
        File folder = new File(editor.getCacheDir(), "servidor");
        new File(folder, "images").mkdirs();
        Bitmap style = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        style.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(new File(folder, "images/img_nanquin_01.jpg"));
        style.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The port is the text after the last colon of the server string, so the host listens
        // where the app is set to ask; it is given the folder holding the written image.
        HttpServer host = ImageHost.start(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)), folder);
        try {
            // 109: style 0 (nanquin), picture 1
            assertEquals(Color.GREEN, run(picture(), 109, 0, 0).getPixel(10, 10));
            // 117: the style server answers with the posted picture inverted
            FilterResources.setNames(new String[]{"nanquin"});
            BitmapHelper.generateRandomCode();
            Bitmap red = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            int styled = run(red, 117, 0).getPixel(15, 10);
            // Red inverted is cyan, so red must be near 0 and green near 255; the hex string shows
            // the colour on failure.
            assertTrue(Integer.toHexString(styled), Color.red(styled) < 40 && Color.green(styled) > 215);
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the port bound for later
            // tests.
            host.stop(0);
        }
    }
}
