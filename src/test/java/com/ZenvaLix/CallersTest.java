/*
 * Drives screens and services that a caller starts, each built through Robolectric: the crop
 * screen fed a file path, the share flow opened from the editor menu, and two render services that
 * read a saved temp picture, apply an opcode list and answer by local broadcast or by a message to
 * a handler. settle pumps the main looper between short sleeps so work posted from other threads
 * can land.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.PixeristFX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/** Screens and handlers that a caller starts: crop by intent, sharing, the render services. */
@RunWith(RobolectricTestRunner.class)
public class CallersTest {

    /**
     * Thirty rounds of idling with 20 ms sleeps, about 0.6 s in all, give background threads time
     * to post results that the next idle then runs.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void cropImageReturnsTheCrop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
        intent.putExtra("image-path", EditorTest.makePicture(120, 80).toString());
        intent.putExtra("return-data", true);
        // a photo taken at 270 degrees is turned by 270: its red left half comes to the bottom
        intent.putExtra("orientation", 270);
        Bitmap turned = Robolectric.buildActivity(CropImage.class, intent).setup().get().sourceBitmap;
        // The turned picture is 80 wide and 120 high, so y 110 lies in its bottom rows.
        assertEquals(80, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(40, 110));
        // The second screen gets no orientation, so it crops the picture as it is.
        intent.removeExtra("orientation");
        ActivityController<CropImage> controller = Robolectric.buildActivity(CropImage.class, intent).setup();
        settle();
        CropImage crop = controller.get();
        // The 1:1 aspect button must make the saved crop square, checked by equal width and
        // height.
        crop.findViewById(R.id.aspect_1_1).performClick();
        crop.findViewById(R.id.save).performClick();
        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap result = shadow.getResultIntent().getParcelableExtra("data");
        assertEquals(result.getWidth(), result.getHeight());
    }

    @Test
    public void shareWritesTheFileAndOpensShareOnFacebook() throws Exception {
        PixeristMain editor = EditorTest.openEditor();
        EditorTest.tapMenu(editor, R.id.compartilha);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareOnFacebook.class.getName(), started.getComponent().getClassName());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pixerist/Pixerist_share.jpg").isFile());

        // the share screen logs in first; a cancelled login closes it
        ShareOnFacebook share = Robolectric.buildActivity(ShareOnFacebook.class, started).setup().get();
        share.findViewById(R.id.button_logout).performClick();
        // With no session the button starts a login activity for a result; cancelling that result
        // must finish the screen.
        ShadowActivity.IntentForResult login = shadowOf(share).getNextStartedActivityForResult();
        assertNotNull(login);
        shadowOf(share).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(share.isFinishing());

        // with a stored session the button logs out: the session and the stored token are cleared
        RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE).edit()
                .putString("access_token", "token").putLong("expires_in", System.currentTimeMillis() + 3600000).commit();
        // A token stored in the credentials preferences with an expiry an hour ahead must make the
        // new screen's session valid.
        share = Robolectric.buildActivity(ShareOnFacebook.class, started).setup().get();
        assertTrue(share.facebook.isSessionValid());
        share.findViewById(R.id.button_logout).performClick();
        assertTrue(!share.facebook.isSessionValid());
        // and the screen opened again is logged out
        assertTrue(!Robolectric.buildActivity(ShareOnFacebook.class, started).setup().get().facebook.isSessionValid());
    }

    @Test
    public void renderIntentProducesTheImageAndTheBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The service takes its input from this file name, so the test saves under the same name.
        BitmapHelper.saveTempBitmap(context, picture, "temp_img_para_render.png");
        final ArrayList<Intent> received = new ArrayList<Intent>();
        // The receiver is registered before the service runs so the broadcast is caught; the list
        // counts deliveries.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                received.add(i);
            }
        }, new IntentFilter("com.PixeristFX.RENDER_READY"));

        Intent intent = new Intent("com.ZenvaLix.action.RENDER");
        intent.putExtra("parametros", new int[]{48});
        intent.putExtra("transparencia", 100);
        RenderIntentService service = Robolectric.buildIntentService(RenderIntentService.class, intent).create().get();
        // onHandleIntent is called directly on the test thread, not through a worker, so the
        // render finishes before the next line.
        service.onHandleIntent(intent);
        // the render is done when onHandleIntent returns, so the service may stop then
        shadowOf(Looper.getMainLooper()).idle();
        // LocalBroadcastManager delivers on the main looper, so the idle above is what delivers
        // the broadcast; exactly one is expected.
        assertEquals(1, received.size());
        // op 48 inverts, at full opacity: red becomes cyan
        int rendered = BitmapHelper.loadSavedBitmap(context, "img_render.png").getPixel(5, 5);
        // Cyan from red means red near 0 and green near 255, with a few levels of slack.
        assertTrue(Integer.toHexString(rendered), Color.red(rendered) < 5 && Color.green(rendered) > 250);
    }

    @Test
    public void renderServiceRepliesToItsMessenger() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The input stays transparent black; only the reply is checked, not the pixels.
        BitmapHelper.saveTempBitmap(context, picture, "temp_img_para_render.png");
        final ArrayList<Message> replies = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Message.obtain copies the message, since the original is recycled once
                // handleMessage returns.
                replies.add(Message.obtain(message));
            }
        };
        Intent intent = RenderService.createIntent(context, null, handler);
        intent.putExtra("parametros", new int[]{48});
        // The default uncaught handler is saved before the service starts so the check below can
        // tell that it was not replaced.
        Thread.UncaughtExceptionHandler processHandler = Thread.getDefaultUncaughtExceptionHandler();
        // startCommand(0, 1) delivers the intent with start id 1.
        RenderService service = Robolectric.buildService(RenderService.class, intent).create().startCommand(0, 1).get();
        // the render thread keeps its crashes to itself; the rest of the process keeps its handler
        assertEquals(processHandler, Thread.getDefaultUncaughtExceptionHandler());
        // Up to 100 settle rounds, about a minute at most, wait for the reply from the render
        // thread.
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            settle();
        }
        assertEquals(1, replies.size());
        // The reply must name the output file the render wrote.
        assertEquals("img_render.png", RenderService.extractImageName(replies.get(0)));
        assertNotNull(service);
    }
}
