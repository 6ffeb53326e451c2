/*
 * Adjusts the picture's brightness, contrast and saturation, then blends the adjusted image back
 * with the original by a transparency amount. Bar callbacks turn progress into the three
 * adjustment values and rerun the chain on the small preview during a drag. When a drag ends,
 * applyFullAdjustments reruns it on previewLarge and shows the result. getResultBitmap runs the
 * same chain of color matrix, desaturate and alpha blend on sourceBitmap. The two helpers exist
 * only after the three-argument constructor, and the views only after onCreateView.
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

public class BriConSatEditor extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	Button fullscreenButton;
	Button visibilityButton;
	
	private SeekBar contrastBar;
	private SeekBar saturationBar;
	private SeekBar transparencyBar;
	private SeekBar brightnessBar;
	
	/**
	 * Offset for the color matrix; the brightness bar sets it to about -128..127.
	 */
	float brightness = 1.0f;
	int brightnessProgress = 0;
	/**
	 * Contrast multiplier, 0..2, with 1 at the bar's midpoint.
	 */
	float contrastFactor = 1.0f;
	int contrastProgress = 0;
	/**
	 * Level passed to desaturate, 0..20; 10 matches a bar at 50.
	 */
	int saturationValue = 10;
	int saturationProgress = 0;
	
	/**
	 * Starting bar positions, each at the midpoint of its 0..100 range.
	 */
	int initialBrightness = 50;
	int initialContrast = 50;
	int initialSaturation = 50;
	
	/**
	 * The result after the color matrix and before desaturation; both apply methods overwrite it.
	 */
	Bitmap adjustedBitmap;
	
	private int contrastId;
	private int brightnessId;
	private int saturationId;
	
	private int noneId;
	
	private int visibilityId;
    
    /**
     * Alpha for blending the adjusted image with the unadjusted one.
     */
    private int transparencyValue = 100;
    
	View rootView;
	Context context;
	ImageView imageView;
	
	BitmapHelper brightnessContrastProcessor;
	ImageFilters blender;

	ViewCallback visibilityListener;
	ViewCallback editListener;
	ViewCallback fullscreenListener;
	
	public BriConSatEditor()
	{
		super();
		context = getActivity();
	}
	
	public BriConSatEditor(Context c, Bitmap bitmap, ImageView i)
	{
		setSourceBitmap(bitmap);
		imageView = i;
		// Both helpers are created only in this constructor.
		brightnessContrastProcessor = new BitmapHelper();
		blender = new ImageFilters();
		context = c;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.edita_bcs, container, false);
		initControls();
		return rootView;
	}
	
	@Override
	public void setFullscreenListener(ViewCallback listener)
	{
		fullscreenListener = listener;
	}
	
	@Override
	public void setSaveListener(ViewCallback listener)
	{
		editListener = listener;
	}

	@Override
	public void setApplyListener(ViewCallback listener)
	{
		visibilityListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initControls()
	{
		fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
		fullscreenButton.setOnClickListener(this);    	
    	
    	visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
    	// Registered for touches, not clicks.
    	visibilityButton.setOnTouchListener(this);
    	
    	brightnessBar = (SeekBar) rootView.findViewById(R.id.barra_brilho);
    	brightnessBar.setOnSeekBarChangeListener(this);
    	brightnessBar.setMax(100);
    	// If this changes the progress, onProgressChanged fires at once and runs
    	// applyPreviewAdjustments, which needs the helpers and previewSmall.
    	brightnessBar.setProgress(initialBrightness);
    	brightnessId = rootView.findViewById(R.id.barra_brilho).getId();
    	
    	contrastBar = (SeekBar) rootView.findViewById(R.id.barra_contraste);
    	contrastBar.setOnSeekBarChangeListener(this);
    	contrastBar.setMax(100);
    	contrastBar.setProgress(initialContrast);
    	contrastId = rootView.findViewById(R.id.barra_contraste).getId();
    	
    	saturationBar = (SeekBar) rootView.findViewById(R.id.barra_saturacao);
    	saturationBar.setOnSeekBarChangeListener(this);
    	saturationBar.setMax(100);
    	saturationBar.setProgress(initialSaturation);
    	saturationId = rootView.findViewById(R.id.barra_saturacao).getId();
    	
    	// Set up last, because its callback calls refreshPreview, which reblends the
    	// previewSmallResult left by the earlier bars' callbacks.
    	transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_bcs);
    	transparencyBar.setOnSeekBarChangeListener(this);
    	transparencyBar.setMax(100);
    	transparencyBar.setProgress(100);
    	
		// Shows the full-size result for the starting values.
		applyFullAdjustments();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser)
	{
		int id = seekBar.getId();
		if (id == R.id.barra_brilho)
		{
			// p=0 gives -128, p=50 gives -0.5 and p=100 about 127.
			brightness = 2.55f*p - 128.0f;
			brightnessProgress = p;
			applyPreviewAdjustments();
		}
		else if (id == R.id.barra_contraste)
		{
			// p=25 gives 0.5, p=100 gives 2.0.
			contrastFactor = p/50.0f;
			contrastProgress = p;
			applyPreviewAdjustments();
		}
		else if (id == R.id.barra_saturacao)
		{
			// Integer division: p=49 gives 9, p=50 gives 10.
			saturationValue = p/5;
			saturationProgress = p;
			applyPreviewAdjustments();
		}
		else if (id == R.id.barra_transparencia_bcs)
		{
			// Scales 0..100 to about 0..255, truncated (p=50 gives 127); only the blend is redone,
			// not the color work.
			transparencyValue = (int) (2.55*p);
			refreshPreview();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Releasing any bar rebuilds the image at previewLarge size, replacing the small preview.
		applyFullAdjustments();
	}
	
	public void applyFullAdjustments()
	{
        onPreUpdate();
		// The order is color matrix, then desaturate, then a blend with the unadjusted
		// previewLarge.
		adjustedBitmap = brightnessContrastProcessor.applyColorMatrix(previewLarge, brightness, contrastFactor);
		previewResult = brightnessContrastProcessor.desaturate(adjustedBitmap, saturationValue);

		previewResult = blender.applyAlphaBlend(context, previewResult, previewLarge, transparencyValue);
		imageView.setImageBitmap(previewResult);
		imageView.invalidate();
	}
	
	public void applyPreviewAdjustments()
	{
        onPreUpdate();
    	imageView.invalidate();
		// Works on previewSmall so that each progress step stays cheap.
		adjustedBitmap = brightnessContrastProcessor.applyColorMatrix(previewSmall, brightness, contrastFactor);
		// Keeps the unblended result so refreshPreview can reblend it when only the transparency
		// moves.
		previewSmallResult = brightnessContrastProcessor.desaturate(adjustedBitmap, saturationValue);
		imageView.setImageBitmap(blender.applyAlphaBlend(context, previewSmallResult, previewSmall, transparencyValue));
		imageView.invalidate();
	}
	
	public void refreshPreview()
	{
		// Reuses the previewSmallResult from an earlier applyPreviewAdjustments and recomputes no
		// colors.
		imageView.setImageBitmap(blender.applyAlphaBlend(context, previewSmallResult, previewSmall, transparencyValue));
		imageView.invalidate();
	}

	@Override
	public Bitmap getResultBitmap()
	{
        onPreUpdate();
		// The same chain as the previews, on sourceBitmap at full resolution.
		Bitmap resultBmp = brightnessContrastProcessor.applyColorMatrix(sourceBitmap, brightness, contrastFactor);
		resultBmp = brightnessContrastProcessor.desaturate(resultBmp, saturationValue);
		resultBmp = blender.applyAlphaBlend(context, resultBmp, sourceBitmap, transparencyValue);
		return resultBmp;
	}

	@Override
	public Bitmap getPreviewLarge()
	{
		return previewLarge;
	}

	@Override
	public ImageView getImageView()
	{
		return imageView;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == noneId)
		{
		}
		else if (id == visibilityId)
		{
			visibilityListener.onShow();
		}
		else if (id == R.id.fullscreen)
		{
			// The fullscreen click goes as onReset to the listener given to setFullscreenListener.
			fullscreenListener.onReset();
		}
	}
	
	@Override
    public FilterScript getToolInfo() {
		FilterScript script = new FilterScript();
		script.setFilterType(101);
		int numControls = 3;
		script.setIndex(numControls);
		script.setLabel("BriConSat");

		// Brightness and contrast are recorded as bar progress 0..100, while saturation is
		// recorded as the derived 0..20 level.
		int i = 0;
    	script.setStringLabel(i, "Brilho");
    	script.setIntParam(i++, brightnessProgress);
		
    	script.setStringLabel(i, "Contraste");
    	script.setIntParam(i++, contrastProgress);

    	script.setStringLabel(i, "Satura\u00e7\u00e3o");
    	script.setIntParam(i++, saturationValue);
    	
    	script.setStringLabel(i, "Transparencia");
    	// Turns alpha back into the bar's percentage, rounded: 255 gives 100 and 124 gives 49.
    	script.setIntParam(i++, Math.round(transparencyValue / 2.55f));
		
		return script;
    }
    
	@Override
    public String getToolName() {
    	return "Bri_Con_Sat";
    }
    
    public void onPreUpdate()
    {
    }	
}
