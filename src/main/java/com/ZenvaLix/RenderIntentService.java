/*
 * Applies a filter to an image in the background and reports when the result is ready. An intent
 * with the render action carries filter parameters and a transparency percent. The worker loads
 * the image saved as temp_img_para_render.png, runs the filter script on it and blends the result
 * over the unfiltered image. It saves that blend as img_render.png and then sends a local
 * broadcast. The source file must be written before the intent is sent, and the output is complete
 * only once the broadcast arrives.
 */
package com.ZenvaLix;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

public class RenderIntentService extends IntentService{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before any service code runs, so classes in secondary dex files
        // can be loaded.
        android.support.multidex.MultiDex.install(this);
    }

    public RenderIntentService() {
        // The name passed to super names the worker thread.
        super("RenderServiceSimples");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and intents with any other action are ignored.
        if (intent == null || !"com.ZenvaLix.action.RENDER".equals(intent.getAction())) {
            return;
        }

        final int[] parametros = intent.getIntArrayExtra("parametros");
        final int transparencia = intent.getIntExtra("transparencia",100);
        final String imagem = intent.getStringExtra("imagem_original");
        // onHandleIntent already runs on the service's own worker, one intent at a time
        renderImage(parametros,transparencia,imagem);
    }

    private void renderImage(int[] parametros, int transparencia,String imagem){
        Bitmap imagemBmp = BitmapHelper.loadSavedBitmap(this,"temp_img_para_render.png");
        // The thumb size is set through static BitmapHelper calls to the full image size before
        // filtering.
        BitmapHelper.setThumbWidth(imagemBmp.getWidth());
        BitmapHelper.setThumbHeight(imagemBmp.getHeight());

        BitmapScriptProcessor sc = new BitmapScriptProcessor();
        // The full-image filter IDs are used. The blend below turns the percent into alpha: 50
        // gives (int) 127.5 = 127, and the default 100 gives 255.
        Bitmap filtrada = sc.run(this, imagemBmp, parametros, FilterResources.fullImageIds);
        // transparencia is a percent; the blend takes 0..255
        Bitmap blended = new ImageFilters().applyAlphaBlend(this, filtrada,imagemBmp,(int) (transparencia * 2.55f));
        BitmapHelper.saveTempBitmap(this,blended,"img_render.png");
        broadcastRenderReady(this);
    }

    private static void broadcastRenderReady(Context c) {
        Intent broadcast = new Intent();
        // Receivers must register for this exact action with LocalBroadcastManager. The broadcast
        // carries no extras, so the result has to be read from img_render.png.
        broadcast.setAction("com.PixeristFX.RENDER_READY");
        LocalBroadcastManager.getInstance(c).sendBroadcast(broadcast);
    }



}
