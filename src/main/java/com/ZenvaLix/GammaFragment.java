/*
 * Lets the user tune a gamma correction and its blend transparency with two sliders and shows the
 * result in the supplied ImageView. Moving a slider refilters the small preview for quick
 * feedback, and releasing it refilters the large preview; getResultBitmap applies the same
 * settings to the full source bitmap. Each path first sets the gamma on the GammaFilter, then
 * alpha-blends the filtered image with its unfiltered input using transparency. Only the
 * three-argument constructor creates the filter helpers and sets the ImageView, which every render
 * path uses.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFX.R;

public class GammaFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	Button fullscreenButton;
	Button visibilityButton;
	private SeekBar gammaBar;
	private SeekBar transparencyBar;
	/**
	 * Derived from the slider as progress/20, so 0..100 maps to 0..5; the default progress of 40
	 * gives 2.0.
	 */
	float gamma = 1;
	int defaultValue = 40;
	private int gammaBarId;
	/**
	 * Blend amount on a 0..255 scale, taken from the slider percent times 2.55 and truncated, so
	 * 50 gives 127.
	 */
	private int transparency = 100;
	private int undoId;
	private int redoId;
	ViewCallback fullscreenCallback;
	ViewCallback undoCallback;
	ViewCallback redoCallback;
	Context context;
	ImageView imageView;
	View rootView;
	
	BitmapHelper tint;
	ImageFilters filters;
	GammaFilter gammaProcessor;
	
	public GammaFragment() {
		super();
		context = getActivity();
	}
	public GammaFragment(Context context, Bitmap bitmap, ImageView imageView) {
		setSourceBitmap(bitmap);
		this.imageView = imageView;
		tint = new BitmapHelper();
		filters = new ImageFilters();
		gammaProcessor = new GammaFilter();
		this.context = context;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_gama, container, false);
        
        initControls();
        
        return rootView;
    }
	
	@Override
    public void setFullscreenListener(ViewCallback actionListener) {
    	this.fullscreenCallback = actionListener;
    }
    
    /**
     * The save listener is stored as undoCallback and the apply listener as redoCallback.
     */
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
		
		gammaBar = (SeekBar) rootView.findViewById( R.id.barra_gama );
		// The listener is attached before setProgress, so a value change here already calls
		// onProgressChanged and refreshGamma. That fills previewSmallResult before the
		// transparency bar is set below.
		gammaBar.setOnSeekBarChangeListener(this);
		gammaBar.setMax(100); 
		gammaBar.setProgress(defaultValue);
		gammaBarId = rootView.findViewById( R.id.barra_gama).getId();
		
		// Transparencia 
		transparencyBar = (SeekBar) rootView.findViewById( R.id.barra_transparencia_hdr );
		transparencyBar.setOnSeekBarChangeListener(this);
		transparencyBar.setMax(100); 
		transparencyBar.setProgress(100);
		
		// Ends with a render of previewLarge, so the view starts on the large-preview result
		// rather than the small one.
		updatePreview();
    }
	
    @Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId(); 
		if(id == R.id.barra_gama) {
			gamma = progress/20f;
			refreshGamma();
		}
		if(id == R.id.barra_transparencia_hdr) {
			transparency = (int) (progress * 2.55f);
			refreshTransparency();
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing either bar renders the large preview; while the thumb is dragged, only
		// previewSmall is filtered.
		updatePreview(); 
	}

	public void applyGamma() {
		gammaProcessor.setGamma(gamma);
	}
	
	public void updatePreview() {
		applyGamma();
		previewResult = gammaProcessor.filterBitmap(previewLarge);
		// Passes the unfiltered previewLarge as the second image, so transparency weighs the gamma
		// result against the original.
		previewResult = filters.applyAlphaBlend(context, previewResult, previewLarge, transparency);
		imageView.setImageBitmap(previewResult);
		imageView.invalidate();
	}
	
	public void refreshGamma() {
		applyGamma();
		imageView.invalidate();
		previewSmallResult = gammaProcessor.filterBitmap(previewSmall);
		imageView.setImageBitmap( filters.applyAlphaBlend(context, previewSmallResult, previewSmall, transparency) );
		imageView.invalidate();

	}
	
	/**
	 * Reuses previewSmallResult from the last refreshGamma, so moving the transparency bar redoes
	 * only the blend, not the gamma filter.
	 */
	public void refreshTransparency() {
		imageView.setImageBitmap( filters.applyAlphaBlend(context, previewSmallResult, previewSmall, transparency) );
		imageView.invalidate();
	}
	
	@Override
	public Bitmap getResultBitmap() {
		applyGamma();
		// Uses the unscaled sourceBitmap with the same gamma and transparency as the previews.
		return filters.applyAlphaBlend(context, gammaProcessor.filterBitmap(sourceBitmap), sourceBitmap, transparency);
		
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
		return "Gama";
	}
	
	@Override
	public FilterScript getToolInfo(){
		FilterScript script = new FilterScript();
		script.setFilterType(108);
		
		script.setIndex(2);
		script.setLabel("Gama");
		
		script.setStringLabel(0, "Gama");
		// Stores gamma times 100, truncated, so 2.0 is saved as 200; transparency is converted
		// back to percent, so 127 becomes round(49.8) = 50.
		script.setIntParam(0, (int) (100 * gamma));
		
		script.setStringLabel(1, "Transparencia");
		script.setIntParam(1, Math.round(transparency / 2.55f));

		return script;
	}

}
