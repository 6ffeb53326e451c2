/*
 * Base class for the editing tools. It holds the source bitmap, its scaled previews and the host's
 * callbacks, and each hook has a default that returns null, an empty string or does nothing.
 * Subclasses fill in onCreateView, getResultBitmap and getPreviewLarge and read the shared preview
 * fields. The touch listener shows a before/after comparison through those overridable getters.
 * Parcel support carries only id.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.PixeristFX.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EditFragment extends Fragment implements Parcelable, View.OnClickListener, View.OnTouchListener
{
	protected LinearLayout controlsContainer;
	
	boolean dirty = false;
	
	/**
	 * These four are filled by setSourceBitmap; the two Result fields start as plain scaled copies
	 * and are replaced by subclasses with filtered output.
	 */
	Bitmap previewSmall;
	Bitmap previewLarge;
	Bitmap previewSmallResult;
	Bitmap previewResult;
	
	Bitmap sourceBitmap;
	
	ViewCallback saveListener;
	ViewCallback applyListener;
	ViewCallback fullscreenListener;
	ViewCallback cancelListener;
	
	public View.OnClickListener clickListener;
	public Toolbar.OnMenuItemClickListener menuListener;

	public Toolbar toolbar;

	ImageView imageView;
	Context context;

	FilterItem state;
	MonitoredActivity activity;

	public ProgressBar progressBar;

	int id;
	int modeId;

	public TouchState params;

	boolean locked = false;
	boolean panelShown = false;
	boolean ready = false;

	String label;
	int[] paramValues;

	private ArrayList<FilterItem> stateHistory = new ArrayList<FilterItem>();
	public ArrayList<TouchImageView.BrushStroke> curvePoints;

	View rootView;
	int flags;

	public void setToolbar( Toolbar toolbar )
	{
		this.toolbar = toolbar;
	}

	public View.OnClickListener getClickListener()
	{
		return clickListener;
	}

	public void setClickListener( View.OnClickListener listener )
	{
		clickListener = listener;
	}

	public Toolbar.OnMenuItemClickListener getMenuListener()
	{
		return menuListener;
	}

	public void setMenuListener( Toolbar.OnMenuItemClickListener listener )
	{
		menuListener = listener;
	}

	/**
	 * Builds a new TouchState from the current parameter values, mode id and curve points, with
	 * translateX set to 1. It stores the state in params as well as returning it.
	 */
	public TouchState createParams()
	{
		params = new TouchState();
		params.setPixels( getParamValues() );
		params.setIndex( getModeId() );
		params.setPoints( this.getCurvePoints() );
		params.setTranslateX (1.0f);
		return params;
	}
	
	public void setSourceBitmap( Bitmap bitmap )
	{
		float scale = BitmapHelper.computeScaleFactor( bitmap );
		// The normal preview size is the bitmap divided by the helper's scale factor, and the
		// large one is 1.7 times that size. With a factor of 2, a 2000x1000 bitmap gives a
		// 1000x500 small preview and a 1700x850 large one.
		int normalWidth = (int)( bitmap.getWidth() / scale );
		int normalHeight = (int)( bitmap.getHeight() / scale );
		
		int w1 = (int)( normalWidth * 1.7f );
		int h1 = (int)( normalHeight * 1.7f );
		previewLarge = Bitmap.createScaledBitmap( bitmap, w1, h1, true );
		previewResult = Bitmap.createScaledBitmap( bitmap, w1, h1, true );
		previewSmall = Bitmap.createScaledBitmap( bitmap, normalWidth, normalHeight, true );
		previewSmallResult = Bitmap.createScaledBitmap( bitmap, normalWidth, normalHeight, true );
		
		try
		{
			sourceBitmap = bitmap;
		}
		catch( OutOfMemoryError e )
		{
			sourceBitmap = PixeristMain.reduceBitmap( bitmap );
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		ImageView imageView = getImageView();
		
		// While the finger is down, the unedited large preview is shown; on release,
		// getResultBitmap's output replaces it. This uses the subclass getters, which return null
		// here in the base class.
		v.performClick();
		if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			imageView.setImageBitmap( getPreviewLarge() );
		}

		else if( event.getAction() == MotionEvent.ACTION_UP )
		{
			// For subclasses this may run the full-resolution filter on the UI thread on every
			// release.
			imageView.setImageBitmap( getResultBitmap() );
		}
		return true;
	}

	/**
	 * Returns null; subclasses that transform bitmaps override it.
	 */
	public Bitmap transformBitmap( Bitmap source )
	{
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
		
	public void setSaveListener( ViewCallback listener )
	{
		saveListener = listener;
	}
	
	public void setApplyListener( ViewCallback listener )
	{
		applyListener = listener;
	}
	
	/**
	 * Stores into the same applyListener field as setApplyListener, so whichever is called last
	 * wins.
	 */
	public void setAltApplyListener( ViewCallback listener )
	{
		applyListener = listener;
	}
	
	public void setCancelListener( ViewCallback listener )
	{
		cancelListener = listener;
	}
	
	public void setFullscreenListener( ViewCallback listener )
	{
		fullscreenListener = listener;
	}
	
	public void initControls()
	{
	}
	
	public void onReset()
	{}
	
	boolean enabled;

	public void setEnabled( boolean value )
	{
		enabled = value;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	/**
	 * Returns null here; the host reads the final edit through this method, so each tool overrides
	 * it.
	 */
	public Bitmap getResultBitmap()
	{
		return null;
	}

	public Bitmap getPreviewLarge()
	{
		return null;
	}

	public Bitmap getPreviewResult()
	{
		return previewResult;
	}

	public ImageView getImageView()
	{
		return imageView;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public int[] getParamValues()
	{
		return paramValues;
	}

	public FilterItem getState()
	{
		return state;
	}

	public ProgressBar getProgressBar()
	{
		return progressBar;
	}


	public int getModeId()
	{
		return modeId;
	}

	public boolean isBusy()
	{
		return false;
	}

	@Override
	public void onClick( View v )
	{
		// Only the fullscreen button is handled, and fullscreenListener must be set before it is
		// clicked.
		if( v.getId() == R.id.fullscreen )
		{
			fullscreenListener.onReset();
		}
	}
	
	public void setDirty( boolean value )
	{
		dirty = value;
	}

	public Bitmap getOverlayBitmap()
	{
		return null;
	}
	
	public void setActivity( MonitoredActivity activity )
	{
		this.activity = activity;
	}
	
	public void setLocked( boolean value )
	{
		locked = value;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	boolean isReady()
	{
		return ready;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public boolean isPanelShown()
	{
		return panelShown;
	}
	
	public void setPanelShown( boolean value )
	{
		panelShown = value;
	}

	/**
	 * Only id is written; every other field comes back as its default after unparcelling.
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeInt( id );
	}

	public EditFragment( Parcel src )
	{
		id = src.readInt();
	}

	/**
	 * Rebuilds a plain EditFragment and not the subclass, holding only its id.
	 */
	public static final Creator<EditFragment> CREATOR = new Parcelable.Creator<EditFragment>()
	{
		public EditFragment createFromParcel( Parcel in )
		{
			return new EditFragment( in );
		}

		public EditFragment[] newArray( int size )
		{
			return new EditFragment[size];
		}
	};
	
	public EditFragment()
	{
	}

	public Bitmap getThumbnail()
	{
		return null;
	}

	public void onPanelShow()
	{
	}

	public void onPanelHide()
	{
	}
	
	public void onImageLoaded()
	{
	}
	
	public void onImageReset()
	{
	}
	
	public FilterScript getToolInfo()
	{
		return null;
	}

	public String getToolName()
	{
		return "";
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Uses reflection to clear the support Fragment's private child manager when the
	        // fragment detaches. If the field name does not match, detaching throws a
	        // RuntimeException.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
    	}
	}
	
	public ArrayList<TouchImageView.BrushStroke> getCurvePoints()
	{
		return curvePoints;
	}
}
