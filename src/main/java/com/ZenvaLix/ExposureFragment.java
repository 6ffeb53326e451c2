/*
 * An exposure tool. Two seek bars control the exposure of an ExposureFilter and the strength of
 * the blend of the filtered image over the unfiltered one. While dragging, only the small preview
 * is filtered; on release, the large preview is rendered; getResultBitmap applies the same
 * settings to the full source. Several fields repeat names from EditFragment and shadow them, so
 * the overridden setters and getters are what keep this class's own copies in use.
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

public class ExposureFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * These duplicates shadow the base-class fields; base code that reads the fields directly sees
	 * nulls, so the overrides below are needed.
	 */
	ViewCallback fullscreenListener;
	private SeekBar exposureBar;
	private SeekBar transparencyBar;
	private int ignoredId;
	private int applyId;
	float exposure = 1.0f;
	int exposureProgress = 50;
	ImageView imageView;
	BitmapHelper imageScaler;
	private int exposureBarId;
	ImageFilters exposureProcessor;
	ExposureFilter hdrProcessor;
	private int transparency = 100;
	View rootView;
	Context context;
	Button fullscreenButton;
	Button visibilityButton;
	ViewCallback saveListener;
	ViewCallback applyListener;
	
	public ExposureFragment()
	{
		this.context = getActivity();
	}
	
	public ExposureFragment( Context context, Bitmap bitmap, ImageView imageView )
	{
		// Fills the inherited preview fields, which this class reads directly because they are not
		// shadowed.
		setSourceBitmap( bitmap );
		this.imageView = imageView;
		imageScaler = new BitmapHelper();
		exposureProcessor = new ImageFilters();
		hdrProcessor = new ExposureFilter();
		this.context = context;
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		rootView = inflater.inflate( R.layout.edita_exposicao, container, false );
		initControls();
		return rootView;
	}
	
	@Override
	public void setFullscreenListener( ViewCallback listener )
	{
		fullscreenListener = listener;
	}
	
	@Override
	public void setSaveListener( ViewCallback listener )
	{
		saveListener = listener;
	}
	
	@Override
	public void setApplyListener( ViewCallback listener )
	{
		applyListener = listener;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}
	
	/**
	 * Requires rootView, so it runs from onCreateView after inflation.
	 */
	@Override
	public void initControls()
	{
		fullscreenButton = (Button)rootView.findViewById( R.id.fullscreen );
		fullscreenButton.setOnClickListener( this );
		
		visibilityButton = (Button)rootView.findViewById( R.id.visibilidade );
		visibilityButton.setOnTouchListener( this );
		
		exposureBar = (SeekBar)rootView.findViewById( R.id.barra_exposicao );
		exposureBar.setOnSeekBarChangeListener( this );
		exposureBar.setMax( 100 );
		// setProgress may call onProgressChanged, which sets exposure to progress/20 and redraws
		// the small preview.
		exposureBar.setProgress( exposureProgress );
		exposureBarId = rootView.findViewById( R.id.barra_exposicao ).getId();
		
		transparencyBar = (SeekBar)rootView.findViewById( R.id.barra_transparencia_hdr );
		transparencyBar.setOnSeekBarChangeListener( this );
		transparencyBar.setMax( 100 );
		transparencyBar.setProgress( 100 );
		
		// Renders the large preview once, so the view starts with the current settings applied.
		refreshImage();
	}
	
	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{
	}
	
	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		int id = seekBar.getId();
		
		if( id == R.id.barra_exposicao )
		{
			// The 0-100 bar maps linearly to an exposure of 0-5, so a progress of 50 gives 2.5.
			exposure = progress / 20.0f;
			updatePreview();
		}
		
		if( id == R.id.barra_transparencia_hdr )
		{
			// Maps 0-100 onto an alpha of 0-255: 100 gives 255 and 40 gives 102.
			transparency = (int)( 1.0 * progress * 2.55f );
			updateTransparency();
		}
	}
	
	public void applyExposure()
	{
		hdrProcessor.setExposure( exposure );
	}
	
	public void refreshImage()
	{
		applyExposure();
		// Filters the large preview, then blends it back over the unfiltered one using the current
		// alpha.
		previewResult = hdrProcessor.filterBitmap( previewLarge );
		previewResult = exposureProcessor.applyAlphaBlend( context, previewResult, previewLarge, transparency );
		imageView.setImageBitmap( previewResult );
		imageView.invalidate();
	}
	
	/**
	 * Works on the small preview so that each drag step stays cheap; the large preview is redrawn
	 * when the drag stops.
	 */
	public void updatePreview()
	{
		applyExposure();
		imageView.invalidate();
		previewSmallResult = hdrProcessor.filterBitmap( previewSmall );
		imageView.setImageBitmap( exposureProcessor.applyAlphaBlend( context, previewSmallResult, previewSmall, transparency ) );
		imageView.invalidate();
	}
	
	/**
	 * Reuses previewSmallResult from the last updatePreview, so only the blend is redone when
	 * transparency changes.
	 */
	public void updateTransparency()
	{
		imageView.setImageBitmap( exposureProcessor.applyAlphaBlend( context, previewSmallResult, previewSmall, transparency ) );
		imageView.invalidate();
	}
	
	@Override
	public Bitmap getResultBitmap()
	{
		Bitmap bitmap;
		applyExposure();
		// Repeats the preview steps on the full-resolution source.
		bitmap = hdrProcessor.filterBitmap( sourceBitmap );
		bitmap = exposureProcessor.applyAlphaBlend( context, bitmap, sourceBitmap, transparency );
		return bitmap;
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
	public void onStopTrackingTouch( SeekBar seekBar )
	{
		refreshImage();
	}
	
	@Override
	public void onClick( View v )
	{
		int i = v.getId();

		// ignoredId and applyId are not assigned here, so they keep their value of 0.
		if( i != ignoredId )
		{
			if( i == applyId )
			{
				applyListener.onShow();
			}

			else if( i == R.id.fullscreen )
			{
				fullscreenListener.onReset();
			}
		}
	}
	
	@Override
	public FilterScript getToolInfo()
	{
		FilterScript info = new FilterScript();
		info.setFilterType( 109 );
		info.setIndex( 2 );
		info.setLabel( "Exposição" );
		info.setStringLabel( 0, "Exposição" );
		// Exposure is stored times 100 as an int, so 2.5 is saved as 250.
		info.setIntParam( 0, ( int )( exposure * 100.0f ) );
		info.setStringLabel( 1, "Transparencia" );
		// Converts alpha back to a 0-100 percentage: round(255/2.55) = 100.
		info.setIntParam( 1, Math.round(transparency / 2.55f) );
		
		return info;
	}
	
	@Override
	public String getToolName()
	{
		return "Exposição";
	}
}
