/*
 * Lets the user choose a filter from a horizontal thumbnail strip and tune it over a photo:
 * opacity, sharpen, a split-screen edge, and a painted mask that limits where the filter shows.
 * The constructor builds the downscaled working bitmaps and one placeholder thumbnail per filter
 * row. onCreateView wires the widgets, and onActivityCreated then attaches the thumbnail adapter
 * to them, so it depends on that view being built first. Each control change starts an
 * ApplyFilterTask that runs sharpen, mask blend, alpha blend and then mergeSplit, and sets the
 * result on the shared TouchImageView. The static hasCustomFilter flag, the task's static cancel
 * flag and its running counter are shared by every instance and every task.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.PixeristFX.R;

import java.util.ArrayList;

public class EditaFiltrosFragment extends EditFragment implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Static, so every instance and ApplyFilterTask read one value; it decides whether sharpen
	 * runs in getResultBitmap, getPreviewResult and doInBackground, and only applyFilterArray
	 * writes it.
	 */
	static boolean hasCustomFilter;
	
	Button fullscreenButton;
	private SeekBar transparencyBar;
	private ProgressBar progressBar;
	
	private SeekBar sharpenBar;

	private SeekBar splitOffsetBar;
	private SeekBar splitRotationBar;
	
	private SeekBar brushRadiusBar;
	private SeekBar brushAlphaBar;
	private SeekBar brushSoftnessBar;
	
	FloatingActionButton fullscreenFab;

	/**
	 * Shared maximum for the transparency, sharpen, split offset, split rotation and brush radius
	 * bars, so their progress runs from 0 to 100.
	 */
	private final static int TRANSPARENCY_SEEKBAR_MAX = 100;
			
	FilterItem filterItem;
	
	/**
	 * The working downscale handed to the preview adapter; createParams divides fullBitmap's width
	 * by this bitmap's width.
	 */
	Bitmap scaledBitmap;
	/**
	 * Base image for every full-size result and for the image view's background.
	 */
	Bitmap fullBitmap;
	
	TouchImageView imageView;
	ImageFilters processor;
	Context context;
	String[] filterNames;
	/**
	 * One row per filter; its length sets how many placeholder thumbnails the constructor creates.
	 */
	int[][] filterMatrix;
	int transparencyLevel;
	
	/**
	 * Cleared by the no-argument constructor and by a null background; onCreateView and
	 * onActivityCreated then stop early.
	 */
	boolean ready = true;

	public EditaFiltrosFragment() {
		this.ready = false;
	}
	

	/**
	 * Passes reset as false, so the item's pixelMap rather than its defaultMap becomes the filter
	 * matrix.
	 */
	public EditaFiltrosFragment(final Context context, Bitmap background, TouchImageView imageView, FilterItem filterItem, int previewWidth, final int previewHeight) {
		this(context, background, imageView, filterItem, previewWidth, previewHeight, false);
	}
	 
	public EditaFiltrosFragment(final Context context, Bitmap background, TouchImageView imageView, FilterItem filterItem, int previewWidth, final int previewHeight, boolean reset) {
		// Returns before any other field is set. imageView then stays null, so onCreateView
		// returns null, and onActivityCreated does nothing.
		if (background == null) { ready = false; return; }
			
		sourceWidth = background.getWidth();
		sourceHeight = background.getHeight();
		
		scale = 1;
		
		this.filterItem = filterItem;
		// filterItem must already be assigned because getState returns it. Enabled state divides
		// the scale factor by 1.5 for a larger working image (factor 3 gives 2, so a 3000 px width
		// becomes 1500); pinned items target 550 through computeSizeRatio.
		if (getState().isEnabled()) scale = BitmapHelper.computeScaleFactor(background)/1.5f;
		else if (this.filterItem.isPinned()) {
			scale = BitmapHelper.computeSizeRatio(background, 550);
		} else scale = BitmapHelper.computeScaleFactor(background);
		
		// A dirty item starts with busy set through setLocked.
		if (this.filterItem.isDirty()) setLocked(true);
		
		// Builds previewSmall before it is passed to the preview adapter further down.
		setSourceBitmap(background);
		// Scale is used as a divisor: 3000x2000 with scale 2 gives a 1500x1000 working bitmap and
		// a filtered 3000x2000 fullBitmap at twice that size.
		if (this.filterItem.isPinned() || this.filterItem.isDirty()) {
			scaledBitmap = Bitmap.createScaledBitmap(background, (int) (background.getWidth()/scale), (int) (background.getHeight()/scale), false);
			// RGB_565 stores two bytes per pixel against four for ARGB_8888 and keeps no alpha
			// channel.
			scaledBitmap = scaledBitmap.copy(Bitmap.Config.RGB_565, true);		
			
			try{
				fullBitmap = Bitmap.createScaledBitmap(background, scaledBitmap.getWidth()*2, scaledBitmap.getHeight()*2, true);
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
				// On OutOfMemoryError fullBitmap drops to an ARGB copy at the working size, so
				// later full-size results are that small.
				fullBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);		
			}
			
		} else {
			// Otherwise the working bitmap keeps the source size and fullBitmap is the caller's
			// own bitmap object, not a copy.
			scaledBitmap =  Bitmap.createScaledBitmap(background, background.getWidth(), background.getHeight(), true);		
			scaledBitmap = scaledBitmap.copy(Bitmap.Config.RGB_565, true);
			fullBitmap = background;
		}
		
		this.imageView = imageView;
		processor = new ImageFilters();	
		this.context = context;
			
		filterNames = filterItem.valueList.clone();

		FilterResources.setPreviewNames(filterItem.getLabelList());
		FilterResources.setLabelNames(filterItem.getFileList());
		
		// Display names are replaced only for checked items.
		if (filterItem.isChecked()) FilterResources.setNames(filterItem.getNameList());

		// A reset always starts from the default map with auto-apply off; otherwise the stored map
		// is used and auto-apply is turned off only for unlocked items.
		if (reset) {
			this.filterMatrix = filterItem.defaultMap.clone();
			setAutoApply(false);
		}
		else {
			this.filterMatrix = filterItem.pixelMap.clone();
			if (!filterItem.isLocked()) setAutoApply(false);
		}
		
		// The gallery's opacity is a percent; transparencyLevel is on the 0..255 scale.
		this.transparencyLevel = (int) (filterItem.getIndex() * 2.55f);
			
		busy = false;
		
		// Thumbnail size is a quarter of the working size, e.g. 3000 px with scale 2 gives 375 px,
		// truncated to int.
		int previewSmallWidth = (int) (background.getWidth()/(scale*4f));
		int previewSmallHeight = (int) (background.getHeight()/(scale*4f));
		
		destroyed = false;
	
		Bitmap empty = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
		
		// filterNames must be at least as long as filterMatrix or the name lookup throws. Each
		// placeholder holds the loading image, its own row index as amount, and starts disabled.
		for (int i=0; i<filterMatrix.length; i++) {
			ListItem params = new ListItem();			
			params.setBitmap(empty);			
			params.setOrder(ListItem.MODE_ONE);
			params.setAmount(i);
			params.setName(filterNames[i]);
			params.setEnabled(false);
			previewItems.add(params);
		}
						
		previewManager = new FilterPreviewAdapter(context, filterItem, previewItems, scaledBitmap, previewSmall, this.imageView, filterMatrix, filterNames, filterItem.getIndex(), previewSmallWidth, previewSmallHeight);
				
		// Clears the static flag so tasks started by this instance are not skipped.
		ApplyFilterTask.setCancelled(false);
	}
	
	View rootView;
	private RecyclerView filtersRecycler;
	private RecyclerView.Adapter filterAdapter;
	private RecyclerView.LayoutManager layoutManager;
	boolean flipped = false;
	public int sharpenLevel = 20;

	/**
	 * restoreMenuState acts on modeDefault and modeMenuEraser, the two values this class stores in
	 * currentMode.
	 */
	int modeFilter = 1;
	int modeSplit = 2;
	int modeEraser = 3;
	int modeBrush = 4;
	int modeMenuEraser = 1;
	int modeDefault = 2;
	
	int currentMode = modeDefault;
	
	 
	String filterName;
	int[] appliedFilters;
	
	 
	int transparency = 0;

	int splitTop = 0; 
	/**
	 * Percent of the width, 0 to 100, where the filtered side of the split begins; see mergeSplit.
	 */
	public int splitOffset = 0; 
	public int splitRotation = 0;

	
	/**
	 * Lets the first onStopTrackingTouch set fullBitmap as background once.
	 */
	boolean firstTouchDone = true;
	
	private ArrayList<ListItem> previewItems = new ArrayList<ListItem>();
	
	FilterPreviewAdapter previewManager;
	
	boolean autoApply = true;
	
	/**
	 * Brush bars clear this so releasing them starts no full-size render; onStopTrackingTouch sets
	 * it back to true each time.
	 */
	boolean needsRefresh = true;
	
	Button visibilityButton;
	Button eraserButton;
	Button toggleFullscreenButton;
	Button undoButton;
	Button brushButton;
	Button flipButton;
	
	/**
	 * Replaced by the image view's strokes each time drawEraserMask runs.
	 */
	public ArrayList<TouchImageView.BrushStroke> paths = new ArrayList<TouchImageView.BrushStroke>();
	Paint brushPaint;
	ImageView brushPreview;
	Bitmap brushBitmap;
	Canvas brushCanvas;

	public float brushBlurRadius = 1;
	public int brushSize = 80;
	public int brushColor = Color.WHITE; 

	RelativeLayout filterContainer; 
	RelativeLayout editContainer; 
	LinearLayout transparencyControls;
	LinearLayout editCommands; 
	LinearLayout brushCommands; 
	LinearLayout paintCommands; 
	
	RelativeLayout.LayoutParams overlayParams;
	
	String toolbarTitle;
	
	int sourceWidth;
	int sourceHeight;
	float scale;
	
	View.OnClickListener backClickListener;
	public Toolbar.OnMenuItemClickListener menuItemListener;
		
	@Override
	public void setSourceBitmap(Bitmap bitmap) {
		float divisor = BitmapHelper.computeScaleFactor(bitmap);
		divisor *= 1.5f;
		int previewSmallWidth = (int) (bitmap.getWidth()/divisor);
		int previewSmallHeight = (int) (bitmap.getHeight()/divisor);
			
		previewSmall = Bitmap.createScaledBitmap(bitmap, previewSmallWidth, previewSmallHeight, true);
		previewSmall = previewSmall.copy(Bitmap.Config.RGB_565, true);
		
		previewSmallResult = Bitmap.createScaledBitmap(bitmap, previewSmallWidth, previewSmallHeight, true);
		previewSmallResult = previewSmallResult.copy(Bitmap.Config.RGB_565, true);
	}
	
	/**
	 * Needs rootView to be inflated; progress is the item's percent index, the same value the
	 * constructor turned into transparencyLevel.
	 */
	public void initTransparencyBar() {
		transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_filtros);
    	transparencyBar.setOnSeekBarChangeListener(this);
    	transparencyBar.setMax(TRANSPARENCY_SEEKBAR_MAX);
    	transparencyBar.setProgress(filterItem.getIndex());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The interaction mode is set even when ready is false, because the ready check comes
		// after it.
		if (imageView == null) return null;
		
    	imageView.setModoInteracao(2);
		
    	if (!ready) return null;
						
		BitmapHelper.initAdView(context);

		rootView = inflater.inflate(R.layout.edita_filtros, parentView, false);
		
		// Back from the eraser menu: restores the filter layout, hides strokes, returns to zoom,
		// drops recent strokes and renders the full-size result with the current mask.
		backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				showFilterMenu();
				imageView.setMostraPath(false);
				imageView.setModoInteracao(TouchImageView.MODE_ZOOM);
				imageView.removeRecentStrokes();
				ApplyFilterTask.setCancelled(false);
				applyTask = new ApplyFilterTask(context, fullBitmap, previewManager.getPreviewBitmap(), transformBitmap(fullBitmap), imageView, sharpenLevel, transparencyLevel, splitOffset, splitRotation, flipped);
				applyTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				imageView.invalidate();
            }
        };
        
        menuItemListener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            	handleMenuAction(item.getItemId());
                return true;
            }
        };
        
		// A host-supplied toolbar gets the menu with the eraser action and both listeners;
		// otherwise a detached toolbar is built with no listeners attached.
		if (toolbar != null) {
			toolbar.getMenu().clear();
			toolbar.inflateMenu(R.menu.menu_ok_com_borracha);
			toolbar.setNavigationIcon(R.drawable.ic_action_back);
			toolbar.setOnMenuItemClickListener(menuItemListener);
			toolbar.setNavigationOnClickListener(getClickListener());

		} else {
			toolbar = new Toolbar(context);		
			toolbar.getMenu().clear();
			toolbar.inflateMenu(R.menu.menu_ok_desinstala_galerias);
			toolbar.setNavigationIcon(R.drawable.ic_action_back);				
		}
		
		// flags receives the action bar height in pixels only when the theme defines that
		// attribute.
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
		    flags = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}
						
		overlayParams = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.MATCH_PARENT,
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		filtersRecycler = (RecyclerView) rootView.findViewById(R.id.filtros_recycler_view);
		transparencyControls = (LinearLayout) rootView.findViewById(R.id.comando_transparencia);
		editCommands = (LinearLayout) rootView.findViewById(R.id.base_comandos_edita_filtros);
		brushCommands = (LinearLayout) rootView.findViewById(R.id.base_comandos_brush);
		paintCommands = (LinearLayout) rootView.findViewById(R.id.comandos_paint);
		
		overlayParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
		
		fullscreenFab = (FloatingActionButton) rootView.findViewById(R.id.fab_full_screen_borracha);
		fullscreenFab.setOnClickListener(this);

		filterContainer = (RelativeLayout) rootView.findViewById(R.id.base_filtros);
		editContainer = (RelativeLayout) rootView.findViewById(R.id.base_edita_filtros);
		
		fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
		fullscreenButton.setOnClickListener(this);

		visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
		visibilityButton.setOnTouchListener(this);

		eraserButton = (Button) rootView.findViewById(R.id.borracha);
		eraserButton.setOnClickListener(this);

		undoButton = (Button) rootView.findViewById(R.id.undo_path);
		undoButton.setOnClickListener(this);

		brushButton = (Button) rootView.findViewById(R.id.pincel1);
		brushButton.setOnClickListener(this);
		brushButton.setBackgroundResource(R.drawable.ic_brush_cinza);

		toggleFullscreenButton = (Button) rootView.findViewById(R.id.toggle_fullscreen);
		toggleFullscreenButton.setOnClickListener(this);

		progressBar = (ProgressBar) rootView.findViewById(R.id.filtro_progress);
    	
    	//Brush test
    	brushPreview = (ImageView) rootView.findViewById(R.id.exemplo_brush);
		
    	// A 100x100 canvas whose centre, 50,50, is where redrawBrushPreview draws the brush
    	// circle.
    	brushBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    	brushCanvas = new Canvas(brushBitmap);
        brushPreview.setImageBitmap(brushBitmap);
		
		brushPaint = new Paint();
		
		brushPaint.setColor(imageView.getBrushColor()); //define cor
		brushPaint.setStrokeWidth(imageView.getStrokeWidth()); //define espessura
                 
        // desenha ponto 
        brushCanvas.drawPoint(50, 50, brushPaint);  
    	
    	filtersRecycler.getItemAnimator().setAddDuration(1000);
    	
		initTransparencyBar();
		 
		transparencyControls.setVisibility(View.VISIBLE);
    	
    	// Stays true until onStartTrackingTouch, flip, leaving the eraser or a new instance clears
    	// it. The flag is static, so it also stops tasks started by other instances.
    	ApplyFilterTask.setCancelled(true);
    	
    	imageView.clearAll();
    	    	
    	// The listener is attached before setProgress, so a changed value reaches
    	// onProgressChanged here; any task it starts returns null while the cancel flag set above
    	// is true.
    	sharpenBar = (SeekBar) rootView.findViewById(R.id.barra_sharpen_edita_filtros);
    	sharpenBar.setOnSeekBarChangeListener(this);
    	sharpenBar.setMax(TRANSPARENCY_SEEKBAR_MAX);
    	sharpenBar.setProgress(sharpenLevel);
 
    	splitOffsetBar = (SeekBar) rootView.findViewById(R.id.deslocamento_split);
    	splitOffsetBar.setOnSeekBarChangeListener(this);
    	splitOffsetBar.setMax(TRANSPARENCY_SEEKBAR_MAX);
    	splitOffsetBar.setProgress(splitOffset);
      	
    	splitRotationBar = (SeekBar) rootView.findViewById(R.id.rotacao_split);
    	splitRotationBar.setOnSeekBarChangeListener(this);
    	splitRotationBar.setMax(TRANSPARENCY_SEEKBAR_MAX);
    	splitRotationBar.setProgress(this.splitRotation);

    	brushRadiusBar = (SeekBar) rootView.findViewById(R.id.barra_raio_brush);
    	brushRadiusBar.setOnSeekBarChangeListener(this);
    	brushRadiusBar.setMax(TRANSPARENCY_SEEKBAR_MAX);
    	// Matches the default brushSize of 80.
    	brushRadiusBar.setProgress(80);

    	brushAlphaBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_brush);
    	brushAlphaBar.setOnSeekBarChangeListener(this);
    	// The brush bar maps directly to the alpha of the white brush colour, 0 to 255.
    	brushAlphaBar.setMax(255);
    	brushAlphaBar.setProgress(255);

    	brushSoftnessBar = (SeekBar) rootView.findViewById(R.id.barra_maciez_brush);
    	brushSoftnessBar.setOnSeekBarChangeListener(this);
    	// Softness is the blur radius, 0 to 20; onProgressChanged turns 0 into 1.
    	brushSoftnessBar.setMax(20);
    	brushSoftnessBar.setProgress(1);

    	flipButton = (Button) rootView.findViewById(R.id.flip_horizontal_split);
    	flipButton.setOnClickListener(this);

    	fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
    	fullscreenButton.setOnClickListener(this);
		
    	return rootView;
	}

	@Override
	public void onDestroyView()
	{
	    // Sets the static cancel flag, so pending tasks from every instance skip showing their
	    // result.
	    super.onDestroyView();
	    Log.v("Pixerist", "---------------- editafiltros ondestroyview");
	    destroyed = true;
	    ApplyFilterTask.setCancelled(true);
	}
	
	@Override
	public void onReset() {
		// Marks the view destroyed and stops any fling in the thumbnail strip.
		destroyed = true;
		if (filtersRecycler != null) filtersRecycler.stopScroll();
	}

	public boolean isViewDestroyed() {
		
		return destroyed;
	}
	
	boolean busy;
	
	boolean destroyed;
	
	@Override
	public void setLocked(boolean locked) {
		this.busy = locked;
	} 

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("Pixerist", "--------------------------------onActivityCreated");
    	
    	if (!ready) return;

		filterAdapter = new ThumbnailAdapter(previewManager, R.layout.item_botao, context);
				
		layoutManager = new LinearLayoutManager(getActivity());
		((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		
		filtersRecycler.setAdapter(filterAdapter); 
		filtersRecycler.setLayoutManager(layoutManager);
		filtersRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
		filtersRecycler.setHasFixedSize(true);
		
		previewManager.setAdapter(filterAdapter);
		
		previewManager.setProgressView(filterContainer);
		previewManager.setSeekBar(transparencyBar);
		previewManager.setEditor(this);
	}

	@Override
	public Bitmap transformBitmap(Bitmap scaled) {
		return drawEraserMask(scaled);
	}
	
	@Override
	public Bitmap getResultBitmap() {
		Log.v("Pixerist", "----------------------------getImage");
		System.gc();
		
		Bitmap sharpenResult = hasCustomFilter ?
				ImageFilters.applySharpen(context, previewManager.getPreviewBitmap(), sharpenLevel) :
					previewManager.getPreviewBitmap();
					
		Bitmap eraserResult = ImageFilters.applyMaskBlend(context, fullBitmap, sharpenResult, transformBitmap(fullBitmap));

		Bitmap result = processor.applyAlphaBlend(context, eraserResult, fullBitmap, transparencyLevel);
		
		return flipped ? mergeSplit(fullBitmap, result, splitOffset, splitRotation) : mergeSplit(result, fullBitmap, splitOffset, splitRotation);

	}

	@Override
	public Bitmap getOverlayBitmap() {
		Log.v("Pixerist", "----------------------------getImageSemTransparencia");

		if ((!flipped && splitOffset > 0) || (flipped && splitOffset < 100)) {
			BitmapHelper.logCommand("usou_split_de_tela");
		}
		
		if (sharpenLevel > 20) BitmapHelper.logCommand("usou_sharpen");
		
		Bitmap result = ImageFilters.applySharpen(context, previewManager.getPreviewBitmap(), sharpenLevel);
		
		Bitmap eraserResult = ImageFilters.applyMaskBlend(context, fullBitmap, result, drawEraserMask(fullBitmap));
		
		return flipped ? mergeSplit(fullBitmap, eraserResult, splitOffset, splitRotation) : mergeSplit(eraserResult, fullBitmap, splitOffset, splitRotation);

	}

	@Override
	public Bitmap getThumbnail() {
		return drawEraserMask(fullBitmap);
	}
		
	/**
	 * Builds a mask the size of background: black everywhere, with each stored stroke drawn in its
	 * own colour, width and blur; applyMaskBlend then uses it to decide where the filter shows.
	 * With no bitmap loaded in the image view the mask is all black.
	 */
	public Bitmap drawEraserMask(Bitmap background) {
	
		if (imageView.getBitmapWidth() == 0)
			return Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.RGB_565);

		Paint maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setDither(true);
		maskPaint.setColor(0xFFFFFFFF);
		maskPaint.setStyle(Paint.Style.STROKE);
		maskPaint.setStrokeJoin(Paint.Join.ROUND);
		maskPaint.setStrokeCap(Paint.Cap.ROUND);	
		maskPaint.setXfermode(null);
		maskPaint.setAlpha(0xFF);
		
		Bitmap eraserMask = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.RGB_565);
		
		Log.v("Pixerist", "--------------------------------" + 	eraserMask.getWidth() + " " + eraserMask.getHeight());

		Canvas maskCanvas = new Canvas(eraserMask);
			 
		// fill the canvas with black
		maskCanvas.drawColor(0xFF000000);
		
		paths = imageView.getPaths();			

		for (TouchImageView.BrushStroke fp : paths){		

			Log.v("Pixerist", "-------setMaskBorracha------------desenhando path");

			float radius = fp.blurRadius;
			// BlurMaskFilter needs a radius above zero, so 0 becomes 1.
			if (radius == 0) radius = 1;
			
			maskPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
			maskPaint.setColor(fp.color);
			maskPaint.setStrokeWidth(fp.width);
			
			Log.v("Pixerist", "--------------------------------fp.path " + fp.path);

			Log.v("Pixerist", "--------------------------------maskPaint " + maskPaint);
			Log.v("Pixerist", "--------------------------------maskCanvas " + maskCanvas);

			maskCanvas.drawPath(fp.path.toPath(), maskPaint);
		}
				
		return eraserMask;
		
	}


	@Override
	public Bitmap getPreviewResult() {

		Bitmap sharpenResult = hasCustomFilter ?
				ImageFilters.applySharpen(context, previewManager.getScaledPreview(), sharpenLevel) :
					previewManager.getScaledPreview();
					
		Bitmap result = processor.applyAlphaBlend(context, sharpenResult, previewSmall, transparencyLevel);
		
		return flipped ? mergeSplit(previewSmall, result, splitOffset, splitRotation) : mergeSplit(result, previewSmall, splitOffset, splitRotation);

	}
	

	public Bitmap getPreviewImage() {
		return fullBitmap;
	}	
	
	@Override
	public Bitmap getPreviewLarge() {
		return fullBitmap;
	}

	
	@Override
	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Results carry the logo while the gallery is only being tried.
	 */
	public boolean hasWatermark() {
		return filterItem.isPreviewOnly();
	}

	public ProgressBar getFilterProgressBar() {
		return progressBar;
	}



	@Override
	public String getLabel() {
		return filterName;
	}


	@Override
	public int[] getParamValues() {
		return appliedFilters;
	}


	@Override
	public FilterItem getState() {
		return filterItem;
	}
	
	

	/**
	 * Returns the 0 to 255 alpha level, not a percent.
	 */
	@Override
	public int getModeId() {
		return transparencyLevel;
	}


	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}


	/**
	 * Runs when a filter is chosen: stores a copy of the array, adjusts the controls, resets split
	 * offset and flip, then renders the full-size result on the calling thread.
	 */
	public void applyFilterArray(int[] filterArray) {
		this.appliedFilters = filterArray.clone();
		
		// A non-null label list marks a custom filter; the flag is set again for every filter.
		hasCustomFilter = filterItem.getLabelList() != null;
		if (hasCustomFilter) {
			editCommands.setVisibility(View.VISIBLE);
			flipButton.setVisibility(View.VISIBLE);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			editCommands.setLayoutParams(params);
			
			// Through the bar listener a changed progress also resets sharpenLevel, since 0/17 is
			// 0.
			sharpenBar.setProgress(0);

		} else {
			sharpenLevel = 0;
			sharpenBar.setProgress(0);
		}
		
		splitOffset = 0;
		flipped = false;
		
		splitOffsetBar.setProgress(0);
		boolean custom = filterItem.custom;
		
		imageView.setMostraPath(true);
		imageView.setImageBitmap(getResultBitmap());
		imageView.invalidate();
	}

	/**
	 * Offset is width times percent over 100, with the multiply done first so small percents don't
	 * truncate to 0: width 1000 at 30 gives 300. Top is cropped from x=300 to its right edge and
	 * drawn at x=300 over an ARGB copy of background, so the left 300 px show background. At 0 top
	 * covers everything; at 100 top is drawn past the right edge and only background shows.
	 */
	public static Bitmap mergeSplit(Bitmap top, Bitmap background, int splitOffset, int splitRotation) {

		int offset = top.getWidth() * splitOffset / 100;
		
		Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);

		Bitmap offsetBitmap = splitOffset < 100 ? Bitmap.createBitmap(top, offset, 0, top.getWidth() - offset, top.getHeight()) : top;

		Canvas imageCanvas = new Canvas(result);
        Paint imagePaint = new Paint();
        Matrix translateMatrix = new Matrix();
        // Rotation by splitRotation degrees is applied about the origin before the shift by
        // offset.
        translateMatrix.postRotate(splitRotation);
        translateMatrix.postTranslate(offset, 0);
	    imageCanvas.drawBitmap(offsetBitmap, translateMatrix, imagePaint);
	    
	    return result;
	}

	/**
	 * A static nested task that holds no reference to the fragment; every input is captured in the
	 * constructor. The cancel flag and activeTasks counter are static, so one instance's calls
	 * affect all tasks. sharpenRadius receives sharpenLevel and sharpenAmount receives
	 * transparencyLevel, which doInBackground uses as the alpha blend level.
	 */
	public static class ApplyFilterTask extends AsyncTask<Integer, Void, Bitmap> {

		Bitmap sourceDS;
		Bitmap tmpBmpDS;
		Bitmap result;
		Context context;

		TouchImageView targetView;

		public static boolean cancelled;
		static int activeTasks;

		int maxActiveTasks = 10;
		int maxTasksPerActiveTask = 5;

		int sharpenRadius = 20;
		int sharpenAmount = 0;
		
		Bitmap largeBitmap;
		
		int splitOffset;
		int splitRotation;
		boolean flipped;
		
		public ApplyFilterTask(Context context, Bitmap sourceDS,
				Bitmap tmpBmpDS, Bitmap fullSize, TouchImageView imageView,
				int sharpenRadius, int sharpenAmount, int splitOffset, int splitRotation, boolean flipped) {
			
			this.sourceDS = sourceDS;
			this.sharpenAmount = sharpenAmount;
			this.context = context;
			this.tmpBmpDS = tmpBmpDS;
			this.targetView = imageView;
			// Counted at construction and decremented in showResult on both of its paths.
			activeTasks++;
			this.sharpenRadius = sharpenRadius;
			this.splitOffset = splitOffset;
			this.splitRotation = splitRotation;
			this.flipped = flipped;
			this.largeBitmap = fullSize;
		}

		public static void setCancelled(boolean cancelled) {
			ApplyFilterTask.cancelled = cancelled;
		}

		@Override
		protected Bitmap doInBackground(Integer... unused) {

			ImageFilters imageFilters = new ImageFilters();
			
			//It should be either cancelled or over load
			if(cancelled || (activeTasks - maxActiveTasks >= maxTasksPerActiveTask))
				return null;

			try {
    			if (hasCustomFilter) result = ImageFilters.applySharpen(context, tmpBmpDS, sharpenRadius);
    			else result = tmpBmpDS;
    			
    			if (largeBitmap != null) result = ImageFilters.applyMaskBlend(context, sourceDS, result, largeBitmap);

    			result = imageFilters.applyAlphaBlend(context, result, sourceDS, sharpenAmount);

    			if (flipped) result = mergeSplit(sourceDS, result, splitOffset, splitRotation);
    			else result = mergeSplit(result, sourceDS, splitOffset, splitRotation);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showResult(result);
		}

		/**
		 * The cancel and load checks run again here, so a task that finishes after cancellation
		 * never replaces the image; a null result leaves the current image in place.
		 */
		protected void showResult(final Bitmap result) {
			
			//Return immediately if cancelled or over load
			if(cancelled || (activeTasks - maxActiveTasks >= maxTasksPerActiveTask))
			{
				activeTasks--;
				return;
			}

            if(result!=null)
                targetView.setImageBitmap(result);
			activeTasks--;
		
		}

	}
	
    /**
     * Clears the 100x100 preview, then draws the brush with its blur and colour; the radius uses
     * int division, so size 80 gives 20 and a 40 px circle centred in the canvas.
     */
    public void redrawBrushPreview() {
		brushCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

		BlurMaskFilter filtro = new BlurMaskFilter(brushBlurRadius, BlurMaskFilter.Blur.NORMAL); 
		brushPaint.setMaskFilter(filtro); //aplica o filtro de borrao
		brushPaint.setColor(brushColor);// cor
		brushCanvas.drawCircle(50, 50, (float) (brushSize/4), brushPaint); //desenha circulo
		brushPreview.invalidate();
    }

	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		Log.v("Pixerist", "-----------------------onProgressChanged");
		
		int seekBarId = seekBar.getId();
		needsRefresh = true;
		
		imageView.setBGImageBitmap(fullBitmap);

		if (seekBarId == R.id.barra_sharpen_edita_filtros) {
			sharpenLevel = progress / 17;
			applyTask = new ApplyFilterTask(context, previewSmall, previewManager.getScaledPreview(), null, imageView, sharpenLevel, transparencyLevel, splitOffset, splitRotation, flipped);
			applyTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

		} else if (seekBarId == R.id.barra_transparencia_filtros) {

			transparencyLevel = (int) (progress * 2.55f);
			applyTask = new ApplyFilterTask(context, previewSmall, previewManager.getScaledPreview(), null, imageView, sharpenLevel, transparencyLevel, splitOffset, splitRotation, flipped);
			applyTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			
		} else if (seekBarId == R.id.deslocamento_split) {

			splitOffset = progress;
			applyTask = new ApplyFilterTask(context, previewSmall, previewManager.getScaledPreview(), null, imageView, sharpenLevel, transparencyLevel, splitOffset, splitRotation, flipped);
			applyTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

		} else if (seekBarId == R.id.rotacao_split) {
			
			return;
		} else if (seekBarId == R.id.barra_maciez_brush) {
			
			imageView.setMostraPath(true);
			
			brushBlurRadius = progress;
    		if (brushBlurRadius == 0) brushBlurRadius = 1;
			imageView.setBrushBlurRadius(brushBlurRadius);
    		redrawBrushPreview();
    		needsRefresh = false;
			return;

		} else if (seekBarId == R.id.barra_raio_brush) {
						
			imageView.setMostraPath(true);
			
    		imageView.setBrushSize(progress);
    		brushPaint.setStrokeWidth(progress); //define espessura
    		brushSize = progress;
    		redrawBrushPreview();
    		needsRefresh = false;
			return;

		} else if (seekBarId == R.id.barra_transparencia_brush) {

			imageView.setMostraPath(true);
			
	    	// Brush colour is always white; only its alpha follows the bar.
	    	brushColor = Color.argb(progress, 255, 255, 255);
	    	imageView.setBrushColor(brushColor);
    		redrawBrushPreview();
    		needsRefresh = false;
			return;
		}

	}
	
	/**
	 * Both toolbar menu ids and button view ids arrive here; the checks are separate ifs and each
	 * id matches at most one. Every call resets the background to fullBitmap and shows strokes
	 * first.
	 */
	public void handleMenuAction(int actionId) {
    	
    	imageView.setBGImageBitmap(fullBitmap);
    	imageView.setMostraPath(true);

    	// Toggling flipped swaps which side of the split shows the filter, then renders the
    	// full-size result with the mask.
    	if (actionId == R.id.flip_horizontal_split) {
    		flipped = !flipped;
    		ApplyFilterTask.setCancelled(false);

    		applyTask = new ApplyFilterTask(context, fullBitmap, previewManager.getPreviewBitmap(), transformBitmap(fullBitmap), imageView, sharpenLevel, transparencyLevel, splitOffset, splitRotation, flipped);

    		applyTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    	}

    	// Shows the filtered preview bitmap unblended and switches the view to drawing in eraser
    	// mode.
    	if (actionId == R.id.modo_borracha_menu) {
    		BitmapHelper.logCommand("modo_borracha");

    		imageView.setImageBitmap(previewManager.getPreviewBitmap());
    		
    		showEraserMenu();

    		transparencyControls.setVisibility(View.INVISIBLE);
    		
			imageView.setModoInteracao(TouchImageView.MODE_DRAW);
			imageView.setModoBorracha(true);
			currentMode = modeMenuEraser;

    		brushButton.setBackgroundResource(R.drawable.ic_brush_cinza);
    		eraserButton.setBackgroundResource(R.drawable.ic_eraser);
    	} 

   		if (actionId == R.id.pincel1) {
			imageView.setModoBorracha(false);			
			brushButton.setBackgroundResource(R.drawable.ic_brush);
    		eraserButton.setBackgroundResource(R.drawable.ic_eraser_cinza);		
    		Toast.makeText(context, context.getString(R.string.modo_pincel), Toast.LENGTH_SHORT).show();
   		}

    	if (actionId == R.id.borracha) {
			imageView.setModoBorracha(true);
    		brushButton.setBackgroundResource(R.drawable.ic_brush_cinza);
    		eraserButton.setBackgroundResource(R.drawable.ic_eraser);
    		Toast.makeText(context, context.getString(R.string.configuracoes_borracha), Toast.LENGTH_SHORT).show();
    	}

    	if (actionId == R.id.undo_path) {
    		imageView.undoLastStroke();
    		imageView.invalidate();
    	}
    		
    	// Hides all controls and slides the FAB up into view from two heights below its place.
    	if (actionId == R.id.fullscreen || actionId == R.id.toggle_fullscreen) {
    		
			fullscreenFab.setImageResource(R.drawable.ic_full_screen);
			fullscreenFab.setTranslationY(fullscreenFab.getHeight()*2);
			fullscreenFab.animate().translationYBy(-fullscreenFab.getHeight()*2).start();
			
    		hideFullscreenControls();
    		
			fullscreenFab.setVisibility(View.VISIBLE);
    	}
		
    	// Slides the FAB back down and restores the layout of the mode that was active.
    	if (actionId == R.id.fab_full_screen_borracha) {
			
    		fullscreenFab.setImageResource(R.drawable.ic_full_back_from_screen);
			fullscreenFab.setTranslationY(0);
			fullscreenFab.animate().translationYBy(fullscreenFab.getHeight()*2).start();

    		restoreMenuState();
    		
			fullscreenFab.setVisibility(View.INVISIBLE);
    	}
		
    	if (actionId == R.id.ok_borracha) {
    		imageView.setModoInteracao(TouchImageView.MODE_ZOOM);
    		showFilterMenu();

    	}
    		
    	// Gives the toolbar back the host's listeners before passing the ok action to
    	// saveListener.
    	if (actionId == R.id.ok) {
    		imageView.setMostraPath(false);
    		toolbar.setOnMenuItemClickListener(getMenuListener());
    		toolbar.setNavigationOnClickListener(getClickListener());
			saveListener.onAction(R.id.ok);
    	}
	}
	

	@Override
	public void onClick(View v) {
    	handleMenuAction(v.getId());
	}


	@Override
	public void onImageReset() {
		Log.v("Pixerist", "-------------------------escondeMenuBorracha");

		paintCommands.setVisibility(View.INVISIBLE);		    
	}
	
	/**
	 * Used while the transparency bar is dragged, leaving only the transparency controls visible.
	 */
	public void hideFilterControls() {

		editContainer.setVisibility(View.INVISIBLE);
		visibilityButton.setVisibility(View.INVISIBLE);
		fullscreenButton.setVisibility(View.INVISIBLE);
		editCommands.setVisibility(View.INVISIBLE);
		brushCommands.setVisibility(View.INVISIBLE);
		paintCommands.setVisibility(View.INVISIBLE);
		transparencyControls.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Restores the filter layout, the saved toolbar title and the menu with the eraser action.
	 */
	public void showFilterMenu() {
		currentMode = modeDefault;

		if (toolbar != null) toolbar.setVisibility(View.VISIBLE);

    	editContainer.setVisibility(View.VISIBLE);
		visibilityButton.setVisibility(View.VISIBLE);
		fullscreenButton.setVisibility(View.VISIBLE);
		editCommands.setVisibility(View.VISIBLE);
		brushCommands.setVisibility(View.INVISIBLE);
		transparencyControls.setVisibility(View.VISIBLE);

		toolbar.setTitle(toolbarTitle);
		toolbar.getMenu().clear();
		toolbar.inflateMenu(R.menu.menu_ok_com_borracha);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);

		paintCommands.setVisibility(View.INVISIBLE);		    

		toolbar.setOnMenuItemClickListener(menuItemListener);
		toolbar.setNavigationOnClickListener(getClickListener());

	}


	/**
	 * The back arrow here runs backClickListener, which renders the full-size result before
	 * returning to the filter layout.
	 */
	public void showEraserMenu() {
		currentMode = modeMenuEraser;
		
		toolbar.setVisibility(View.VISIBLE);
		
		editContainer.setVisibility(View.INVISIBLE);
		visibilityButton.setVisibility(View.INVISIBLE);
		fullscreenButton.setVisibility(View.INVISIBLE);
		editCommands.setVisibility(View.INVISIBLE);
		brushCommands.setVisibility(View.VISIBLE);
		paintCommands.setVisibility(View.VISIBLE);
		transparencyControls.setVisibility(View.INVISIBLE);

		toolbar.getMenu().clear();
		toolbar.setNavigationIcon(R.drawable.ic_action_back);

		toolbar.inflateMenu(R.menu.menu_ok_borracha);
		toolbar.setTitle(getString(R.string.configuracoes_borracha));

		paintCommands.setVisibility(View.VISIBLE);

		toolbar.setNavigationOnClickListener(backClickListener);
		toolbar.setOnMenuItemClickListener(menuItemListener);

	}

	public void hideFullscreenControls()  {
			
		toolbar.setVisibility(View.INVISIBLE);
		editContainer.setVisibility(View.INVISIBLE);
    	visibilityButton.setVisibility(View.INVISIBLE);
    	fullscreenButton.setVisibility(View.INVISIBLE);
    	editCommands.setVisibility(View.INVISIBLE);
    	brushCommands.setVisibility(View.INVISIBLE);
		paintCommands.setVisibility(View.INVISIBLE);	
		transparencyControls.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Re-shows the shared buttons, then reapplies the layout of currentMode.
	 */
	public void restoreMenuState()  {

		visibilityButton.setVisibility(View.VISIBLE);
		fullscreenButton.setVisibility(View.VISIBLE);
		paintCommands.setVisibility(View.VISIBLE);
		
		if (currentMode == modeDefault)  showFilterMenu();
		if (currentMode == modeMenuEraser) showEraserMenu();
	}
	

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
				
		int seekBarId = seekBar.getId();

		imageView.setMostraPath(false);
		
		if (seekBarId == R.id.barra_transparencia_filtros) hideFilterControls();
		
		ApplyFilterTask.setCancelled(false);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("Pixerist", "-----------------------------------onStopTrackingTouch");
		
		ApplyFilterTask.setCancelled(true);
		ApplyFilterTask.setCancelled(false);
		
		if (needsRefresh) {
			Log.v("Pixerist", "-----------------------------------atualizaImgBitmap");
			applyTask = new ApplyFilterTask(context, fullBitmap, previewManager.getPreviewBitmap(), transformBitmap(fullBitmap), imageView, sharpenLevel, transparencyLevel, splitOffset, splitRotation, flipped);
			applyTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
		
		if (firstTouchDone) {
			imageView.setBGImageBitmap(fullBitmap);

			firstTouchDone = false;

		}
		
		needsRefresh = true;
		
		restoreMenuState();
		imageView.setMostraPath(true);
	}

	   ApplyFilterTask applyTask;

	@Override
	public FilterScript getToolInfo() {
		
		FilterScript script = new FilterScript();
		
		script.setFilterType(100);
		script.setIndex(1);
		script.setLabel(getLabel());
		script.setStringLabel(0, "Transparencia");
		script.setIntParam(0, Math.round(transparencyLevel / 2.55f));
		script.setValues(appliedFilters);

		return script;
	}
       
        public boolean isAutoApply() {
        	return autoApply;
        }
		

		public void setAutoApply(boolean autoApply) {
			this.autoApply = autoApply;
		}

		@Override
		public void onPanelHide() {
			imageView.getLayoutParams();
			LayoutUtils.resetLayout(context);
			LayoutUtils.refreshLayout(context);
			
		}
		
		@Override
		public ArrayList<TouchImageView.BrushStroke> getCurvePoints(){
			return paths;
		}
		
		@Override
		public TouchState createParams()
		{
			params = new TouchState();

			params.setPixels(appliedFilters);

			params.setIndex(transparencyLevel);
			
			params.setPoints(imageView.getPaths());
			
			params.setMode(fullBitmap.getWidth());
			params.setTranslateX((float) fullBitmap.getWidth()/scaledBitmap.getWidth());
			params.setTranslateY((float) fullBitmap.getWidth()/scaledBitmap.getWidth());

			return params;
			
		}
		
	@Override
	public void setToolbar(Toolbar toolbar) {
		this.toolbar = toolbar;
		this.toolbarTitle = (String) toolbar.getTitle();
	}
	
	@Override
	public String getToolName() {
		return "EditaFiltros";
	}
	
	@Override
	public void onImageLoaded() {
		
	}

}
