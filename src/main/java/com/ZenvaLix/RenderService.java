package com.ZenvaLix;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class RenderService extends Service {
	    
	private volatile Looper looper;
	private volatile RenderHandler handler;
	
	private final class RenderHandler extends Handler {
		
		public RenderHandler(Looper looper) {
			// The handler installed below belongs to the render thread alone; the rest of the
			// process keeps its own.
			super(looper);
			
			    //replace the render thread's uncaught exception handler with one
			    //that does nothing, so the system default handler, which
			    //informs the user about the crash, is not called
			    looper.getThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					
					/**
					 * DO NOTHING!
					 */
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
					}
				});			    
		}
		private Message createMessage(Intent intent, int startId){
			
			Message message = Message.obtain();
			message.obj = intent;
			message.arg1 =startId;
			
			return message;
		}
		
		/**
		 * 
		 * @param nome_imagem_renderizada o nome da imagem renderizada
		 * @return a mensagem de resultado; arg1 é -1 se houver um nome, senão 0
		 */
		private Message createResultMessage(String nome_imagem_renderizada){
			
			Message message = Message.obtain();
			
			
			// The "Erro" name set after an exception is non-null too, so it also yields -1.
			message.arg1 = (nome_imagem_renderizada == null) ? 0 : -1;
			
			Bundle bundle = new Bundle();
			bundle.putString("imagem_original",nome_imagem_renderizada);
			message.setData(bundle);
			
			return message;
		}
		
		
		private void renderFromIntent(Intent intent){
			
			int[] parametros = intent.getIntArrayExtra("parametros");
			int transparencia = intent.getIntExtra("transparencia", 100);
			String nome = intent.getStringExtra("imagem_original");
			
			String nome_imagem_renderizada;
			
			try {
				
				nome_imagem_renderizada = renderImage(RenderService.this, nome, parametros, transparencia);
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
				nome_imagem_renderizada = "Erro";
			}
			
			//obter o messenger de resposta
			Bundle extras = intent.getExtras();
			// This is the Messenger put in by createIntent, so the reply reaches the Handler given
			// there.
			Messenger messenger = (Messenger) extras.get("MESSENGER");
			//enviar a resposta
			sendResult(messenger,nome_imagem_renderizada);
		}
		
		/**
		 * 
		 * @param messenger Old messenger object
		 * @param nome_imagem result
		 */
		private void sendResult(Messenger messenger, String nome_imagem){
			
			//Create result message
			Message message = createResultMessage(nome_imagem);
			
			try {
				messenger.send(message);
			} catch (RemoteException e) {
				Log.e(this.getClass().getName(),"Exception while sending.", e);
				
			}
			
		}
		
		/**
		 * 
		 * @param context
		 * @param imagem_original nome da imagem original a ser renderizada
		 * @param parametros
		 * @param transparencia
		 * @return the name of a rendered bitmap, or null
		 */
		public String renderImage(Context context, String imagem_original,
				int[] parametros, int transparencia) {
			
			String nome_imagem_renderizada = null;
			
			// Only OutOfMemoryError is caught here; other exceptions reach renderFromIntent, which
			// replies with "Erro".
			try {

				ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();

				// load the bitmap to render
				Bitmap original = BitmapHelper.loadSavedBitmap(context, "temp_img_para_render.png");
				
				BitmapHelper.setThumbWidth(original.getWidth());
				BitmapHelper.setThumbHeight(original.getHeight());
				
				
				BitmapScriptProcessor renderer = new BitmapScriptProcessor();
				
				ImageFilters bitmapWatermark = new ImageFilters();

				 // Under low memory nothing is rendered and null is returned, which the caller
				 // receives as arg1 0.
				 if (!memoryInfo.lowMemory) {

					// save the rendered bitmap

					// transparencia is a percent; the blend takes 0..255
					BitmapHelper.saveTempBitmap(context,bitmapWatermark.applyAlphaBlend(context,
							renderer.run(context, original, parametros,
									FilterResources.fullImageIds), original, (int) (transparencia * 2.55f)),"img_render.png");
					
                  nome_imagem_renderizada = "img_render.png";
				}

			} catch (OutOfMemoryError oofme) {
				Log.e(this.getClass().getName(), oofme.toString());

				oofme.printStackTrace();

			}
			
			return nome_imagem_renderizada;
		}

		@Override
		public void handleMessage(Message message) {
			Intent serviceIntent = (Intent) message.obj;
			renderFromIntent(serviceIntent);
			// stopSelf(startId) stops the service only if startId is the latest one received, so
			// requests still queued keep it running.
			stopSelf(message.arg1);
			
		} 
		
		
		
	}
	
	private ActivityManager.MemoryInfo getMemoryInfo(){
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		
		activityManager.getMemoryInfo(memoryInfo);
		
		return memoryInfo;
	}
	
	
	public static Intent createIntent(Context context,Uri data, Handler originalHandler){
		
		 Intent intent = new Intent(context,RenderService.class);
		 intent.setData(data);
		 intent.putExtra("MESSENGER",new Messenger(originalHandler));
		 
		 return intent;
	}
    
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; results go back only through the Messenger.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		
		
		// A single looper thread handles requests one at a time, in arrival order.
		HandlerThread thread = new HandlerThread("RenderService");
		thread.start();
		
		// getLooper blocks until the started thread has prepared its looper.
		looper = thread.getLooper();
		handler = new RenderHandler(looper);
		
	
	}
	
	/**
	 * quit() drops messages still queued, so pending renders get no reply.
	 */
	@Override
	public void onDestroy(){
		
		//stop the thread and the handler who is running on it
		looper.quit();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		/*
		 * Começar a renderização em uma nova thread
		 */
		Message message = handler.createMessage(intent, startId);
		handler.sendMessage(message);
		
		// If the process is killed before stopSelf(startId), the system restarts the service and
		// delivers the same intent again.
		return Service.START_REDELIVER_INTENT;
	}
	
	
	@Override
	public void onLowMemory() {
	}
	
	@Override
	public void onTrimMemory(int level) {
		switch (level) {
		default:
			break;
		}
	}
	
	
	/**
	 * 
	 * @param message a mensagem retornada pelo serviço
	 * @return o nome da imagem, ou null se não houver imagem na message
	 */
	public static String extractImageName(Message message){
		Bundle data = message.getData();
		
		String imagem_original = data.getString("imagem_original");
		
		int[] parametros = data.getIntArray("parametros");
		int transparencia = data.getInt("transparencia",100);
		int id = message.arg1;
		
		// Only -1 marks a result; 0 or any other value yields null.
		if(id == -1){
			
			if (imagem_original != null) {
				return imagem_original;
				
			}else{
				return null;
			}
			
		}else{
			return null;
		}
	}

}
