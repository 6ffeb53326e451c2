/*
 * Robolectric tests of three panels the editor opens. list() lays out a panel's RecyclerView so
 * tests can click its rows. The purchase taps are checked through PlayBilling's recorded
 * lastRequest. The web gallery test checks that back first steps through the WebView's history
 * before it closes the tool.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.PixeristFX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.PlayBilling;

/** The catalogue, the inspiration store and the web gallery, opened from the editor. */
@RunWith(RobolectricTestRunner.class)
public class StorePanelsTest {

    static RecyclerView list(PixeristMain editor, int tool) {
        EditorTest.tapMenu(editor, tool);
        RecyclerView list = editor.findViewById(R.id.loja_recycler_view);
        // Robolectric runs no real layout pass, so the list is measured and laid out by hand.
        // Without that, findViewHolderForAdapterPosition gives null. The 2000 height leaves room
        // for the first rows to get holders.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // Runs pending main-thread tasks so the adapter's rows are bound before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void catalogueTapReachesTheStoreAndStaysUnpaid() throws Exception {
        PixeristMain editor = EditorTest.openEditor();
        RecyclerView catalogue = list(editor, R.id.ferramenta_loja);
        assertEquals(FilterResources.styleNames.length, catalogue.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = catalogue.findViewHolderForAdapterPosition(1);
        assertEquals(FilterResources.styleNames[1], ((TextView) second.itemView.findViewById(R.id.item_nome)).getText().toString());
        second.itemView.findViewById(R.id.card_item_compra).performClick();
        assertEquals(FilterResources.styleNames[1], PlayBilling.lastRequest());
        // The shown PlayBilling only records the request and reports the item paid only after
        // markPaidForTest. The tap therefore leaves it unpaid.
        assertFalse(PlayBilling.isPaid(FilterResources.styleNames[1]));
        // what the purchase unlocks stays locked
        assertTrue(PixeristMain.getFilterItems().get(6).isPreviewOnly());
    }

    @Test
    public void storeTapDoesNothingWithoutAGoogleId() throws Exception {
        PixeristMain editor = EditorTest.openEditor();
        RecyclerView store = list(editor, R.id.ferramenta_inspiracao);
        store.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_preco2).performClick();
        // lastRequest is static and can keep a value from an earlier test. The check is therefore
        // that it is not this store's item, not that it is null.
        assertNotEquals("inspiracao", PlayBilling.lastRequest());
    }

    @Test
    public void webGalleryLoadsItsPageAndBackStepsBack() throws Exception {
        PixeristMain editor = EditorTest.openEditor();
        EditorTest.tapMenu(editor, R.id.ferramenta_galeria_web);
        WebView web = editor.findViewById(R.id.webview);
        String gallery = editor.getString(R.string.servidor) + "/inspiration/";
        assertEquals(gallery, shadowOf(web).getLastLoadedUrl());
        // the user follows a link of the gallery
        shadowOf(web).pushEntryToHistory(gallery);
        shadowOf(web).pushEntryToHistory(gallery + "foto.html");
        // The two pushed entries give the WebView one step back. The first back goes to the
        // gallery and leaves the tool open.
        editor.onBackPressed();
        assertNotNull(editor.tool);
        assertEquals(gallery, web.getUrl());
        // No history is left, so this back closes the tool.
        editor.onBackPressed();
        assertNull(editor.tool);
    }
}
