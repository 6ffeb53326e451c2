/*
 * Applies a glow effect with adjustable softness, strength and blend transparency, driven by three
 * sliders. Moving a slider reruns the glow on the small preview and shows it blended over that
 * preview. Releasing a bar reruns it on the large preview, and getResultBitmap runs it on the
 * source bitmap. Every path calls applyParams first, so the shared GlowBlur holds this fragment's
 * current radius and strength. getToolInfo, getParamValues and getModeId report the settings to
 * the caller in three different forms.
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

public class GlowFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	Button fullscreenButton;
	Button visibilityButton;
	private SeekBar softnessBar;
	private SeekBar glowBar;
	private SeekBar transparencyBar;
	/**
	 * Raw slider value 0..100; applyParams turns it into a blur radius of 0..4 by integer
	 * division.
	 */
	private int softness = 0;
	private int softnessBarId;
	/**
	 * Raw slider value 0..100; applyParams turns it into a strength of 0..0.33.
	 */
	private int glow = 0;
	private int glowBarId;
	private int transparency = 100;
	private int undoId;
	private int redoId;
	ViewCallback fullscreenCallback;
	ViewCallback undoCallback;
	ViewCallback redoCallback;
	Context context;
	ImageView imageView;
	View rootView;
	
	/**
	 * Static, so all GlowFragment instances share one GlowBlur and each constructor replaces it.
	 * Because applyParams rewrites radius and strength right before every glow call, each render
	 * uses the calling fragment's settings.
	 */
	private static GlowBlur glowProcessor;
	ImageFilters filters;
	
	/**
	 * Leaves filters, context and imageView null. Only the three-argument constructor sets them.
	 */
	public GlowFragment() {
		super();
		glowProcessor = new GlowBlur();
	}
	
	public GlowFragment(Context context, Bitmap bitmap, ImageView i) {
		setSourceBitmap(bitmap);
		this.imageView = i;
		glowProcessor = new GlowBlur();
		filters = new ImageFilters();
		this.context = context;
	}
	  
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_glow, container, false);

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
		
		softnessBar = (SeekBar) rootView.findViewById( R.id.barra_suavidade );
		softnessBar.setOnSeekBarChangeListener(this);
		softnessBar.setMax(100); 
		softnessBar.setProgress(softness);
		softnessBarId = rootView.findViewById( R.id.barra_suavidade).getId();
		
		glowBar = (SeekBar) rootView.findViewById( R.id.barra_glow );
		glowBar.setOnSeekBarChangeListener(this);
		glowBar.setMax(100); 
		glowBar.setProgress(glow);
		glowBarId = rootView.findViewById( R.id.barra_glow).getId();
		
		// Transparencia 
		transparencyBar = (SeekBar) rootView.findViewById( R.id.barra_transparencia_glow );
		transparencyBar.setOnSeekBarChangeListener(this);
		transparencyBar.setMax(100); 
		transparencyBar.setProgress(100);
		
		updatePreview();
    }
	
    @Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId(); 
		// Softness and glow are matched against the ids saved in initControls, and transparency
		// against the resource id. The else-if chain runs one refresh per change.
		if(id == softnessBarId) {
			softness = progress;
			refreshGlow();
		}
		else if(id == glowBarId) {
			glow = progress;
			refreshGlow();
		}
		else if(id == R.id.barra_transparencia_glow) {
			transparency = (int) (progress * 2.55f);
			refreshTransparency();
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		updatePreview(); 
	}

	public void applyParams() {
		// Uses integer division throughout. Softness 60 gives radius 2, and glow 50 gives 50/3 =
		// 16 before toFraction, so the strength is 0.16; softness under 25 or glow under 3 gives
		// 0.
		glowProcessor.setRadius(softness/25);
		glowProcessor.setStrength(toFraction(glow/3));
	}
	
	private float toFraction(int percent) {
		return percent / 100f;
	}
	
	public void updatePreview() {
		applyParams();
		previewResult = glowProcessor.glow(context, previewLarge);
		previewResult = filters.applyAlphaBlend(context, previewResult, previewLarge, transparency);
		imageView.setImageBitmap(previewResult);
		imageView.invalidate();
	}
	
	public void refreshGlow() {
		applyParams();
		previewSmallResult = glowProcessor.glow(context, previewSmall);
      	// Keeps previewSmallResult so that refreshTransparency can reblend without rerunning the
      	// glow.
      	imageView.setImageBitmap( filters.applyAlphaBlend(context, previewSmallResult, previewSmall, transparency) );
		imageView.invalidate();

	}
	
	/**
	 * Reuses the last small glow render; only the blend with previewSmall is recomputed.
	 */
	public void refreshTransparency() {
		imageView.setImageBitmap( filters.applyAlphaBlend(context, previewSmallResult, previewSmall, transparency) );
		imageView.invalidate();
	}
	
	@Override
	public Bitmap getResultBitmap() {
		applyParams();
		// Uses the unscaled sourceBitmap with the same parameters as the previews.
		return filters.applyAlphaBlend(context, glowProcessor.glow(context, sourceBitmap), sourceBitmap, transparency);
		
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
	boolean isReady() {
		return true;	
	}
	
	@Override
	public String getToolName(){
		return "Glow";
	}
	
	@Override
	public FilterScript getToolInfo(){
		FilterScript script = new FilterScript();
		script.setFilterType(104);
		
		script.setIndex(3);
		script.setLabel("Glow");
		
		script.setStringLabel(0, "Glow");
		script.setIntParam(0, glow);
		
		script.setStringLabel(1, "Softness");
		script.setIntParam(1, softness);
		
		script.setStringLabel(2, "Transparencia");
		// Glow and softness are stored as raw slider values, and transparency is converted back to
		// percent, so 178 becomes round(69.8) = 70.
		script.setIntParam(2, Math.round(transparency / 2.55f));

		return script;
	}
	
	@Override
	public int[] getParamValues(){
		// Has three entries: a fixed first entry of 101, then glow and softness as raw slider
		// values. Transparency is reported separately through getModeId.
		paramValues = new int[3];
		paramValues[0] = 101;
		paramValues[1] = glow;
		paramValues[2] = softness;
		
		return paramValues;
	}

	/**
	 * Returns transparency on its 0..255 scale, unlike getToolInfo, which reports it as a percent.
	 */
	@Override
	public int getModeId() {
		return transparency;
	}

}
