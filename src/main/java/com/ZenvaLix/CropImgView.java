/*
 * Zoomable image view that keeps crop boxes aligned with the image's screen transform and lets the
 * user drag the first box. Zoom and layout copy the image matrix into every box, scrolling shifts
 * each box's matrix by the same distance, and each box then recomputes. Touch-down picks an edge
 * of boxes.get(0), moves resize or move it and pan the image back into bounds, and lifting zooms
 * toward the box and recentres. onDraw and onTouchEvent read boxes.get(0), so addBox must run
 * first.
 */
package com.ZenvaLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

@SuppressLint("Instantiatable")
public class CropImgView extends ImageDisplay {
	int activeEdge;
	/**
	 * Last touch position, updated after every move so handleMotion receives per-event steps: down
	 * at (100,100), then a move to (104,98) passes (4,-2).
	 */
	float downX, downY;
	CropFragment editor;
	/**
	 * Non-null only between a down that hit the box and the following up.
	 */
	CropBox activeBox = null;
	ArrayList<CropBox> boxes = new ArrayList<CropBox>();
	private Context context;

	public CropImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (displayedBitmap.getBitmap() == null)
			return;

		for (CropBox box : boxes) {
			box.matrix.set(getImageMatrix());
			box.recompute();

			if (box.selected) {
				zoomToBox(box);
			}
		}

	}

	public void setEditaCrop(CropFragment cropperSet) {
		editor = cropperSet;
	}

	@Override
	protected void zoomBy(float scale, float cx, float cy) {
		super.zoomBy(scale, cx, cy);

		for (CropBox box : boxes) {
			box.matrix.set(getImageMatrix());
			box.recompute();
		}
	}

	@Override
	protected void scrollBy(float distanceX, float distanceY) {
		super.scrollBy(distanceX, distanceY);

		for (int i = 0; i < boxes.size(); i++) {
			CropBox b = boxes.get(i);
			// Scrolling only translates, so the same distance is appended to each box's matrix
			// instead of copying the image matrix.
			b.matrix.postTranslate(distanceX, distanceY);

			b.recompute();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {

				CropBox f = boxes.get(0);
				int edge = f.hitTest(event.getX(), event.getY());

				if (edge != CropBox.GROW_NONE) {
					activeBox = f;
					activeEdge = edge;
					downX = event.getX();
					downY = event.getY();
					// MOVE drags the whole box; any other hit edge resizes it.
					activeBox
							.setMode((edge == CropBox.MOVE) ? CropBox.CropBoxMode.Move
									: CropBox.CropBoxMode.Grow);
				}

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (activeBox != null) {

				activeBox.handleMotion(activeEdge, event.getX() - downX,
						event.getY() - downY);

				downX = event.getX();
				downY = event.getY();

				clampToBounds(activeBox);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (activeBox != null) {
				zoomToBox(activeBox);
				activeBox.setMode(CropBox.CropBoxMode.None);
			}
			activeBox = null;
			break;
		}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (getScale() == 1f) {
				center(true, true);
			}
			break;
		}
		return true;
	}

	private void clampToBounds(CropBox box) {
		Rect cropBounds = box.screenRect;
		int leftOutOfBounds = Math.max(0, boundLeft - cropBounds.left);
		int rightOutOfBounds = Math.min(0, boundRight - cropBounds.right);
		int topOutOfBounds = Math.max(0, boundTop - cropBounds.top);
		int bottomOutOfBounds = Math.min(0, boundBottom - cropBounds.bottom);
		// Left and top overhang win over right and bottom: a left edge at -20 with boundLeft 0
		// gives deltaX 20, a right edge at 1030 with boundRight 1000 gives -30.
		int deltaX = leftOutOfBounds != 0 ? leftOutOfBounds : rightOutOfBounds;
		int deltaY = topOutOfBounds != 0 ? topOutOfBounds : bottomOutOfBounds;

		if (deltaX != 0 || deltaY != 0) {
			panBy(deltaX, deltaY);
		}
	}

	private void zoomToBox(CropBox box) {
		Rect cropBounds = box.screenRect;
		float cw = cropBounds.width();
		float ch = cropBounds.height();
		// The box should fill 60% of the tighter view side: view 1000x800, box 200x100 and scale
		// 1.5 give min(3, 4.8) = 3, so nsRelFit is 4.5, a 67% change, above the 10% threshold, so
		// it zooms.
		float fittingScaler = Math.min(getWidth() / cw * 0.6f,
				getHeight() / ch * 0.6f);
		float nsRelFit = Math.max(1, fittingScaler * getScale());
		if (Math.abs(nsRelFit - getScale()) / nsRelFit > .1) {

			float[] center = { box.imageRect.centerX(), box.imageRect.centerY() };
			getImageMatrix().mapPoints(center);

			zoomTo(nsRelFit, center[0], center[1], 300);
		}

		clampToBounds(box);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boxes.get(0).draw(canvas);

	}

	public void addBox(CropBox b) {
		boxes.add(b);
		invalidate();
	}
}
