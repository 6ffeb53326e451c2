/*
 * Gives a blur panel in which an EditaBlurView, drawn over the picture, shapes where the blur
 * lands. Seek bars set a blur radius, a scale for that view and a transparency. While a bar is
 * dragged only the view's scale is refreshed; the Gaussian blur of previewLarge is recomputed when
 * a drag ends, and when the visibility button is pressed or released. getResultBitmap blurs again
 * at preview size, enlarges the blur to the source size, and mixes it into the source through the
 * view's mask and then by the transparency. It reads blurView, so onCreateView must have run
 * first.
 */
package com.ZenvaLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFX.R;

@SuppressLint("NewApi")
public class BlurEditor extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	Button fullscreenButton;
	Button visibilityButton;
	View rootView;
	
	private SeekBar blurBar;
	private SeekBar scaleBar;
	private SeekBar transparencyBar;
	
	private int scaleBarId;
	private int blurBarId;
	private int noneId;
	private int visibilityId;
	
	/**
	 * Radius handed to GaussianBlur; onProgressChanged keeps it within 1..25.
	 */
	private int blurRadius = 12;
	/**
	 * Holds the radius while the visibility button is pressed, so onTouch can restore it on
	 * release.
	 */
	private int savedRadius = blurRadius;
    /**
     * Size passed to blurView.setScale; the starting 150 matches a bar at 50 only when scaleFactor
     * is 1.
     */
    private int scale = 150;
    /**
     * Alpha for the final blend with the source, taken from the transparency bar; no preview path
     * reads it.
     */
    private int transparencyValue = 100;
    
    /**
     * Per-step multiplier for the scale bar, taken from the preview's size ratio, so the bar's
     * reach follows the image size.
     */
    float scaleFactor;
	    
	Context context;
	ImageView imageView;
	
	ViewCallback visibilityListener;
	ViewCallback editListener;
	ViewCallback fullscreenListener;

    EditaBlurView blurView;

	public BlurEditor()
	{
		super();
		context = getActivity();
	}
	
	public BlurEditor(Context c, Bitmap bitmap, ImageView i)
	{
		setSourceBitmap(bitmap);
		imageView = i;
		context = c;
		// Runs after setSourceBitmap and reads previewLarge, which must be non-null here; dividing
		// by 400 turns the ratio into the multiplier.
		scaleFactor = BitmapHelper.computeSizeRatio(previewLarge, 1)/400.0f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.edita_blur, container, false);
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
        // blurView has to be set before any setProgress below, because the progress callback calls
        // updatePreviewScale, which draws on it.
        blurView = (EditaBlurView) rootView.findViewById(R.id.drawView1);
        blurView.setImageBitmap(previewLarge);
        blurView.invalidate();
        // The blur view shows the picture while this editor is open, so the shared image view is
        // hidden.
        imageView.setVisibility(ImageView.INVISIBLE);
        
		fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
		fullscreenButton.setOnClickListener(this);    	
    	
    	visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
    	// Registered for touches, not clicks: onTouch drops the radius while the button is held
    	// and restores it on release.
    	visibilityButton.setOnTouchListener(this);
    	
    	blurBar = (SeekBar) rootView.findViewById(R.id.barra_blur);
    	// The id is read before the listener is attached, because onProgressChanged matches this
    	// bar by blurBarId.
    	blurBarId = rootView.findViewById(R.id.barra_blur).getId();
    	blurBar.setOnSeekBarChangeListener(this);
    	blurBar.setMax(100);
    	// If this changes the progress, the listener fires now and 50/4 gives a radius of 12.
    	blurBar.setProgress(50);
    	
    	scaleBar = (SeekBar) rootView.findViewById(R.id.barra_escala_blur);
    	scaleBarId = rootView.findViewById(R.id.barra_escala_blur).getId();
    	scaleBar.setOnSeekBarChangeListener(this);
    	scaleBar.setMax(100);
    	// Likewise gives a scale of 150 times scaleFactor, truncated.
    	scaleBar.setProgress(50);
    	
    	transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_blur);
    	transparencyBar.setOnSeekBarChangeListener(this);
    	transparencyBar.setMax(100);
    	transparencyBar.setProgress(100);
    	
		// Renders the first blurred frame with the radius the bar callbacks just set.
		applyPreviewBlur();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser)
	{
		int id = seekBar.getId();
		if (id == blurBarId)
		{
			// Steps of four per radius, clamped to 1..25: p=2 gives 0 and becomes 1, p=50 gives
			// 12, p=100 gives 25.
			blurRadius = p/4;
			blurRadius = blurRadius >= 1 ? blurRadius : 1;
			blurRadius = blurRadius <= 25 ? blurRadius : 25;
			// During a drag only the view's scale is refreshed; the new radius is blurred in
			// onStopTrackingTouch.
			updatePreviewScale();
		}
		else if (id == scaleBarId)
		{
			// p=50 with scaleFactor 1 gives 150, and a larger factor widens the range.
			scale = (int) (p*3*scaleFactor);
			updatePreviewScale();
		}
		else if (id == R.id.barra_transparencia_blur)
		{
			// Maps 0..100 to about 0..255, truncated (p=50 gives 127); nothing is redrawn, since
			// only getResultBitmap reads it.
			transparencyValue = (int) (p*2.55f);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The costly blur runs only when a drag ends, not at every progress step.
		applyPreviewBlur();
	}
	
	public void applyPreviewBlur()
	{
        GaussianBlur blur = new GaussianBlur();

        // Blurs all of previewLarge at the current radius and gives it to the view through setBmp.
        blurView.requestRedraw();
        blurView.setBmp(blur.blur(context, previewLarge, blurRadius));
        blurView.invalidate();
	}
	
	public void updatePreviewScale()
	{
        // onPreUpdate is an empty hook in this class.
        onPreUpdate();
        blurView.setScale(scale);
        blurView.invalidate();
	}

	@Override
	public Bitmap getResultBitmap()
	{
        GaussianBlur blur = new GaussianBlur();
        ImageFilters blender = new ImageFilters();
        // Blurs previewLarge rather than the source, so the radius acts at preview resolution
        // before the blur is enlarged.
        previewResult = blur.blur(context, this.previewLarge, this.blurRadius);
        
        // Brought to the source size so the masked blend pairs pixels one to one.
        previewResult = Bitmap.createScaledBitmap(previewResult, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
        // The mask comes from the view's state, scaled to the source dimensions.
        Bitmap mask = blurView.getScaledResult(sourceBitmap);
        previewResult = ImageFilters.applyMaskBlend(context, sourceBitmap, previewResult, mask);
        // The last step mixes with the source by transparencyValue; the result also stays in
        // previewResult.
        previewResult = blender.applyAlphaBlend(context, previewResult, sourceBitmap, transparencyValue);
		return previewResult;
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
			// The fullscreen click goes as onReset to the listener given to setFullscreenListener;
			// visibilityListener comes from setApplyListener.
			fullscreenListener.onReset();
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motion)
	{
		getImageView();
        // performClick keeps accessibility click handling on a view that is driven by raw touches.
        view.performClick();

        if (motion.getAction() == MotionEvent.ACTION_DOWN)
        {
        	// On press, store the radius and show the picture with the minimum radius of 1.
        	savedRadius = blurRadius;
			blurRadius = 1;
			applyPreviewBlur();
        }
        else if (motion.getAction() == MotionEvent.ACTION_UP)
        {
			// On release, restore the stored radius; moves and cancels change nothing.
			blurRadius = savedRadius;
			applyPreviewBlur();
        }
        // Returning true claims the whole gesture, so the release reaches this handler.
        return true;
	}
	
	@Override
    public FilterScript getToolInfo() {
		FilterScript script = new FilterScript();
		// Records one control: the radius itself (1..25), not the bar's progress.
		script.setFilterType(107);
		int numControls = 1;
		script.setIndex(numControls);
		script.setLabel("Blur");
		
    	script.setStringLabel(0, "Quantidade Blur");
    	script.setIntParam(0, blurRadius);
		
		return script;
    }
    
	/**
	 * Draws a white-to-black gradient between a center (x1,y1) and an edge point (x2,y2) on a w×h
	 * canvas, then scales it to src's size; src gives only the dimensions.
	 */
	public static Bitmap buildGradientMask(Bitmap src, int w, int h, int x1, int y1, int x2, int y2)
    {
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        FilterChain chain = new FilterChain();
        
        Point sp = new Point(x1, y1);
        Point ep = new Point(x2, y2);
        
        chain.setCenter(sp);
        chain.setEdge(ep);

        int whiteColor = Color.rgb(255, 255, 255);
        int blackColor = Color.rgb(0, 0, 0);
        chain.setGradient(new GradientColors(whiteColor, blackColor));
		mask = chain.apply(mask);
   	
    	mask = Bitmap.createScaledBitmap(mask, src.getWidth(), src.getHeight(), true);
    	
    	return mask;
    }
    
    @Override
    public int[] getParamValues()
    {
    	// A new array on each call: slot 0 holds the fixed code 121, then come the radius, the
    	// view's center and edge coordinates, and the preview's width and height.
    	paramValues = new int[8];
		paramValues[0] = 121;
		paramValues[1] = this.blurRadius;
		paramValues[2] = blurView.getCentroDegX();
		paramValues[3] = blurView.getCentroDegY();
		paramValues[4] = blurView.getBordaDegX();
		paramValues[5] = blurView.getBordaDegY();
		paramValues[6] = previewLarge.getWidth();
		paramValues[7] = previewLarge.getHeight();
        
    	return paramValues;
    }
    
	@Override
    public String getToolName() {
    	return "Blur";
    }
    
    @Override
    public int getModeId()
    {
    	return 255;
    }
    
    public void onPreUpdate()
    {
    }

	@Override
	boolean isReady()
	{
		// Always reports ready.
		return true;
	}
}
