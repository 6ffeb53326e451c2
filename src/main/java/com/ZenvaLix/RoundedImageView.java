/*
 * ImageView that shows a copy of its original bitmap clipped to a rounded rectangle, optionally
 * zoomed about its centre. onDraw then draws a stroked border, inset by the stroke width, over the
 * image. The corner-radius and stroke-width setters re-round the kept original. With cropInternal
 * set, scale calls zoom the picture inside the frame instead of scaling the view, and translation
 * and rotation calls are ignored.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

public class RoundedImageView extends android.support.v7.widget.AppCompatImageView {
	String imagePath;
	public boolean cropInternal;

	/**
	 * Zoom applied inside the frame when cropInternal is set; roundBitmap raises any value below 1
	 * to 1.
	 */
	float scaleXValue;
	float scaleYValue;
	int index;
	Matrix tempMatrix;
	float strokeWidth = 0;
	int cornerRadius;
	int color = Color.WHITE;
	public boolean selected = false;
	private Paint borderPaint;
	private int borderInset = 0;
	/**
	 * Unrounded source; each re-round starts from it, so clipping and zoom never stack.
	 */
	Bitmap originalBitmap;

	public RoundedImageView(Context context, AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		cornerRadius = 1;
		cropInternal = false;
		scaleXValue = 1;
		scaleYValue = 1;
		initPaint();

	}

	public void setOriginalImageBitmap(Bitmap bitmap) {
		originalBitmap = bitmap;
		super.setImageBitmap(roundBitmap(bitmap));
	}

	public Bitmap getOriginalImageBitmap() {
		return originalBitmap;
	}

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public void setArredondamento(int radius) {
		if (radius < 1) {
			borderPaint.setColor(Color.parseColor("#00000000"));
		}
		// The radius is kept at least 1: 0 or a negative value becomes 1.
		if (radius < 1) {
			cornerRadius = 1;
		} else {
			cornerRadius = radius;
		}
		if (originalBitmap != null) {
			setImageBitmap(roundBitmap(originalBitmap));
		}
	}

	public int getArredondamento() {
		return cornerRadius;
	}

	public int getIndice() {
		return index;
	}

	public void setIndice(int index) {
		this.index = index;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public Matrix getTempMatrix() {
		return tempMatrix;
	}

	public void setTempMatrix(Matrix tempMatrix) {
		this.tempMatrix = tempMatrix;
	}

	public String getPath() {
		return imagePath;
	}

	public void setPath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSelecionado(boolean valor) {
		this.selected = valor;
	}

	private Bitmap roundBitmap(Bitmap bitmap)

	{

		int w = bitmap.getWidth(), h = bitmap.getHeight();
		float ratioD = 1;


		// The corner radius is given in view pixels, and ratioD scales it to bitmap pixels so it
		// looks the same on screen; a 1000 px bitmap in a 500 px view doubles it. Before layout
		// the width is 0, the float division gives Infinity and the next line resets ratioD to 1.
		ratioD = (float) bitmap.getWidth() / (float) getWidth();

		if (getWidth() == 0) ratioD = 1;

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setPathEffect(new CornerPathEffect(30));
		paint.setAntiAlias(true);

		Canvas canvas = new Canvas(output);
		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		Matrix m = new Matrix();
		// The clamp is written back to the fields, so the zoom is never below 1 and later calls
		// see the clamped value.
		if (scaleXValue <= 1) {
			scaleXValue = 1;
		}
		if (scaleYValue <= 1) {
			scaleYValue = 1;
		}
		m.setScale(scaleXValue, scaleYValue, w / 2, h / 2);
		Log.v("Pixerist", "--------------------------escala X Y :" + scaleXValue + " " + scaleYValue);
		paint.setColor(0xff424242);
		// The grey rounded rectangle is only a mask: SRC_IN then draws the bitmap only where the
		// mask is opaque, under the centre-based scale.
		canvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius * ratioD, cornerRadius * ratioD, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.setMatrix(m);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return output;
	}


	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// Runs after the three-argument constructor, while borderInset is still 0.
		setPadding(borderInset, borderInset, borderInset, borderInset);
	}


	public RoundedImageView(Context context, float strokeWidth) {
		this(context, null);
		if (strokeWidth < 1) {
			borderPaint.setColor(Color.parseColor("#00000000"));
		}
		this.strokeWidth = strokeWidth;
		// Padding equals the stroke width in whole pixels, so the image sits inside the border.
		borderInset = (int) this.strokeWidth;
		setPadding(borderInset, borderInset, borderInset, borderInset);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
	}

	public void setStrokeWidth(float borderWidth) {
		if (borderWidth < 1) {
			borderPaint.setColor(Color.parseColor("#00000000"));
		}
		this.strokeWidth = borderWidth;
		borderInset = (int) this.strokeWidth;
		setPadding(borderInset, borderInset, borderInset, borderInset);
		initPaint();
		if (originalBitmap != null) {
			setImageBitmap(roundBitmap(originalBitmap));
		}
	}

	/**
	 * Updates the fields and padding only; the shown image is not re-rounded here.
	 */
	public void setStrokeAndCornerRadius(float borderWidth, int corners) {
		if (borderWidth < 1) {
			borderPaint.setColor(Color.parseColor("#00000000"));
		}
		this.strokeWidth = borderWidth;
		borderInset = (int) this.strokeWidth;
		setPadding(borderInset, borderInset, borderInset, borderInset);
		if (corners < 1) {
			borderPaint.setColor(Color.parseColor("#00000000"));
		}
		if (corners < 1) {
			cornerRadius = 1;
		} else {
			cornerRadius = corners;
		}

	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	private void initPaint() {
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setDither(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		borderPaint.setPathEffect(new CornerPathEffect(30));
		borderPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// borderPaint is rebuilt from color and strokeWidth on every draw.
		initPaint();
		// The border is drawn only for strokes wider than 1, inset so the stroke stays inside the
		// view.
		if (strokeWidth > 1) {
			if (cornerRadius > 0) {
				canvas.drawRoundRect(new RectF(borderInset, borderInset,
						getWidth() - borderInset, getHeight() - borderInset),
						cornerRadius, cornerRadius, borderPaint);
			} else {
				canvas.drawRect(borderInset, borderInset,
						getWidth() - borderInset, getHeight() - borderInset,
						borderPaint);
			}
		}
	}

	@Override
	public void setScaleX(float scaleX) {
		if (!cropInternal) {
			super.setScaleX(scaleX);
		} else {
			// Stores the zoom and re-rounds at once; setScaleY only stores its value, which shows
			// at the next re-round.
			scaleXValue = scaleX;
			if (originalBitmap != null) {
				super.setImageBitmap(roundBitmap(originalBitmap));
			}
		}
	}


	@Override
	public void setScaleY(float scaleY) {
		if (!cropInternal) {
			super.setScaleY(scaleY);
		} else {
			scaleYValue = scaleY;
		}
	}

	@Override
	public void setTranslationX(float translationX) {
		if (!cropInternal) {
			super.setTranslationX(translationX);
		} else {
		}
	}

	@Override
	public void setTranslationY(float translationY) {
		if (!cropInternal) {
			super.setTranslationY(translationY);
		} else {
		}
	}

	@Override
	public void setRotation(float rotation) {
		if (!cropInternal) {
			super.setRotation(rotation);
		} else {
		}
	}

	public void setAjustaCropInterno(boolean valor) {
		cropInternal = valor;
	}


}
