/*
 * Tints the picture through per-channel red, green and blue factors passed to scaleRgb, then
 * blends the tinted image back with the original by a transparency amount. Each channel bar maps
 * to a factor from -1 to 1 and reruns the tint on the small preview during a drag. Releasing a bar
 * reruns it on previewLarge, and getResultBitmap does the same on sourceBitmap. A transparency
 * change only reblends the last small result. The blender is made only in the three-argument
 * constructor, and the controls in onCreateView.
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

public class ColorBalanceEditor extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	Button fullscreenButton;
	Button visibilityButton;
	
	private SeekBar redBar;
	private SeekBar greenBar;
	private SeekBar blueBar;
	private SeekBar transparencyBar;
	
	/**
	 * Channel factors handed to scaleRgb; the bar callbacks replace these starting values with
	 * (p-50)/50.
	 */
	float tintRed = 50.0f;
	float tintGreen = 50.0f;
	float tintBlue = 50.0f;
	/**
	 * Raw bar positions, written to the filter script.
	 */
	int tintRedProgress = 50;
	int tintGreenProgress = 50;
	int tintBlueProgress = 50;
	
	private int tintBarId;
	private int tintGreenId;
	
	private int noneId;
	private int visibilityId;
	
    /**
     * Alpha for the final blend with the untinted image.
     */
    private int transparencyValue = 100;
	    
	View rootView;
	Context context;
	ImageView imageView;
	
	ImageFilters blender;

	ViewCallback visibilityListener;
	ViewCallback editListener;
	ViewCallback fullscreenListener;
	
	public ColorBalanceEditor()
	{
		super();
		context = getActivity();
	}
	
	public ColorBalanceEditor(Context c, Bitmap bitmap, ImageView i)
	{
		setSourceBitmap(bitmap);
		imageView = i;
		blender = new ImageFilters();
		context = c;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.edita_balance, container, false);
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
    	visibilityButton.setOnTouchListener(this);
    	
    	redBar = (SeekBar) rootView.findViewById(R.id.barra_tintr);
    	redBar.setOnSeekBarChangeListener(this);
    	redBar.setMax(100);
    	// If this changes the progress, onProgressChanged runs applyPreviewAdjustments at once,
    	// which needs blender and previewSmall.
    	redBar.setProgress(tintRedProgress);
    	tintBarId = rootView.findViewById(R.id.barra_tintr).getId();
    	
    	greenBar = (SeekBar) rootView.findViewById(R.id.barra_tintg);
    	greenBar.setOnSeekBarChangeListener(this);
    	greenBar.setMax(100);
    	greenBar.setProgress(tintGreenProgress);
    	tintGreenId = rootView.findViewById(R.id.barra_tintg).getId();
    	
    	blueBar = (SeekBar) rootView.findViewById(R.id.barra_tintb);
    	blueBar.setOnSeekBarChangeListener(this);
    	blueBar.setMax(100);
    	blueBar.setProgress(tintBlueProgress);
    	tintBarId = rootView.findViewById(R.id.barra_tintb).getId();
    	
    	// Set up last, so its refreshPreview callback finds the previewSmallResult left by the
    	// channel bars' callbacks.
    	transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_balance);
    	transparencyBar.setOnSeekBarChangeListener(this);
    	transparencyBar.setMax(100);
    	transparencyBar.setProgress(100);
    	
		// Shows the full-size result for the starting positions.
		applyFullAdjustments();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser)
	{
		int id = seekBar.getId();
		if (id == R.id.barra_tintr)
		{
			// Centered on the midpoint: p=0 gives -1, p=50 gives 0, p=75 gives 0.5, p=100 gives 1.
			tintRed = (p-50)/50.0f;
			tintRedProgress = p;
			applyPreviewAdjustments();
		}
		else if (id == R.id.barra_tintg)
		{
			tintGreen = (p-50)/50.0f;
			tintGreenProgress = p;
			applyPreviewAdjustments();
		}
		else if (id == R.id.barra_tintb)
		{
			tintBlue = (p-50)/50.0f;
			tintBlueProgress = p;
			applyPreviewAdjustments();
		}
		else if (id == R.id.barra_transparencia_balance)
		{
			// p=50 gives 127; only the blend is redone, and the tint is kept.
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
		// Releasing a bar runs the full-size pass.
		applyFullAdjustments();
	}
	
	public void applyFullAdjustments()
	{
        onPreUpdate();
		// Tints previewLarge, then blends it with the untinted previewLarge by transparencyValue.
		previewResult = blender.scaleRgb(previewLarge, tintRed, tintGreen, tintBlue);
		previewResult = blender.applyAlphaBlend(context, previewResult, previewLarge, transparencyValue);
		
		imageView.setImageBitmap(previewResult);
		imageView.invalidate();
	}
	
	public void applyPreviewAdjustments()
	{
        onPreUpdate();
    	imageView.invalidate();
		// Small preview during drags; the unblended result is kept for refreshPreview.
		previewSmallResult = blender.scaleRgb(previewSmall, tintRed, tintGreen, tintBlue);
		imageView.setImageBitmap(blender.applyAlphaBlend(context, previewSmallResult, previewSmall, transparencyValue));
		imageView.invalidate();
	}
	
	public void refreshPreview()
	{
		// Reuses previewSmallResult, so it must follow at least one applyPreviewAdjustments.
		imageView.setImageBitmap(blender.applyAlphaBlend(context, previewSmallResult, previewSmall, transparencyValue));
		imageView.invalidate();
	}

	@Override
	public Bitmap getResultBitmap()
	{
        onPreUpdate();
		// The same two steps on sourceBitmap at full resolution.
		Bitmap resultBmp = blender.scaleRgb(sourceBitmap, tintRed, tintGreen, tintBlue);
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
		script.setFilterType(102);
		int numControls = 4;
		script.setIndex(numControls);
		script.setLabel("Balance");

		// Records the three bar positions (0..100) and the transparency as a percentage, four
		// entries in all.
		int i = 0;
    	script.setStringLabel(i, "Tint R");
    	script.setIntParam(i++, tintRedProgress);
		
    	script.setStringLabel(i, "Tint G");
    	script.setIntParam(i++, tintGreenProgress);

    	script.setStringLabel(i, "Tint B");
    	script.setIntParam(i++, tintBlueProgress);
    	
    	script.setStringLabel(i, "Transparencia");
    	// Turns alpha back into the bar's percentage, rounded: 255 gives 100 and 124 gives 49.
    	script.setIntParam(i++, Math.round(transparencyValue / 2.55f));
		
		return script;
    }
    
	@Override
    public String getToolName() {
    	return "Color_Balance";
    }
    
    public void onPreUpdate()
    {
    }
}
