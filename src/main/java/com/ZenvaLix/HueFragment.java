/*
 * Runs a hue-and-transparency adjustment screen. Two seek bars set a hue in degrees (0..360) and
 * an opacity (0..255). Each change recolors a preview with ImageFilters.applyGrayscale and then
 * blends it with the unfiltered bitmap through applyAlphaBlend. While a bar is dragged only the
 * small preview is recomputed; on release the large preview is redone, and getResultBitmap repeats
 * the same two steps on the full source. initControls must run after onCreateView has inflated
 * rootView, since it looks up every control there.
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

public class HueFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    View rootView;

    Button visibilityButton;
    Button fullscreenButton;
    ImageView imageView;

    ViewCallback fullscreenListener, backListener, applyListener;
    Context context;

    private SeekBar hueBar, transparencyBar;

    /**
     * hueBarId is read from the inflated view in initControls; applyId and skipId are only
     * compared in onClick.
     */
    private int hueBarId, applyId, skipId;
    /**
     * Hue in degrees, 0..360, kept in step with the bar's 0..100 by a factor of 3.6, so 180 sits
     * at progress 50.
     */
    private int hue = 180;
    /**
     * Blend amount passed to applyAlphaBlend; the bar's 0..100 is stored here scaled to 0..255.
     */
    private int transparency = 100;

    // Required empty public constructor
    public HueFragment()
    {
    }

    /**
     * context and imageView are needed by every refresh method; a fragment made with the empty
     * constructor has neither.
     */
    public HueFragment(Context context, Bitmap bitmap, ImageView imageView)
    {
    	this.setSourceBitmap(bitmap);
        this.imageView = imageView;
        this.context = context;
                
    }

    @Override
    public void setFullscreenListener(ViewCallback f) {
        fullscreenListener = f;
    }
    
    @Override
    public void setSaveListener(ViewCallback f) {
    	backListener = f;
    }
    
    @Override
    public void setApplyListener(ViewCallback f) {
    	applyListener = f;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

    }

    // Called to create the content view for this Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {   	
        rootView = inflater.inflate( R.layout.edita_hue, container, false );
        initControls();       
        return rootView;    	
    }

    @Override
    public void initControls() 
    {
    	fullscreenButton = (Button)rootView.findViewById(R.id.fullscreen);
		fullscreenButton.setOnClickListener(this);
		        
	    visibilityButton = (Button)rootView.findViewById(R.id.visibilidade);
	    // The class does not declare View.OnTouchListener itself, so the touch handler passed here
	    // comes from EditFragment.
	    visibilityButton.setOnTouchListener(this); 
	    
		hueBar = (SeekBar) rootView.findViewById(R.id.barra_hue);
		hueBar.setOnSeekBarChangeListener(this);
		hueBar.setMax(100);
		// 180 / 3.6 gives progress 50. The listener is already attached, so this notifies
		// onProgressChanged, but hueBarId is only assigned on the next line, so neither branch
		// runs and hue keeps 180.
		hueBar.setProgress((int)(hue/3.6f));
		hueBarId = rootView.findViewById(R.id.barra_hue).getId();	
		
		transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_hue);
		transparencyBar.setOnSeekBarChangeListener(this);
		transparencyBar.setMax(100);
		// Moving from 0 to 100 notifies onProgressChanged, which sets transparency to 255 and
		// redraws the small preview before refreshPreview below draws the large one.
		transparencyBar.setProgress(transparency);			
		
		refreshPreview();               
        
    }
        
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	
    	
    	int id = seekBar.getId();

		// The hue bar is matched by the id saved in initControls, the transparency bar by its
		// resource id directly.
		if (id == hueBarId) { 			
			    
			// Progress 50 gives 180 degrees and 100 gives 360.
			hue = (int)(progress*3.6f);		    
		    refreshLowResPreview();		    
		} else if (id == R.id.barra_transparencia_hue) {			 
 	   		 // Progress 50 gives 127 (127.5 truncated), and 100 gives 255.
 	   		 transparency = (int)(progress * 2.55f);
 	   		 updateTransparency();   	   		
 	     }					

    }
    
    /**
     * Recomputes the large preview from previewLarge with the current hue and transparency,
     * keeping the result in previewResult as well as showing it.
     */
    public void refreshPreview() {
      	
    
    	prepareFilter();   	
    	ImageFilters filters = new ImageFilters();
		previewResult = ImageFilters.applyGrayscale(context, previewLarge, hue);
		// Blends the recolored bitmap with the unfiltered previewLarge using transparency on the
		// 0..255 scale.
		previewResult = filters.applyAlphaBlend(context, previewResult, previewLarge, transparency);
	    imageView.setImageBitmap(previewResult);
	    imageView.invalidate();			
	
    	
    }
    
    /**
     * Same two steps on previewSmall, used while a bar moves so each progress event costs a
     * smaller render; onStopTrackingTouch redoes the large preview.
     */
    public void refreshLowResPreview() {
    	
    	ImageFilters filters = new ImageFilters();
    	prepareFilter();    	     
		previewSmallResult = ImageFilters.applyGrayscale(context, previewSmall, hue);
		previewSmallResult = filters.applyAlphaBlend(context, previewSmallResult, previewSmall, transparency);
	    imageView.setImageBitmap(previewSmallResult);
	    imageView.invalidate();			
	
    	
    }
    
    /**
     * Transparency changes take the same path as hue changes: a full low-res recolor and blend.
     */
    public void updateTransparency() {
    	refreshLowResPreview();
    }
    
    @Override
    public Bitmap getResultBitmap() {
        ImageFilters filters = new ImageFilters();
        // Requests a collection before two full-size bitmaps are created.
        System.gc();
        // Works on sourceBitmap at full size with the same hue and transparency the previews used,
        // so the result matches what was shown.
        Bitmap filtered = ImageFilters.applyGrayscale(context, this.sourceBitmap, hue);
        return filters.applyAlphaBlend(context, filtered, this.sourceBitmap, transparency);
    	
    }
    
    public void prepareFilter() {
    	
    	
    	
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing either bar redraws at the larger preview size.
		refreshPreview();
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

		// Only fullscreenButton registers this listener here; its click calls
		// fullscreenListener.onReset, which must have been set through setFullscreenListener
		// first.
		if ( id == skipId )
		{
		} else if (id == applyId) {
			applyListener.onShow();
		} else if (id == R.id.fullscreen) {
			fullscreenListener.onReset();
		}

	}
	
	@Override
	public FilterScript getToolInfo() {
		
		FilterScript filterScript = new FilterScript();
		
		// Type 112 and index 2 identify this tool in the script; param 0 is the hue in degrees,
		// 0..360.
		filterScript.setFilterType(112);
		filterScript.setIndex(2);
		filterScript.setLabel("Hue");
		filterScript.setStringLabel(0, "Matiz");
		filterScript.setIntParam(0, this.hue);
		filterScript.setStringLabel(1, "Transparencia");
		// Converts 0..255 back to the bar's 0..100 scale, rounded, so 255 gives 100 and 7 gives 3.
		filterScript.setIntParam(1, Math.round(transparency / 2.55f));
				
	 	return filterScript;
		
	}

	@Override
	public String getToolName() {
		return "Matiz";
	}

}
