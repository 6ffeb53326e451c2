/*
 * Lets the user pick a crop box over an editable copy of the image and produces the cropped
 * bitmap. Each aspect or rotate button sets aspectX/aspectY or replaces bitmap, reloads cropView
 * and then calls resetHighlight followed by updateHighlight. updateHighlight clears cropView.boxes
 * and adds one centred CropBox sized for the current ratio. When the host asks for the result,
 * applyCrop reads the first box's rectangle, copies that region out of bitmap and resizes it. The
 * crop replaces bitmap and overwrites originalWidth/originalHeight, so both fields change on every
 * call.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.PixeristFX.R;

public class CropFragment extends EditFragment
{
	boolean cropApplied;
	private int aspectY = 0;
	CropBox highlight;
	private CropImgView cropView;
	private int aspectX = 0;
	Bitmap bitmap;
	private int originalWidth;
	private int originalHeight;
	private boolean fitToAspect = true;
	private boolean allowResize = true;
	private boolean showGrid = false;
	private final Handler handler = new Handler();
	/**
	 * Suffix for getToolName, changed by each aspect button; "livre" matches the free ratio set at
	 * startup.
	 */
	String aspectLabel = "livre";
	
	public CropFragment(Context context, Bitmap bitmap, ImageView imageView )
	{
		// Works on a mutable ARGB_8888 copy, so rotating and cropping replace this fragment's
		// bitmap and leave the caller's bitmap as it was.
		this.bitmap = bitmap.copy( Bitmap.Config.ARGB_8888, true );
		this.context = context;
		this.imageView = imageView;
		// The starting size is kept so that applyCrop can pick an output size; a zero in either
		// value makes applyCrop return the raw cut-out unscaled.
		originalWidth = bitmap.getWidth();
		originalHeight = bitmap.getHeight();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		rootView = inflater.inflate( R.layout.edita_crop, container, false );

		cropView = (CropImgView) rootView.findViewById( R.id.image );
		cropView.setEditaCrop( this );
		// The host's ImageView is hidden while this layout's CropImgView shows the image.
		imageView.setVisibility( View.INVISIBLE);

		// In slide mode the 9:16 button is relabelled, and onActivityCreated gives it a 96:61
		// ratio in place of 9:16.
		if( PixeristMain.slideMode )
		{
			Button button = (Button)rootView.findViewById( R.id.aspect_9_16 );
			button.setText( "Slide" );
		}
		
		return rootView;
	}
	
	@Override
	public Bitmap getResultBitmap()
	{
		// applyCrop replaces bitmap, so the value returned is the newly cropped bitmap and not the
		// copy made in the constructor.
		applyCrop();
		return bitmap;
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		
		rootView
			.findViewById( R.id.rotateLeft )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// Rotation swaps width and height, so the view gets a new source and the box
					// is rebuilt for the new size.
					bitmap = ImageUtils.rotateBitmap( bitmap, -90 );
					ImageSource source = new ImageSource( bitmap );
					( (ImageDisplay)cropView ).setSource( source, true );
					resetHighlight();
					updateHighlight();
				}
			});
		
		rootView
			.findViewById( R.id.rotateRight )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					bitmap = ImageUtils.rotateBitmap( bitmap, 90 );
					ImageSource source = new ImageSource( bitmap );
					( (ImageDisplay)cropView ).setSource( source, true );
					resetHighlight();
					updateHighlight();
				}
			});
		
		rootView
			.findViewById( R.id.aspect_full )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// The value 999 is a marker read by updateHighlight: the box covers the whole
					// image, and aspectX is then reset to 0 so the box resizes freely afterwards.
					aspectX = 999;
					aspectY = 999;
					( (ImageDisplay)cropView ).setBitmap( bitmap, true );
					aspectLabel = "tela_cheia";
					resetHighlight();
					updateHighlight();
				}
			});
		
		rootView
			.findViewById( R.id.aspect_free )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					aspectX = 0;
					aspectY = 0;
					( (ImageDisplay)cropView ).setBitmap( bitmap, true );
					aspectLabel = "livre";
					resetHighlight();
					updateHighlight();
				}
			});
		
		rootView
			.findViewById( R.id.aspect_1_1 )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					aspectX = 1;
					aspectY = 1;
					( (ImageDisplay)cropView ).setBitmap( bitmap, true );
					aspectLabel = "quadrado";
					resetHighlight();
					updateHighlight();
				}
			});
		
		rootView
			.findViewById( R.id.aspect_16_9 )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					aspectX = 16;
					aspectY = 9;
					( (ImageDisplay)cropView ).setBitmap( bitmap, true );
					aspectLabel = "16X9";
					resetHighlight();
					updateHighlight();
				}
			});
		
		rootView
			.findViewById( R.id.aspect_4_3 )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					aspectX = 4;
					aspectY = 3;
					( (ImageDisplay)cropView ).setBitmap( bitmap, true );
					aspectLabel = "4X3";
					resetHighlight();
					updateHighlight();
				}
			});
		// Only one of the two buttons gets a listener: in slide mode the aspect_9_16 button sets
		// 96:61 and aspect_3_4 is left unbound; otherwise aspect_3_4 sets 3:4.
		if( PixeristMain.slideMode )
		rootView
			.findViewById( R.id.aspect_9_16 )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					aspectX = 96;
					aspectY = 61;
					( (ImageDisplay)cropView ).setBitmap( bitmap, true );
					aspectLabel = "Slide";
					resetHighlight();
					updateHighlight();
				}
			});
		else
			rootView
			.findViewById( R.id.aspect_3_4 )
			.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					aspectX = 3;
					aspectY = 4;
					( (ImageDisplay)cropView ).setBitmap( bitmap, true );
					aspectLabel = "3X4";
					resetHighlight();
					updateHighlight();
				}
			});
		
		// The first box uses a free ratio.
		aspectX = 0;
		aspectY = 0;
		( (ImageDisplay)cropView ).setBitmap( bitmap, true );
		resetHighlight();
		updateHighlight();
	}
	
	private void updateHighlight()
	{
		// Builds the one box that applyCrop later reads, centred in bitmap coordinates; cropView's
		// image matrix maps it to the screen.
		CropBox box = new CropBox( cropView );
		Matrix m = cropView.getImageMatrix();
		int cw = bitmap.getWidth();
		int ch = bitmap.getHeight();
		Rect imageRect = new Rect( 0, 0, cw, ch );
		int k = 4;
		int l = 5;
		int h;
		// The default box is a square with sides of 4/5 of the shorter image side; the integer
		// maths truncates, so for a 1000x800 image the side is 640.
		int w = h = Math.min( cw, ch ) * k / l;
		if( aspectX == 999 )
		{
			aspectX = 0;
			w = cw;
			h = ch;
		}
		// The longer side of the ratio keeps the default length and the other side is shortened:
		// for 16:9 on 1000x800, h = 640*9/16 = 360; for 3:4, w = 640*3/4 = 480.
		if( aspectX != 0 && aspectY != 0 )
		{
			if( aspectX > aspectY )
			{
				h = w * aspectY / aspectX;
			}
			else
			{
				w = h * aspectX / aspectY;
			}
		}
		// Centres the box; in the 16:9 example x = (1000-640)/2 = 180 and y = (800-360)/2 = 220.
		int x = ( cw - w ) / 2;
		int y = ( ch - h ) / 2;
		RectF cropRect = new RectF( x, y, x + w, y + h );
		// The last argument locks the ratio only when both values are non-zero, so the free and
		// full-image choices can be resized in any direction.
		box.setup( m, imageRect, cropRect, showGrid, aspectX != 0 && aspectY != 0 );
		// Clearing first means cropView ends up with exactly one box, the one that applyCrop reads
		// at index 0.
		cropView.boxes.clear();
		cropView.addBox( box );
		box.setFocused( true );
	}
	
	/**
	 * Adds a box built around a point, keeping its edges within the image, without clearing the
	 * existing boxes.
	 */
	void resetHighlight()
	{
		Matrix m = cropView.getImageMatrix();
		PointF pt = new PointF();
		pt.x *= 1.0f / 1.0f;
		pt.y *= 1.0f / 1.0f;
		int x = (int)pt.x;
		int y = (int)pt.y;
		CropBox box = new CropBox( cropView );
		int cw = bitmap.getWidth();
		int ch = bitmap.getHeight();
		Rect imageRect = new Rect( 0, 0, cw, ch );
		// With pt at (0,0), inset(-5,-5) gives (-5,-5,5,5); the left clamp then insets by 5 on
		// every side, giving (0,0,0,0), and the other three checks do not fire.
		RectF cropRect = new RectF( x, y, x, y );
		int k = 5;
		cropRect.inset( -k, -k );
		if( cropRect.left < 0 )
		{
			cropRect.inset( -cropRect.left, -cropRect.left );
		}
		if( cropRect.top < 0 )
		{
			cropRect.inset( -cropRect.top, -cropRect.top );
		}
		if( cropRect.right > imageRect.right )
		{
			cropRect.inset( cropRect.right - imageRect.right, cropRect.right - imageRect.right );
		}
		if( cropRect.bottom > imageRect.bottom )
		{
			cropRect.inset( cropRect.bottom - imageRect.bottom, cropRect.bottom - imageRect.bottom );
		}
		box.setup( m, imageRect, cropRect, showGrid, aspectX != 0 && aspectY != 0 );
		cropView.addBox( box );
	}
	
	private void applyCrop()
	{
		// applyCrop also needs at least one box in cropView.boxes, which updateHighlight provides.
		cropApplied = true;
		
		highlight = cropView.boxes.get( 0 );
		highlight.setFocused( true );
		Rect r = highlight.getCropRect();
		
		int w = r.width();
		int h = r.height();
		
		// First copies the selected region at 1:1 into a new bitmap exactly the size of the crop.
		Bitmap cb = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		Canvas cc = new Canvas( cb );
		Rect s = r;
		Rect d = new Rect( 0, 0, w, h );
		cc.drawBitmap( bitmap, s, d, null );
		
		if( originalWidth != 0 && originalHeight != 0 )
		{
			if( fitToAspect )
			{
				// In the ratio-keeping branch the float ratio is cut to an int before scaling, so
				// a 300x200 crop (1.5) stays 300x200 while a 500x200 crop (2.5) becomes 1000x400.
				if( r.width() > r.height() )
				{
					float sx = (float) r.width() / r.height();
					originalHeight = r.height() * (int)sx;
					originalWidth = r.width() * (int)sx;
				}
				else if( r.width() < r.height() )
				{
					float sy = (float) r.height() / r.width();
					originalHeight = r.height() * (int)sy;
					originalWidth = r.width() * (int)sy;
				}
				else if( bitmap.getWidth() > bitmap.getHeight() )
					originalHeight = originalWidth = bitmap.getWidth();
				else if( bitmap.getHeight() < bitmap.getWidth() )
					originalHeight = originalWidth = bitmap.getHeight();
				else
					originalHeight = originalWidth = bitmap.getHeight();
				// A square crop instead takes its side from the current bitmap: the width if it is
				// landscape, otherwise the height.
				bitmap = scaleBitmap( cb, originalWidth, originalHeight );
				// cb is recycled only when scaleBitmap returned a different object.
				if( cb != bitmap )
					cb.recycle();
			}
			else
			{
				// centre the crop region of the source in an output of the original size
				Bitmap result = Bitmap.createBitmap( originalWidth, originalHeight, Bitmap.Config.ARGB_8888 );
				cc = new Canvas( result );
				s = highlight.getCropRect();
				d = new Rect( 0, 0, originalWidth, originalHeight );
				// Centres the crop pixel for pixel: a side larger than the output is trimmed from
				// the source, and a smaller one is padded in the destination. A crop of 800x600
				// into 1000x500 gives ow = -100 and oh = 50, so the source becomes 800x500 and is
				// drawn at x = 100.
				int ow = ( s.width() - d.width() ) / 2;
				int oh = ( s.height() - d.height() ) / 2;
				s.inset( Math.max( 0, ow ), Math.max( 0, oh ) );
				d.inset( Math.max( 0, -ow ), Math.max( 0, -oh ) );
				cc.drawBitmap( bitmap, s, d, null );
				cb.recycle();
				bitmap = result;
			}
		}
		else
		{
			// Without a recorded size, the 1:1 cut-out is the result as it is.
			bitmap = cb;
		}
	}
	
	/**
	 * Stretches bm to fill exactly w by h. It draws bm centred at (cx, cy) and scales about that
	 * point by sw and sh. For 300x200 to 600x400, bm is drawn at (150,100) and a scale of 2 maps
	 * it onto (0,0)-(600,400).
	 */
	public Bitmap scaleBitmap( Bitmap bm, int w, int h )
	{
		Bitmap b = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		float sw = (float)w / bm.getWidth();
		float sh = (float)h / bm.getHeight();
		float cx = w / 2f;
		float cy = h / 2f;
		
		Matrix m = new Matrix();
		m.setScale( sw, sh, cx, cy );
		
		Canvas c = new Canvas( b );
		c.setMatrix( m );
		
		Paint p = new Paint();
		p.setFilterBitmap( true );
		p.setDither( false );
		
		c.drawBitmap( bm, cx - bm.getWidth() / 2, cy - bm.getHeight() / 2, p );
		
		return b;
	}
	
	@Override
	public String getToolName()
	{
		// This gives names such as "Crop_4X3" or "Crop_livre".
		return "Crop_" + aspectLabel;
	}
	
	@Override
	public FilterScript getToolInfo()
	{
		FilterScript info = new FilterScript();
		// Reports filter type 110 with no parameters.
		info.setFilterType( 110 );
		info.setIndex( 0 );
		info.setLabel( "Crop" );

		return info;
	}
}
