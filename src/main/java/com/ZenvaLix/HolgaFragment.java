/*
 * Builds a two-layer effect. Two desaturated copies of the image each go through applyGrayscale
 * with their own hue value and applyShift with their own horizontal offset. They are then blended
 * in turn over a copy of the original desaturated by the saturation setting. Slider moves queue a
 * small-preview render and releases queue a large-preview one, both as HolgaRenderTask instances
 * on AsyncTask's serial executor, so they run one after another. Each task reads the fragment's
 * current settings when it runs and uses userDragging and destroyed to decide whether to render
 * and whether to show the result. getResultBitmap runs the same pipeline synchronously on the
 * source bitmap.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFX.R;

public class HolgaFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	Button fullscreenButton;
	Button visibilityButton;
	private SeekBar hueLayer1Bar;
	private SeekBar offsetLayer1Bar;
	private SeekBar hueLayer2Bar;
	private SeekBar offsetLayer2Bar;
	private SeekBar saturationBar;
	private SeekBar transparencyBar;
	private int hueLayer1Id;
	private int offsetLayer1Id;
	private int hueLayer2Id;
	private int offsetLayer2Id;
	private int saturationId;
	private int undoId;
	private int redoId;
	ViewCallback fullscreenCallback;
	ViewCallback undoCallback;
	ViewCallback redoCallback;
	Context context;
	ImageView imageView;
	View rootView;
	/**
	 * Set false when a bar is touched and true when it is released, so it is true between drags;
	 * render tasks read it to decide which renders run and which are shown.
	 */
	public boolean userDragging = false;
	/**
	 * Set in onDestroy so that tasks still queued skip their work and no finished task writes to
	 * the ImageView.
	 */
	public boolean destroyed = false;
	
	/**
	 * Starts as a percent matching the transparency bar's start. Once the bar reports a value, it
	 * holds progress times 2.55, truncated, so 70 becomes 178.
	 */
	private int transparency = 70;
	/**
	 * saturationLevel is progress/5 (0..20) and is the value the filters use, while
	 * saturationValue keeps the raw 0..100 bar position; the starting bar value of 20 gives level
	 * 4 once the callback runs.
	 */
	int saturationLevel = 0;
	int saturationValue = 20;
	/**
	 * Hues are kept in degrees 0..360 while the bars run 0..100, converted by 3.6 each way, so 180
	 * degrees puts the bar at 50.
	 */
	private int hueLayer1 = 180;
	/**
	 * Offsets are bar percents, where 50 means no shift.
	 */
	private int offsetLayer1 = 30;
	private int hueLayer2 = 0;
	private int offsetLayer2 = 70;
	final int blendModeA = 1;
	final int blendModeB = 2;
	final int blendModeC = 3;
	int blendMode = blendModeA;
	int[] paramsArray;
	
	
	public HolgaFragment() {
		super();
	}
	
	public HolgaFragment(Context context, Bitmap bitmap, ImageView i) {
		setSourceBitmap(bitmap);
		this.imageView = i;
		this.context = context;
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		System.gc();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_holga, container, false);
        
        initControls();
        
        return rootView;
    }
	
	@Override
    public void setFullscreenListener(ViewCallback actionListener) {
    	this.fullscreenCallback = actionListener;
    }
    
    @Override
    public void setSaveListener(ViewCallback actionListener) {
    	this.undoCallback = actionListener;
    }
    
    @Override
    public void setApplyListener(ViewCallback actionListener) {
    	this.redoCallback = actionListener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	}
	
	/**
	 * Inicializacao de controladores
	 * 
	 */
    @Override
    public void initControls(){
		fullscreenButton = (Button) rootView.findViewById( R.id.fullscreen );
		fullscreenButton.setOnClickListener(this);     
        	    	
		visibilityButton = (Button) rootView.findViewById( R.id.visibilidade );
		visibilityButton.setOnTouchListener(this);
		
		hueLayer1Bar = (SeekBar) rootView.findViewById( R.id.hue_layer1 );
		hueLayer1Bar.setOnSeekBarChangeListener(this);
		hueLayer1Bar.setMax(100); 
        // Listeners are attached before setProgress, so each call that moves a bar off its current
        // value goes through onProgressChanged and queues a small render. A hueLayer1 of 180 sets
        // the bar to 50, which maps back to 180.
        hueLayer1Bar.setProgress((int) (this.hueLayer1/3.6f));
		hueLayer1Id = rootView.findViewById( R.id.hue_layer1).getId();
		
		offsetLayer1Bar = (SeekBar) rootView.findViewById( R.id.deslocamento_layer1 );
		offsetLayer1Bar.setOnSeekBarChangeListener(this);
		offsetLayer1Bar.setMax(100); 
		offsetLayer1Bar.setProgress(offsetLayer1);
		offsetLayer1Id = rootView.findViewById( R.id.deslocamento_layer1).getId();
		
		hueLayer2Bar = (SeekBar) rootView.findViewById( R.id.hue_layer2 );
		hueLayer2Bar.setOnSeekBarChangeListener(this);
		hueLayer2Bar.setMax(100); 
		hueLayer2Bar.setProgress((int) (hueLayer2/3.6f));
		hueLayer2Id = rootView.findViewById( R.id.hue_layer2).getId();
		
		offsetLayer2Bar = (SeekBar) rootView.findViewById( R.id.deslocamento_layer2 );
		offsetLayer2Bar.setOnSeekBarChangeListener(this);
		offsetLayer2Bar.setMax(100); 
		offsetLayer2Bar.setProgress(offsetLayer2);
		offsetLayer2Id = rootView.findViewById( R.id.deslocamento_layer2).getId();
        
		saturationBar = (SeekBar) rootView.findViewById( R.id.saturacao_original );
		saturationBar.setOnSeekBarChangeListener(this);
		saturationBar.setMax(100); 
		saturationBar.setProgress(saturationValue);
		saturationId = rootView.findViewById( R.id.saturacao_original).getId();
		
		// Transparencia 
		transparencyBar = (SeekBar) rootView.findViewById( R.id.barra_transparencia_holga );
		transparencyBar.setOnSeekBarChangeListener(this);
		transparencyBar.setMax(100); 
		transparencyBar.setProgress(transparency);
		
		// Queues a large render after any small ones queued by the setProgress calls above; the
		// serial executor runs them in that order.
		applyRender();
    }
	
    @Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		if(id == offsetLayer1Id) {
			offsetLayer1 = progress;
			renderPreview();
		}
		else if(id == hueLayer1Id) {
			hueLayer1 = (int) (progress * 3.6f);
			renderPreview();
		}
		else if(id == offsetLayer2Id) {
			offsetLayer2 = progress;
			renderPreview();
		}
		else if(id == hueLayer2Id) {
			hueLayer2 = (int) (progress * 3.6f);
			renderPreview();
		}
		else if (id == saturationId) {
			saturationLevel = progress/5;
			saturationValue = progress;
			renderPreview();
		}
		else if(id == R.id.barra_transparencia_holga) {
			// Transparency only changes the blend, but the small preview is rerendered in full
			// because the task keeps no intermediate layers.
			transparency = (int) (progress * 2.55f);
			refreshTransparency();
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Touch start clears the flag, so small renders queued during the drag run and are shown,
		// while large renders still run but are not displayed.
		userDragging = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Release sets the flag before queueing the large render, so from then on small renders
		// are skipped in doInBackground and the large one is shown.
		userDragging = true;
		applyRender();
	}
	
	public void applyRender() {
		// Passes true as isPreview together with previewLarge, while renderPreview passes false
		// with previewSmall, so in the task isPreview true marks the large render.
		new HolgaRenderTask(context, previewLarge, transparency, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	public void renderPreview() {
		new HolgaRenderTask(context, previewSmall, transparency, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	public void refreshTransparency() {
		renderPreview();
	}
	
	@Override
	public Bitmap getResultBitmap() {
		BitmapHelper tint = new BitmapHelper();
		ImageFilters filters = new ImageFilters();
		System.gc();

		ImageFilters ifilters = new ImageFilters();
		Bitmap layer1 = filters.scaleRgbPercent(tint.desaturate(sourceBitmap, 0), 255, 0, 0);
		Bitmap layer2 = ImageFilters.applyGrayscale(context, layer1, hueLayer1);
		// Here layer2 carries hueLayer1 and offsetLayer1 and is blended first, matching layer1 in
		// the render task. The shift in pixels is (offset - 50) percent of the width: offset 30 on
		// a 1000 px wide image gives -200.
		layer2 = ImageFilters.applyShift(context, layer2, (int)(((float)offsetLayer1-50.0f)*(float)sourceBitmap.getWidth()/100.0f) );
		
		layer1 = filters.scaleRgbPercent(tint.desaturate(sourceBitmap, 0), 255, 0, 0);
		layer1 = ImageFilters.applyGrayscale(context, layer1, hueLayer2);
		layer1 = ImageFilters.applyShift(context, layer1, (int) (((float)offsetLayer2-50.0f)*(float)layer1.getWidth()/100.0f ));
		        	
		// Desaturates the source by saturationLevel, 0..20, to form the image both shifted layers
		// are blended onto.
		Bitmap grayLayer = tint.desaturate(sourceBitmap, (float)saturationLevel);
        Bitmap sat2 = ifilters.applyBlendMode(context, layer2, grayLayer, transparency);
        Bitmap result = ifilters.applyBlendMode(context, layer1, sat2, transparency);
        return result;
	}

	@Override
	public Bitmap getPreviewLarge() {
		return previewLarge;
	}
	
	@Override
	public ImageView getImageView() {
		return imageView;
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != undoId) {
			if (id == redoId) { 
				redoCallback.onShow();
			} else if (id == R.id.fullscreen) {
				fullscreenCallback.onReset();
			}
		}
	}
	
	@Override
	public String getToolName(){
		return "Holga_";
	}
	
	@Override
	boolean isReady() {
		return true;	
	}
	
	@Override
	public int[] getParamValues() {
		paramsArray = new int[7];
		
		paramsArray[0] = 110;
		paramsArray[1] = saturationLevel;
		paramsArray[2] = offsetLayer1;
		paramsArray[3] = hueLayer1;
		paramsArray[4] = offsetLayer2;
		paramsArray[5] = hueLayer2;
		// Transparency goes back to percent, so 178 becomes round(69.8) = 70. The first entry is a
		// fixed 110, and the hues are in degrees.
		paramsArray[6] = Math.round(transparency / 2.55f);
		
		return paramsArray;
	}
	
	@Override
	public FilterScript getToolInfo(){
		FilterScript script = new FilterScript();
		script.setFilterType(111);
		
		script.setIndex(6);
		script.setLabel("Holga");
		
		script.setStringLabel(0, "Satura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo original");
		script.setIntParam(0, saturationLevel);
		
		script.setStringLabel(1, "Deslocamento X layer 1");
		script.setIntParam(1, offsetLayer1);
		
		script.setStringLabel(2, "Color Shift layer 1");
		script.setIntParam(2, hueLayer1);
		
		script.setStringLabel(3, "Deslocamento X layer 2");
		script.setIntParam(3, offsetLayer2);
		
		script.setStringLabel(4, "Color Shift layer 2");
		script.setIntParam(4, hueLayer2);
		
		script.setStringLabel(5, "Transparencia");
		// Unlike getParamValues, the script stores transparency on its 0..255 scale.
		script.setIntParam(5, transparency);

		return script;
	}
	
	@Override
	public int getModeId() {
		return 255;
	}

	public void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		imageView.invalidate();
	}
	
	/**
	 * As an inner class, it reads the fragment's hue, offset and saturation fields and calls
	 * showBitmap directly, so a task queued early still uses the values current when it runs.
	 */
	public class HolgaRenderTask extends AsyncTask<Void, Void, Void> {
		Bitmap source;
		Bitmap renderedBitmap;
		Context context;
		int transparency;
		
		boolean isPreview;
		
		public HolgaRenderTask(Context context, Bitmap bitmap, int transparency, boolean isPreview) {
			this.context = context;
			this.source = bitmap;
			// Stored, but the blends below read HolgaFragment.this.transparency, the fragment's
			// value at run time.
			this.transparency = transparency;
			this.isPreview = isPreview;
		}
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Void doInBackground(Void... voids) {
			// && binds tighter than ||, so a previewSmall render (isPreview false) is skipped once
			// a bar is released, and any render is skipped after onDestroy; renderedBitmap then
			// stays null.
			if (!isPreview && userDragging || destroyed) {
				return null;
			}
			ImageFilters ifilters = new ImageFilters();
			BitmapHelper tint = new BitmapHelper();
			ImageFilters filters = new ImageFilters();

			Bitmap layer1 = filters.scaleRgbPercent(tint.desaturate(source, 0), 255, 0, 0);
			layer1 = ImageFilters.applyGrayscale(context, layer1, hueLayer1);
			// Shifts by (offset - 50) percent of the layer width, so offset 70 on a 400 px wide
			// preview moves it by 80 px, and 50 leaves it in place.
			layer1 = ImageFilters.applyShift(context, layer1, (int)(((float)offsetLayer1-50.0f)*(float)layer1.getWidth()/100.0f) );
			
			Bitmap layer2 = filters.scaleRgbPercent(tint.desaturate(source, 0), 255, 0, 0);
			layer2 = ImageFilters.applyGrayscale(context, layer2, hueLayer2);
			layer2 = ImageFilters.applyShift(context, layer2, (int) (((float)offsetLayer2-50.0f)*(float)layer2.getWidth()/100.0f ));
	        
            // Blends layer1 over the source desaturated by saturationLevel, then layer2 over that,
            // both using the fragment's transparency.
            Bitmap sat2 = ifilters.applyBlendMode(context, layer1, tint.desaturate(source, (float)saturationLevel), HolgaFragment.this.transparency);
            renderedBitmap = ifilters.applyBlendMode(context, layer2, sat2, HolgaFragment.this.transparency);
            // Recycles layer2 once the second blend has used it.
            layer2.recycle();
            System.gc();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			// Shows a previewLarge render (isPreview true) only after release and a previewSmall
			// render only while a bar is held, and shows nothing once destroyed. previewResult
			// takes the task's bitmap either way, which is null when doInBackground skipped.
			if((isPreview && userDragging || (!isPreview && !userDragging)) && !destroyed) {
				showBitmap(renderedBitmap);
			}
			previewResult = renderedBitmap;
		}
	}
}
