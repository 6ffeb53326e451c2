/*
 * Image view that shows a blended, filtered version of a bitmap and a circle the user drags to
 * pick where the effect is centred. setImageBitmap keeps two mutable ARGB_8888 copies, onMeasure
 * fits the image into the view with centring offsets, and the touch listener moves two handles
 * whose Point objects are shared with handlePoints. onDraw maps the first handle into image
 * pixels, clamps it, stores it as centroDeg and bordaDeg, and only when needsRedraw is set runs
 * filterChain then blurHelper to rebuild blurredBitmap. getResultBitmap and getScaledResult reuse
 * the points stored by the last draw.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.PixeristFX.R;

import java.util.ArrayList;

public class EditaBlurView extends android.support.v7.widget.AppCompatImageView {

	ScaleGestureDetector scaleDetector;

	Context context;
	float scale, contentWidth, contentHeight;
	/**
	 * Margins that centre the fitted image: a 1080x1200 view and a 2000x1000 image give scale
	 * 0.54, offsetX 0 and offsetY (1200 - 540) / 2 = 330.
	 */
	float offsetX, offsetY, viewWidth, viewHeight, imageWidth, imageHeight;
	float scrollRangeX, scrollRangeY;
	int minX, minY, maxX, maxY;
	/**
	 * Image-pixel points written by onDraw and handed to filterChain; bordaDeg sits straight below
	 * centroDeg by twice the radius.
	 */
	int centroDegX, centroDegY, bordaDegX, bordaDegY;
	float[] matrixValues;
	/**
	 * needsRedraw gates the costly filter and blend in onDraw; needsInit makes the next draw put
	 * the handles back at the image centre.
	 */
	boolean needsRedraw = true, needsInit = true, isDragging = false;

	float radius = 150;

	/**
	 * Offset from handle 0 to handle 1, kept while handle 0 is dragged.
	 */
	int deltaX, deltaY;

	/**
	 * The same Point objects are wrapped by the Handle list, so Handle.setX and setY move the
	 * points onDraw reads.
	 */
	Point[] handlePoints = new Point[2];
	int selectedMode = -1;
	private int selectedId = 0;
	private ArrayList<Handle> handles = new ArrayList<Handle>();

	Matrix matrix = new Matrix();
	int touchMode = 0;

	PointF startPoint = new PointF();
	PointF endPoint = new PointF();

	float minZoom = 1f, maxZoom = 3f, zoom = 1.f;
	/**
	 * bitmapCopy and sourceBitmap come from setImageBitmap, tempBitmap is the filterChain output,
	 * and blurredBitmap is the blended result that is drawn and returned by getImage.
	 */
	Bitmap blurredBitmap, tempBitmap, sourceBitmap, bitmapCopy;
	Paint paint = new Paint();
	ImageFilters blurHelper;

	FilterChain filterChain;

	public EditaBlurView(Context context) {
		super(context);
		init(context);
	}

	public EditaBlurView(Context context, AttributeSet attrs) {
		super(context, attrs);

		blurHelper = new ImageFilters();
		filterChain = new FilterChain();
		filterChain.setGradient(new GradientColors(Color.rgb(255, 255, 255), Color.rgb(0, 0, 0)));

		// These starting positions only last until the first onDraw with needsInit set, which
		// recentres both points.
		if (handlePoints[0] == null) {
			handlePoints[0] = new Point();
			handlePoints[0].x = 0;
			handlePoints[0].y = 0;
			handlePoints[1] = new Point();
			handlePoints[1].x = 100;
			handlePoints[1].y = 100;
			selectedId = 1;
			selectedMode = 1;

			int loopnumber = 0;
			for (Point p : handlePoints) {
				handles.add(new Handle(getContext(), R.drawable.white_scrubber_control_pressed_holo, p, loopnumber));
				loopnumber += 1;
			}

			deltaX = handles.get(1).getX() - handles.get(0).getX();
			deltaY = handles.get(1).getY() - handles.get(0).getY();
		}

		init(context);

	}

	public int getCentroDegX() {
		return centroDegX;
	}

	public int getCentroDegY() {
		return centroDegY;
	}

	public int getBordaDegX() {
		return bordaDegX;
	}

	public int getBordaDegY() {
		return bordaDegY;
	}

	private void init(Context context) {
		// ImageView applies setImageMatrix only with ScaleType.MATRIX, so the matrix and the scale
		// type are set together.
		super.setClickable(false);
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		matrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setScaleType(ImageView.ScaleType.MATRIX);

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int touchX = (int) event.getX();
				int touchY = (int) event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.v("---------> TOUCH ACTION DOWN", "1");
					EditaBlurView.this.performClick();

					if (handlePoints[0] != null) {
						selectedId = -1;
						selectedMode = -1;

						// Scans handles from last to first and stops at the first that passes; ids
						// 1 and 3 select mode 2, others mode 1.
						for (int i = handles.size() - 1; i >= 0; i--) {
							Handle handle = handles.get(i);

							paint.setColor(Color.CYAN);

							if (radius < handle.getBitmapWidth()) {
								selectedId = handle.getId();
								if (selectedId == 1 || selectedId == 3)
									selectedMode = 2;
								else
									selectedMode = 1;
								invalidate();

								break;
							} else {
								invalidate();
							}
						}
					}
					break;

				case MotionEvent.ACTION_MOVE:
					Log.v("---------> TOUCH ACTION MOVE", "1");
					Log.e("Ball ID", " " + selectedId);
					// The first handle is always dragged; the second one follows at a fixed offset
					selectedId = 0;
					if (selectedId == 1) {
						handles.get(selectedId).setX(touchX);
						handles.get(selectedId).setY(touchY);
						deltaX = handles.get(1).getX() - handles.get(0).getX();
						deltaY = handles.get(1).getY() - handles.get(0).getY();
					} else if (selectedId == 0) {
						// Handle 0 takes the raw touch point in view coordinates.
						handles.get(selectedId).setX(touchX);
						handles.get(selectedId).setY(touchY);
						handles.get(1).setX(handles.get(0).getX() + deltaX);
						handles.get(1).setY(handles.get(0).getY() + deltaY);
					}
					paint.setColor(Color.CYAN);
					invalidate();

					break;
				case MotionEvent.ACTION_POINTER_UP:
					Log.v("---------> TOUCH ACTION POINTER UP", "1");
					break;
				case MotionEvent.ACTION_UP:
					Log.v("---------> TOUCH ACTION UP", "1");
					// The filter only reruns once the finger lifts; during a drag the circle moves
					// over the previous blended bitmap.
					needsRedraw = true;
					break;
				}
				invalidate();
				// Returning true keeps the move and up events of the gesture coming to this
				// listener.
				return true;

			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);

		// After translate and scale, everything below is drawn in image pixels, so the bitmap goes
		// at (0,0) and the circle at the image-space handle.
		canvas.translate(offsetX, offsetY);
		canvas.scale(scale, scale);

		setFocusable(true);
		// Nothing is drawn while the handles were never created.
		if (handlePoints[1] == null) {

			return;
		}
		minY = 0;
		minX = 0;
		maxY = (int) imageHeight;
		maxX = (int) imageWidth;

		if (needsInit) {

			// Handles live in view coordinates: with scale 0.54 and offsets (0, 330), a 2000x1000
			// image centres them at (540, 600) and (690, 750).
			int centerY = (int) ((int) ((int) (imageHeight / 2) * scale) + offsetY);
			int centerX = (int) ((int) ((int) (imageWidth / 2) * scale) + offsetX);

			handlePoints[0].set(centerX, centerY);
			handlePoints[1].set(centerX + 150, centerY + 150);

			deltaX = handles.get(1).getX() - handles.get(0).getX();
			deltaY = handles.get(1).getY() - handles.get(0).getY();

			needsInit = false;
		}

		// Position of the first handle in image coordinates
		int bRefX = (int) ((handlePoints[0].x - offsetX) / scale);
		int bRefY = (int) ((handlePoints[0].y - offsetY) / scale);

		// Keeps the point inside the image so the filter centre never leaves it.
		if (bRefY < minY)
			bRefY = minY;
		if (bRefX < minX)
			bRefX = minX;
		if (bRefY > maxY)
			bRefY = maxY;
		if (bRefX > maxX)
			bRefX = maxX;

		// Clipping to the image rectangle keeps the circle out of the letterbox margins.
		canvas.clipRect(0, 0, (int) imageWidth, (int) imageHeight);
		centroDegX = bRefX;
		centroDegY = bRefY;
		bordaDegX = bRefX;
		// The cast applies to radius before doubling, so radius 150.7 puts bordaDeg 300 pixels
		// below the centre.
		bordaDegY = (int) radius * 2 + bRefY;

		if (needsRedraw) {

			// tempBitmap must be refreshed from the current points before updateBlur blends it.
			tempBitmap = getResultBitmap();

			updateBlur();
			needsRedraw = false;
		}
		canvas.drawBitmap(blurredBitmap, 0, 0, paint);

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#AAFFFFFF"));
		paint.setStrokeWidth(2);
		canvas.drawCircle(bRefX, bRefY, radius, paint);

		paint.setColor(Color.BLUE);
		paint.setTextSize(18);
		paint.setStrokeWidth(0);
	}

	public void updateBlur() {

		blurredBitmap = blurHelper.applyMaskBlend(context, bitmapCopy, sourceBitmap, tempBitmap);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);

		if (bitmap == null) {

			return;
		}

		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();

		// Two independent mutable copies: setBmp later replaces only sourceBitmap, so bitmapCopy
		// keeps the bitmap given here.
		bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		needsRedraw = true;

	}

	public void setBmp(Bitmap bitmap) {
		// Stores the bitmap itself without copying; the next draw filters it.
		sourceBitmap = bitmap;
		needsRedraw = true;
	}

	public void setMaxZoom(float x) {
		maxZoom = x;
	}

	public Bitmap getImage() {
		return blurredBitmap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);

		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
		zoom = 1;

		offsetY = viewHeight - (scale * imageHeight);
		offsetX = viewWidth - (scale * imageWidth);
		offsetY /= 2f;
		offsetX /= 2f;

		matrix.postTranslate(offsetX, offsetY);

		// Size of the fitted image on screen, 1080x540 in the example above.
		contentWidth = viewWidth - (offsetX * 2);
		contentHeight = viewHeight - (offsetY * 2);
		// Pan range at the current zoom: at zoom 2 with offsetX 0 and width 1080 it is 1080, and
		// at zoom 1 it is -2 * offsetX.
		scrollRangeX = (viewWidth * zoom) - viewWidth - (2 * offsetX * zoom);
		scrollRangeY = (viewHeight * zoom) - viewHeight - (2 * offsetY * zoom);

		setImageMatrix(matrix);

		needsInit = true;

		needsRedraw = true;
	}

	void setScale(float radius) {
		this.radius = radius;
	}

	void requestRedraw() {
		needsRedraw = true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			touchMode = 2;
			return true;

		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			float prevZoom = zoom;
			// Zoom is clamped to [minZoom, maxZoom] and scaleFactor recomputed to match: zoom 2.8
			// times 1.2 would be 3.36, so zoom becomes 3 and the factor 3 / 2.8.
			zoom *= scaleFactor;

			if (zoom > maxZoom) {
				zoom = maxZoom;
				scaleFactor = maxZoom / prevZoom;
			} else if (zoom < minZoom) {
				zoom = minZoom;
				scaleFactor = minZoom / prevZoom;
			}

			scrollRangeX = (viewWidth * zoom) - viewWidth - (2 * offsetX * zoom);
			scrollRangeY = (viewHeight * zoom) - viewHeight - (2 * offsetY * zoom);

			// While the zoomed content still fits one view side, scaling pivots on the view
			// centre; otherwise it pivots on the gesture focus.
			if (((contentWidth * zoom) <= viewWidth) || (contentHeight * zoom <= viewHeight)) {

				matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);

				if (scaleFactor < 1) {
					matrix.getValues(matrixValues);
					float tx = matrixValues[Matrix.MTRANS_X];
					float ty = matrixValues[Matrix.MTRANS_Y];
					if (scaleFactor < 1) {
						// When shrinking, the translation is pulled back into the range from
						// -scrollRange to 0.
						if (Math.round(contentWidth * zoom) < viewWidth) {
							if (ty < -scrollRangeY)
								matrix.postTranslate(0, -(ty + scrollRangeY));
							else if (ty > 0)
								matrix.postTranslate(0, -ty);
						} else {
							if (tx < -scrollRangeX)
								matrix.postTranslate(-(tx + scrollRangeX), 0);
							else if (tx > 0)
								matrix.postTranslate(-tx, 0);
						}
					}
				}
			} else {
				matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

				matrix.getValues(matrixValues);
				float tx = matrixValues[Matrix.MTRANS_X];
				float ty = matrixValues[Matrix.MTRANS_Y];

				if (scaleFactor < 1) {

					if (tx < -scrollRangeX)
						matrix.postTranslate(-(tx + scrollRangeX), 0);
					else if (tx > 0)
						matrix.postTranslate(-tx, 0);

					if (ty < -scrollRangeY)
						matrix.postTranslate(0, -(ty + scrollRangeY));
					else if (ty > 0)
						matrix.postTranslate(0, -ty);
				}
			}

			return true;
		}
	}

	public Bitmap getResultBitmap() {
		// Uses the points stored by the last onDraw, so it reflects the circle as last drawn.
		Point centro = new Point(centroDegX, centroDegY);
		Point borda = new Point(bordaDegX, bordaDegY);

		filterChain.setCenter(centro);
		filterChain.setEdge(borda);

		Bitmap bmp2 = filterChain.apply(this.sourceBitmap);
		return bmp2;

	}

	public Bitmap getScaledResult(Bitmap bitmapOriginal) {
		// Only the size of bitmapOriginal is read; the filtered sourceBitmap is stretched to it.
		int cutX = bitmapOriginal.getWidth();
		int cutY = bitmapOriginal.getHeight();

		Point centro = new Point(centroDegX, centroDegY);
		Point borda = new Point(bordaDegX, bordaDegY);

		filterChain.setCenter(centro);
		filterChain.setEdge(borda);

		Bitmap bmp2 = filterChain.apply(this.sourceBitmap);
		Bitmap ss = Bitmap.createScaledBitmap(bmp2, cutX, cutY, true);

		return ss;

	}

	static class Handle {

		Bitmap bitmap;
		Point point;
		int id;
		static int count = 0;
		Context context;

		public Handle(Context c, int resource, Point point, int id) {
			this.id = id;
			this.bitmap = BitmapFactory.decodeResource(c.getResources(), resource);
			this.context = c;
			this.point = point;

		}

		public int getBitmapWidth() {
			return bitmap.getWidth();
		}

		public int getBitmapHeight() {
			return bitmap.getHeight();
		}

		public int getX() {
			return point.x;
		}

		public int getY() {
			return point.y;
		}

		public int getId() {
			return id;
		}

		public void setX(int x) {
			point.x = x;
		}

		public void setY(int x) {
			point.y = x;
		}

	}
}
