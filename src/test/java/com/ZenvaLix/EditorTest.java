/*
 * Shared helpers for the editor tests, plus two tests of their own that other test classes build
 * on. makePicture writes a fixed two-colour PNG to the cache. openEditor starts Menu, clicks its
 * editor button, checks that the started intent names PixeristMain, sets the picture's URI as the
 * intent data and builds the editor from that intent. shown and tapMenu read the displayed bitmap
 * and fire toolbar items.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.SeekBar;

import com.PixeristFX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Opaque mid grey, 0x80 in each channel, used for the right half of every made picture.
     */
    static final int GREY = 0xFF808080;

    /** A picture made by the test: red on the left half, grey on the right. */
    static Uri makePicture(int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                picture.setPixel(x, y, GREY);
            }
        }
        // Every call writes to the same file name, so each new picture replaces the last, and a
        // URI from an earlier call then reads the newest content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "teste.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG at quality 100 is lossless, so the red and grey pixels read back exactly, which the
        // exact colour asserts rely on.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** The launcher opens the editor; the editor is then started with the test's picture. */
    static PixeristMain openEditor() throws Exception {
        return openEditor(120, 80);
    }

    static PixeristMain openEditor(int width, int height) throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.abre_editor).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Fails early if the launcher button starts some other activity.
        assertEquals(PixeristMain.class.getName(), intent.getComponent().getClassName());
        // The picture travels as the intent's data, and setup loads it, as the first test checks.
        intent.setData(makePicture(width, height));
        return Robolectric.buildActivity(PixeristMain.class, intent).setup().get();
    }

    static Bitmap shown(PixeristMain editor) {
        // The cast throws unless the image view holds a BitmapDrawable.
        return ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
    }

    static void tapMenu(PixeristMain editor, int id) {
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item has this id or nothing handles it, so
        // a missing or ignored item fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void launcherOpensTheEditorWithThePicture() throws Exception {
        PixeristMain editor = openEditor();
        Bitmap photo = shown(editor);
        assertEquals(120, photo.getWidth());
        assertEquals(Color.RED, photo.getPixel(10, 40));
        assertEquals(GREY, photo.getPixel(110, 40));
    }

    @Test
    public void hueAppliedWithOkChangesThePhoto() throws Exception {
        PixeristMain editor = openEditor();
        tapMenu(editor, R.id.ferramenta_hue);
        assertNotNull(editor.tool);
        SeekBar hue = editor.findViewById(R.id.barra_hue);
        // The check below expects red to come out green at progress 33, about a third of the way
        // round the hue circle.
        hue.setProgress(33);
        tapMenu(editor, R.id.ok);

        Bitmap photo = shown(editor);
        assertEquals(120, photo.getWidth());
        int left = photo.getPixel(10, 40);
        // red turned by about 120 degrees becomes green
        assertTrue(Integer.toHexString(left), Color.green(left) > 150 && Color.red(left) < 60);
        // Once ok is pressed the tool's layout is gone, so its bar can no longer be found.
        assertTrue(editor.findViewById(R.id.barra_hue) == null);
    }
}
