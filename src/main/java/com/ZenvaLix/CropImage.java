/*
 * Lets the user crop an image whose path comes in the launch intent, then hands the result back.
 * onCreate first picks densityScale from the heap limit and configures the shared ImageLoader,
 * then reads the extras, loads sourceBitmap and wires the buttons, because loadSourceBitmap and
 * the size fields depend on both. cropAndSave copies the crop box's rectangle out of sourceBitmap
 * and may resize it to targetWidth by targetHeight. It then returns the crop inline as the "data"
 * extra or passes it to CropResultTask under a progress dialog. saveCroppedBitmap writes a bitmap
 * to a fixed PNG file, returns that file's uri and finishes.
 */
package com.ZenvaLix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.PixeristFX.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 The {@code CropImage} class contains all methods used to crop a image.
 */
public class CropImage extends MonitoredActivity {
	
	/**
	 * Degrees read from the "orientation" extra; getInt gives 0 when it is absent, and only 90 or
	 * 270 make loadSourceBitmap rotate.
	 */
	private int orientation;
	/**
	 * Format used by saveCroppedBitmap; PNG keeps the transparent pixels that a circle crop or a
	 * centred fit leaves behind.
	 */
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.PNG;
	/**
	 * Set from the "save-image" extra. saveCroppedBitmap only checks that it is non-null; the
	 * bytes go to a path built there.
	 */
	private Uri outputUri = null;
	private String imagePath;
	private ContentResolver contentResolver;
	/**
	 * Full image loaded in onCreate; cropAndSave reads crop pixels from it, and saveCroppedBitmap
	 * and onDestroy recycle it.
	 */
	Bitmap sourceBitmap;
	final Handler handler = new Handler();
	boolean isSaving;
	/**
	 * Output size. onCreate sets 704 by 528 times densityScale, so 598 by 448 at 0.85. The
	 * scaleToFit path in cropAndSave overwrites both, and a zero in either skips resizing.
	 */
	int targetWidth;
	int targetHeight;
	ImageLoader imageLoader;
	
	int aspectMode;
	int originY;
	/**
	 * 1.0, or 0.85 when the heap limit is under 64 MB; it shrinks maxSide and the default targets,
	 * and divides into unifactor so scaled crops come out smaller.
	 */
	float densityScale = 1.0F;
	

    /**
     * maxSide is the side given to square crops under scaleToFit, cut in onCreate to 510 at 0.85;
     * maxPixels is the area other crops are scaled toward.
     */
    int maxSide = 600;
    int maxPixels = 370000;
	
	private static final int IF_NEEDED = 0;
	
	/**
	 * Handed to BitmapManager on every pause.
	 */
	private final CropSettings cropSettings = new CropSettings();
	
	
	/**
	 * Returns available bytes divided by 400000, truncated to int. Any exception while reading the
	 * stats returns -1, no usable card.
	 */
	public static int getFreeSpaceMb() {
	    try {
	        String root = Environment.getExternalStorageDirectory().toString();
	        StatFs mStatFs = new StatFs(root);
	    	    // Casting to float before the multiply keeps the product out of int range:
	    	    // 1,000,000 blocks of 4096 bytes is 4,096,000,000, beyond int's maximum, and the
	    	    // float path gives 10240.
	    	    return (int) (((float) mStatFs.getAvailableBlocks()) * mStatFs.getBlockSize()/400000);
	    }
	    catch (Exception e) {
	    }

	    return -1;
	}
	
	
	/**
	 * {@link CropImage Method} to create a Bitmap from path and rotate it by its orientation
	 * when that is 90 or 270.
	 * @see ImageLoader
	 * @param path
	 * @return Bitmap {@code (photo)}
	 */
	private Bitmap loadSourceBitmap(String path) {
        getWindowManager().getDefaultDisplay();
        Log.e("--->WIDTH... ", ""+1024);
        Log.e("--->HEIGHT..", ""+1024);
        ImageSize size = new ImageSize(1024, 1024);
		
		// Asks the loader for a bitmap aimed at 1024 by 1024; a null result makes onCreate finish
		// the activity.
		Bitmap photo = imageLoader.loadImageSync(path, size);
		// 90 and 270 each rotate by their own angle.
		if (orientation == 90 || orientation == 270)
			photo = ImageUtils.rotateBitmap(photo, orientation);
		return photo;
	}
	
	/**
	 * Shows a toast when the storage card is missing, being prepared or full.
	 */
	public static void checkStorageSpace(Activity activity) {
		int freeproc = getFreeSpaceMb();
		showStorageStatus(activity, freeproc);
	}

	public static void showStorageStatus(Activity activity, int freeproc) {
		String message = null;

		// -1 means the stats could not be read, so the storage state decides between a card still
		// being checked and no card at all.
		if (freeproc == -1) {
			String mStorageStatus = Environment.getExternalStorageState();
			if (Environment.MEDIA_CHECKING.equals(mStorageStatus))
				message = "Preparing card";
			else
				message = "No storage card";
		} else if (freeproc < 1) {
			// Reached when under 400000 bytes are free, since the quotient then truncates to 0.
			message = "Not enough space";
		}

		// A readable card with room enough gets no toast.
		if (message != null) {
			Toast.makeText(activity, message, 5000).show();
		}
	}

	/**
	 * Writes the cropped bitmap to a temporary file, returns its uri as the result
	 * and finishes the activity.
	 */
	void saveCroppedBitmap(Bitmap bmp) {
		// Without an output uri nothing is written and no result is set, yet both bitmaps are
		// still recycled and the activity still finishes.
		if (outputUri != null) { 
			StorageUtils.createDirectory("Pixerist");
			// The directory is created first so the file can be made inside it; each save
			// overwrites the same temp_crop.png.
			File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Pixerist" + File.separator ,"temp_crop.png");
			Uri result= Uri.fromFile(f);
			
			try{
				// A failure here is only logged; whether openOutputStream succeeds below decides
				// the result.
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			OutputStream outputStream = null;
			boolean saved = false;
			try {
				outputStream = contentResolver.openOutputStream(result);
				if (outputStream != null) {
					// PNG is lossless, so the quality argument of 100 is ignored.
					saved = bmp.compress(outputFormat, 100, outputStream);
				}
			} catch (IOException ex) {
			} finally {
				// Runs on every path, so the stream is closed even when compress or open fails.
				ImageUtils.closeQuietly(outputStream);
			}

			Bundle extras = new Bundle();
			// The result intent carries the file uri as its action string; a file that could not
			// be written cancels.
			setResult(saved ? RESULT_OK : RESULT_CANCELED, new Intent(result.toString()).putExtras(extras));
		}
		// Both bitmaps are recycled here, so callers must not draw bmp or sourceBitmap after this
		// call.
		bmp.recycle();
		sourceBitmap.recycle();

		finish();
	}
	
	Runnable postAction = new PostAction(this);

	private void startSaveWithProgress() {
		// Once finish() has been requested, no progress task is started.
		if (isFinishing()) {
			return;
		}
		cropView.setImageBitmap(sourceBitmap, true);
		// Shows the wait string and runs SaveProgressTask, with handler passed in for posting
		// back.
		ImageUtils.showProgressAndRun(this, null, getString(R.string.aguarde), new SaveProgressTask(this), handler);
	}

	/**
	 * Set by the first cropAndSave and never cleared in this class, so later taps return at once.
	 */
	boolean cropStarted;
	
	/**
	 * {@link CropImage Method} that crops the image and either returns it inline
	 * or starts CropResultTask.
	 *  
	 * @see CropResultTask
	 */
	void cropAndSave() {
		// Also a no-op while no crop box is attached.
		if (this.cropStarted || cropOverlay == null) {
			return;
		}
		this.cropStarted = true;

		// The rectangle is used below as the source rect on sourceBitmap, so it is in that
		// bitmap's pixel coordinates.
		final Rect r = cropOverlay.getCropRect();
		final int outWidth = r.width();
		final int outHeight = r.height();
		
		Bitmap croppedImage = Bitmap.createBitmap(outWidth, outHeight, circleCrop ? Bitmap.Config.ARGB_8888: Bitmap.Config.ARGB_8888);
		{
			Canvas canvas = new Canvas(croppedImage);
			Rect dstRect = new Rect(0, 0, outWidth, outHeight);
			// Source and destination have equal sizes, so this is a 1:1 pixel copy.
			canvas.drawBitmap(sourceBitmap, r, dstRect, null);
		}

		
		if (circleCrop) {
			final Canvas c = new Canvas(croppedImage);
			final Path p = new Path();
			// Circle of radius outWidth/2 centred in the crop; DIFFERENCE clips to everything
			// outside it, and CLEAR makes those pixels transparent.
			p.addCircle(outWidth / 2F, outHeight / 2F, outWidth / 2F, Path.Direction.CW);
			c.clipPath(p, Region.Op.DIFFERENCE);
			c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
		}

		// If either target side is zero, the crop keeps its own size.
		if (targetWidth != 0 && targetHeight != 0) {
			
			Bitmap newBit= null;
	
			if(scaleToFit){
				final float imagePixels = (float) croppedImage.getWidth() * croppedImage.getHeight();
				// Scale divisor that brings the crop's area to about maxPixels. For a 1200 by 900
				// crop, sqrt(1,080,000)/sqrt(370,000) is about 1.708, giving 702 by 526, near
				// 369,000 pixels. Crops smaller than maxPixels get a divisor below 1 and are
				// enlarged, and densityScale 0.85 multiplies each side by 0.85.
				final float unifactor = (float) (Math.sqrt(imagePixels) / Math.sqrt(maxPixels) / densityScale);
				
				
				// Both non-square branches keep the crop's ratio; a square crop becomes maxSide by
				// maxSide whatever its size. Any other aspectMode leaves the targets from onCreate
				// in place.
				if(aspectMode == IF_NEEDED){
		    		if(croppedImage.getWidth() > croppedImage.getHeight()){
		    			int newWidth = (int) (croppedImage.getWidth() / unifactor);
		    			int newHeight = (int) (croppedImage.getHeight() / unifactor);
		    			targetWidth = newWidth;
		    			targetHeight = newHeight;
		    		}else if(croppedImage.getWidth() < croppedImage.getHeight()){
		    			int newWidth = (int) (croppedImage.getWidth() / unifactor);
		    			int newHeight = (int) (croppedImage.getHeight() / unifactor);
		    			targetWidth = newWidth;
		    			targetHeight = newHeight;
		    		}else{
		    			targetWidth = maxSide;
		        		targetHeight = maxSide;
		    		}
		    	}
	
				Log.e("Tamanho Original", ""+croppedImage.getWidth());
				Log.e("Altura Original", ""+croppedImage.getHeight());
				Log.e("Divisor", ""+unifactor);
				Log.e("Tamanho Final", ""+targetWidth);
				Log.e("Altura Final", ""+targetHeight);
		
				final Bitmap oldBitmap = croppedImage;
				newBit = resizeBitmap(croppedImage, targetWidth, targetHeight);
				// resizeBitmap always allocates, so the old crop is recycled here.
				if (oldBitmap != newBit) {
					oldBitmap.recycle();
				}
				
	
			}else{
				newBit = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(newBit);
				Rect targetRect = cropOverlay.getCropRect();
				Rect dstRect = new Rect(0, 0, targetWidth, targetHeight);

				// Centred fit at 1:1. A 1000 by 600 crop and a 704 by 528 target give dx 148 and
				// dy 36, so the source rect shrinks to the centre 704 by 528. A 500 by 400 crop
				// gives -102 and -64, so the destination shrinks and the new bitmap keeps a
				// transparent border.
				final int dx = (targetRect.width() - dstRect.width()) / 2;
				final int dy = (targetRect.height() - dstRect.height()) / 2;
				targetRect.inset(Math.max(0, dx), Math.max(0, dy));
				dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));

				canvas.drawBitmap(sourceBitmap, targetRect, dstRect, null);
				// The pixels come straight from sourceBitmap, so croppedImage is no longer needed.
				croppedImage.recycle();
			}
			croppedImage = newBit;
		}

		final Bundle myExtras = getIntent().getExtras();

		// A caller that passed a "data" parcelable or set "return-data" gets the bitmap in the
		// result under "data" with action "inline-data", and CropResultTask is skipped.
		if (myExtras != null && (myExtras.getParcelable("data") != null || myExtras.getBoolean("return-data"))) {
			Bundle extras = new Bundle();
			extras.putParcelable("data", croppedImage);
			setResult(RESULT_OK, (new Intent()).setAction("inline-data").putExtras(extras));
			finish();
		} else {
			final Bitmap b = croppedImage;
			ImageUtils.showProgressAndRun(this, null, getString(R.string.preparandoimagem), new CropResultTask(this, b), handler);
		}
	}
	

	/**
	 * Stretches source to exactly width by height. It draws source centred on the new canvas and
	 * scales about the centre point: a 200 by 100 source into 100 by 100 is drawn at x = -50, and
	 * with ratioX 0.5 that span maps onto 0 to 100. The caller keeps ownership of source.
	 */
	public Bitmap resizeBitmap(Bitmap source, int width, int height){
		
		Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		float ratioX = width / (float) source.getWidth();
		float ratioY = height / (float) source.getHeight();
		float middleX = width / 2.0f;
		float middleY = height / 2.0f;
		
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
		
		Canvas canvas = new Canvas(newBitmap);
		canvas.setMatrix(scaleMatrix);

		Paint paint = new Paint();
		// Filtering smooths the scaled pixels.
		paint.setFilterBitmap(true);
		paint.setDither(false);

		canvas.drawBitmap(source, middleX - source.getWidth() / 2, middleY - source.getHeight() / 2, paint);

		return newBitmap;
	}
	
	
	/**
	 * From the "scale" extra, default true; picks proportional rescaling over the centred fit in
	 * cropAndSave.
	 */
	private boolean scaleToFit;
	private boolean scaleUpIfNeeded;
	
	final int maxDisplaySize = 1024;
	CropImageView cropView;
	/**
	 * cropAndSave does nothing while this is null.
	 */
	CropBox cropOverlay;
	CropListener cropListener;
	boolean isCropping;
	boolean circleCrop = false;
	
	/** This Method is called When creating the activity. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		long availableMegs = mi.availMem / 1048576L;
		
		Log.e("Memória disponível = ", ""+availableMegs);
		
        Runtime rt = Runtime.getRuntime();
        long usedMemInMB=(rt.totalMemory() - rt.freeMemory()) /1048576L;
        long maxHeapSizeInMB=rt.maxMemory() /1048576L;

        Log.e("usedMemInMB = ",""+usedMemInMB);
        Log.e("maxHeapSizeInMB = ",""+maxHeapSizeInMB);
        
        // A heap limit below 64 MB turns every later size down by 0.85.
        if(maxHeapSizeInMB < 64L)
        	densityScale = 0.85f;
		
		// Has to follow the densityScale choice: 600 becomes 510 at 0.85.
		maxSide = (int) (maxSide*densityScale);
		
	    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(false).build();
    	
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(1).defaultDisplayImageOptions(defaultOptions).build();
		// The singleton is configured on every create with one thread and no memory cache;
		// onDestroy destroys it, so the next onCreate configures it again.
		ImageLoader.getInstance().init(config);
			
		imageLoader = ImageLoader.getInstance();
		
		contentResolver = getContentResolver();
	
		// The layout must be set before findViewById can return the crop view.
		setContentView(R.layout.cortar_imagem);
		cropView = (CropImageView) findViewById(R.id.image);
	
		// Only warns, and setup goes on either way.
		checkStorageSpace(this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			orientation = extras.getInt("orientation");
			Log.e("Orientation-----", ""+orientation);
			circleCrop = false;
			imagePath = extras.getString("image-path");
			
			// Without "save-image" nothing is written and the crop comes back inline or not at all.
			String saveImage = extras.getString("save-image");
			outputUri = saveImage == null ? null : Uri.parse(saveImage);
			// Needs imageLoader set and orientation read first.
			sourceBitmap = loadSourceBitmap(imagePath);
			
			aspectMode = IF_NEEDED;
			originY = 0;
			
			targetWidth = (int) ((32*22)*densityScale);
			targetHeight = (int) ((24*22)*densityScale);
			
			scaleToFit = extras.getBoolean("scale",true);
			scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
		}

		// With no extras or a failed load, the activity finishes before any listener is attached.
		if (sourceBitmap == null) {
			finish();
			return;
		} else {
			final Window win = getWindow();
			win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			findViewById(R.id.discard).setOnClickListener(new OnDiscardClick(this));

			findViewById(R.id.save).setOnClickListener(new OnSaveClick(this));
				

			findViewById(R.id.rotateLeft).setOnClickListener(new OnRotateLeftClick(this));
			findViewById(R.id.rotateRight).setOnClickListener(new OnRotateRightClick(this));		

			findViewById(R.id.aspect_full).setOnClickListener(new OnAspectFullClick(this));
			findViewById(R.id.aspect_free).setOnClickListener(new OnAspectFreeClick(this));
			findViewById(R.id.aspect_1_1).setOnClickListener(new OnAspect1to1Click(this));
			findViewById(R.id.aspect_16_9).setOnClickListener(new OnAspect16to9Click(this));
			findViewById(R.id.aspect_4_3).setOnClickListener(new OnAspect4to3Click(this));
			findViewById(R.id.aspect_9_16).setOnClickListener(new OnAspect9to16Click(this));
			findViewById(R.id.aspect_3_4).setOnClickListener(new OnAspect3to4Click(this));


		}
		// Puts sourceBitmap into the crop view and starts SaveProgressTask once setup is done.
		startSaveWithProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(imageLoader != null){
			// Clears both caches before destroying the shared loader.
			imageLoader.clearMemoryCache();
    		imageLoader.clearDiskCache();
    		imageLoader.destroy();
		}

		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		System.gc();
	}
	
	@Override
	protected void onPause() {

		super.onPause();
	    
	    // Runs on every pause, not only when finishing.
	    BitmapManager.instance().release(this.cropSettings);
	}
}
