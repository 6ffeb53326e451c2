/*
 * Runs a kaleidoscope editing screen. Seven seek bars and a center switch set the parameters of
 * one shared KaleidoscopeFilter, which background KaleidoscopeTask runs apply before blending the
 * result with the unfiltered image by transparency. Three bitmap sizes share those parameters:
 * previewSmall while a bar moves, previewLarge (twice as wide) on release, and sourceBitmap (scale
 * times as wide) in getResultBitmap, with the radius multiplied by 1, 2 or scale to match.
 * trackingTouch decides which finished renders reach the ImageView. Once stopped is set by
 * getResultBitmap, getParamValues or onDestroyView, later renders return early and nothing more is
 * shown.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.PixeristFX.R;

public class KaleidoscopeFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	View rootView;
	ImageView imageView;

	Button visibilityButton;
	Button fullscreenButton;

	Context context;

	private SeekBar centerXBar, centerYBar, angle1Bar, angle2Bar, radiusBar,
			sidesBar, transparencyBar;
	private SwitchCompat centerSwitch;
	/**
	 * False while a bar is being dragged and true after release: onStartTrackingTouch clears it
	 * and onStopTrackingTouch sets it.
	 */
	public boolean trackingTouch = false;
	/**
	 * Raw bar values: centers 0..100, angles 0..314 with 157 as zero offset, radius 0..100 on the
	 * previewSmall scale, sides 0..32.
	 */
	private int centerX, centerY, angle1, angle2, radius, sides;
	/**
	 * Ratio of source width to previewSmall width, used to enlarge the radius for the full-size
	 * render.
	 */
	float scale;

	/**
	 * Starts at 70, but the bar's setProgress(70) in initControls rescales it through
	 * onProgressChanged to 178 on the 0..255 scale.
	 */
	private int transparency = 70;
	/**
	 * Set by getResultBitmap, getParamValues and onDestroyView; nothing in this class sets it back
	 * to false, so afterwards every KaleidoscopeTask returns without rendering.
	 */
	public boolean stopped = false;
	KaleidoscopeFilter filter;
	/**
	 * Holds the last array built by getParamValues.
	 */
	int[] stateArray;

	public KaleidoscopeFragment(Context context, Bitmap bitmap, ImageView imageView) {
		this.setSourceBitmap(bitmap);
		// setSourceBitmap must run first because it creates previewSmallResult. The ratio keeps
		// its fraction: 3000 / 1200 gives 2.5.
		this.scale = (float) bitmap.getWidth()
				/ this.previewSmallResult.getWidth();
		this.imageView = imageView;
		this.context = context;
		filter = new KaleidoscopeFilter();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout(this.controlsContainer);
	}
	
	/**
	 * Builds four bitmaps from one base size: previewSmall and previewSmallResult at the source
	 * divided by 1.5 times computeScaleFactor, previewLarge and previewResult at twice that. With
	 * a factor of 2, a 3000x2000 source gives 1000x666 small and 2000x1332 large bitmaps.
	 */
	@Override
	public void setSourceBitmap(Bitmap bitmap)
	{
		float scaleFactor = BitmapHelper.computeScaleFactor(bitmap) * 1.5f;
	    int smallWidth = (int) (bitmap.getWidth() / scaleFactor);
	    int smallHeight = (int) (bitmap.getHeight() / scaleFactor);
	    
		previewLarge = Bitmap.createScaledBitmap(bitmap, smallWidth * 2, smallHeight * 2, true);	  
		// previewResult starts as a plain scaled copy and holds that until a finished task
		// replaces it.
		previewResult = Bitmap.createScaledBitmap(bitmap, smallWidth * 2,  smallHeight * 2, true);
		
		previewSmall = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, true);
		previewSmallResult = Bitmap.createScaledBitmap(bitmap, smallWidth,  smallHeight, true);
		
		// sourceBitmap keeps the caller's bitmap; getResultBitmap filters it at full size.
		this.sourceBitmap = bitmap;
	}
		

	// Called to create the content view for this Fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.edita_kaleidoscope, container,
				false);

		initControls();

		return rootView;
	}

	private void initLayout(LinearLayout container) {

	}

	@Override
	public void initControls() {

		// The switch is looked up before any bar because each bar's setProgress below notifies
		// onProgressChanged, whose applyParams reads centerSwitch.
		centerSwitch = (SwitchCompat) rootView
				.findViewById(R.id.switch_center);
		centerSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Toggling recomputes the parameters and rerenders at the large preview
						// size at once.
						applyPreviewParams();
						refreshPreview();
					}

				});

		fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
		fullscreenButton.setOnClickListener(this);
		

		visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
		visibilityButton.setOnTouchListener(this);

		centerXBar = (SeekBar) rootView.findViewById(R.id.centrox);
		centerXBar.setOnSeekBarChangeListener(this);
		centerXBar.setMax(100);
		// Changing from 0 fires onProgressChanged, so each such call stores its value in the
		// matching field and queues a small render; radiusBar's setProgress(0) makes no change and
		// leaves radius at 0.
		centerXBar.setProgress(50);

		centerYBar = (SeekBar) rootView.findViewById(R.id.centroy);
		centerYBar.setOnSeekBarChangeListener(this);
		centerYBar.setMax(100);
		centerYBar.setProgress(50);

		angle1Bar = (SeekBar) rootView.findViewById(R.id.angulo1);
		angle1Bar.setOnSeekBarChangeListener(this);
		// 0..314 maps to -1.57..1.57 through toAngleOffset, with 157 as zero.
		angle1Bar.setMax(314);
		angle1Bar.setProgress(157);

		angle2Bar = (SeekBar) rootView.findViewById(R.id.angulo2);
		angle2Bar.setOnSeekBarChangeListener(this);
		angle2Bar.setMax(314);
		angle2Bar.setProgress(157);

		radiusBar = (SeekBar) rootView.findViewById(R.id.raio_kaleidoscope);
		radiusBar.setOnSeekBarChangeListener(this);
		radiusBar.setMax(100);
		radiusBar.setProgress(0);

		sidesBar = (SeekBar) rootView.findViewById(R.id.nlados_kaleidoscope);
		sidesBar.setOnSeekBarChangeListener(this);
		// 0..32 sides, starting at 8.
		sidesBar.setMax(32);
		sidesBar.setProgress(8);

		transparencyBar = (SeekBar) rootView
				.findViewById(R.id.barra_transparencia_kaleidoscope);
		transparencyBar.setOnSeekBarChangeListener(this);
		transparencyBar.setMax(100);
		transparencyBar.setProgress(transparency);

		// Sets the large-preview parameters once every field holds its bar value.
		applyPreviewParams();
		refreshPreview();

	}

	/**
	 * Starts a preview task that uses previewLarge as both source and blend reference; its result
	 * is shown only if trackingTouch is true when it finishes.
	 */
	public void refreshPreview() {
		ImageFilters filters = new ImageFilters();
		(new KaleidoscopeTask(context, previewLarge, previewLarge, transparency,
				true)).execute();
	}

	public void showBitmap(Bitmap map) {
		imageView.setImageBitmap(map);
		imageView.invalidate();

	}

	/**
	 * Renders the small preview: previewSmallResult is filtered and blended against previewSmall.
	 * Tasks run one at a time on SERIAL_EXECUTOR, so a fast drag queues one task per progress
	 * event, and each task reads the shared filter's settings when it runs, not when it was
	 * queued.
	 */
	public void refreshFullPreview() {

		(new KaleidoscopeTask(context, previewSmallResult, previewSmall,
				transparency, false)).executeOnExecutor(
				AsyncTask.SERIAL_EXECUTOR, new Void[0]);

	}

	/**
	 * Same center and angle handling as applyParams, with radius scaled by scale for the full-size
	 * sourceBitmap.
	 */
	public void applyFullParams() {

		// Switch off: the filter center follows the bars, so 30 becomes 0.3. Switch on: the center
		// is fixed at 0.5 and translateBitmap moves the chosen point there instead.
		if (!centerSwitch.isChecked()) {

			filter.setCenterX(toUnitFloat(centerX));
			filter.setCenterY(toUnitFloat(centerY));

		} else {

			filter.setCenterX(0.5f);
			filter.setCenterY(0.5f);

		}

		filter.setAngle1(toAngleOffset(angle1));
		filter.setAngle2(toAngleOffset(angle2));
		filter.setRadius(radius * scale);
		filter.setSides(sides);

	}

	/**
	 * Version for previewLarge, which is twice previewSmall, so radius is doubled.
	 */
	public void applyPreviewParams() {

		if (!centerSwitch.isChecked()) {

			filter.setCenterX(toUnitFloat(centerX));
			filter.setCenterY(toUnitFloat(centerY));

		} else {

			filter.setCenterX(0.5f);
			filter.setCenterY(0.5f);

		}

		filter.setAngle1(toAngleOffset(angle1));
		filter.setAngle2(toAngleOffset(angle2));
		filter.setRadius(radius * 2);
		filter.setSides(sides);

	}

	/**
	 * Version for previewSmall, the size the radius bar is measured on, so radius is passed
	 * unchanged.
	 */
	public void applyParams() {

		if (!centerSwitch.isChecked()) {

			filter.setCenterX(toUnitFloat(centerX));
			filter.setCenterY(toUnitFloat(centerY));

		} else {

			filter.setCenterX(0.5f);
			filter.setCenterY(0.5f);

		}

		filter.setAngle1(toAngleOffset(angle1));
		filter.setAngle2(toAngleOffset(angle2));
		filter.setRadius(radius);
		filter.setSides(sides);

	}

	/**
	 * Shifts the image so that the point the center bars pick comes to the middle, by (50 - center)
	 * percent of its size: width 1000 with centerX 30 gives 200 px. It is used when the switch is
	 * on, where the filter center itself is fixed at 0.5.
	 */
	public Bitmap translateBitmap(Bitmap input) {

		// Pixels left uncovered after the shift stay transparent in this new ARGB_8888 bitmap.
		Bitmap newMap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newMap);
		Paint paint = new Paint();
		Matrix mat = new Matrix();
		// Integer math truncates toward zero: width 999 with centerX 70 gives 999 * -20 / 100 =
		// -199.
		int newX = input.getWidth() * (50 - centerX) / 100;
		int newY = input.getHeight() * (50 - centerY) / 100;
		mat.postTranslate(newX, newY);
		canvas.drawBitmap(input, mat, paint);

		return newMap;

	}

	@Override
	public Bitmap getResultBitmap() {
		// Halts pending and future preview tasks before the full-size render, so their results
		// cannot replace the image afterwards.
		stopped = true;
		ImageFilters filters = new ImageFilters();
		applyFullParams();

		Bitmap filtered;
		if (!centerSwitch.isChecked()) {
			filtered = filter.apply(sourceBitmap);
		} else {
			filtered = filter.apply(translateBitmap(sourceBitmap));
		}

		// The blend reference is the untranslated sourceBitmap even when the filtered input was
		// shifted.
		return filters.applyAlphaBlend(context, filtered,
				sourceBitmap, transparency);
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Tasks still queued or running after the view is gone skip their render or their display.
		stopped = true;

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		int id = seekBar.getId();

		if (id == R.id.centrox) {
			this.centerX = progress;
		} else if (id == R.id.centroy) {
			this.centerY = progress;
		} else if (id == R.id.angulo1) {
			this.angle1 = progress;
		} else if (id == R.id.angulo2) {
			this.angle2 = progress;
		} else if (id == R.id.raio_kaleidoscope) {
			this.radius = progress;
		} else if (id == R.id.nlados_kaleidoscope) {
			this.sides = progress;
		}

		// A separate if, so the transparency bar also reaches applyParams and a new small render;
		// the new transparency is passed to that task's constructor.
		if (id == R.id.barra_transparencia_kaleidoscope) {
			// Progress 70 gives 178, and 100 gives 255.
			transparency = (int) (progress * 2.55f);
		}

		// Every progress event, from the user or from setProgress, queues a small render.
		applyParams();
		refreshFullPreview();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// Cleared while dragging so small renders are shown and large ones are held back.
		this.trackingTouch = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// trackingTouch becomes true only after the task starts, which still works for display
		// because onPostExecute runs on the main thread after this handler returns; small tasks
		// still queued now skip rendering.
		applyPreviewParams();
		refreshPreview();
		this.trackingTouch = true;

	}

	@Override
	public Bitmap getPreviewLarge() {
		return previewLarge;
	}

	@Override
	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Inner task that reads the fragment's filter, centerSwitch, trackingTouch and stopped at run
	 * time; only the bitmaps, transparency and the preview flag are fixed when it is created.
	 */
	public class KaleidoscopeTask extends AsyncTask<Void, Void, Void> {

		Context context;
		Bitmap source, reference, result;
		int transparency;
		boolean preview;

		public KaleidoscopeTask(Context context, Bitmap source,
				Bitmap reference, int transparency, boolean preview) {
			this.context = context;
			this.source = source;
			this.reference = reference;
			this.transparency = transparency;
			this.preview = preview;

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		protected Void render(Void... params) {

			// Small renders are skipped once a drag has ended, and every render once stopped is
			// set: preview false with trackingTouch true returns null and leaves result unset.
			if ((preview == false && trackingTouch == true) || (stopped == true))
				return null;

			ImageFilters filters = new ImageFilters();

			if (centerSwitch.isChecked()) {
				// Reassigns only the task's own source field, not any fragment field.
				source = filter.apply(translateBitmap(source));
			} else {
				source = filter.apply(source);
			}

			result = filters.applyAlphaBlend(context, source, reference,
					transparency);

			return null;
		}

		protected void applyResult(Void result) {

			super.onPostExecute(result);

			// During a drag (trackingTouch false) only small results are shown, after release
			// (true) only large ones, so a late small render cannot overwrite the large preview.
			if (((this.preview == true && trackingTouch == true) || (this.preview == false && trackingTouch == false))
					&& stopped == false) {
				showBitmap(this.result);
			}

			// Assigned even when not shown, so previewResult holds the latest finished render of
			// either kind; a skipped task has none.
			if (this.result != null) previewResult = this.result;
		}


		@Override
		protected void onPostExecute(Void aVoid) {
			applyResult(aVoid);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			return render(voids);
		}
	}

	/**
	 * Maps 0..100 to 0..1, so 50 gives 0.5.
	 */
	private float toUnitFloat(int value) {

		return value / 100f;
	}

	/**
	 * Maps 0..314 to -1.57..1.57: 157 gives 0, 314 gives 1.57 and 0 gives -1.57.
	 */
	private float toAngleOffset(int value) {

		return (value - 157) / 100f;
	}

	@Override
	public FilterScript getToolInfo() {

		FilterScript script = new FilterScript();
		// Param 0 is the switch as 1 or 0; params 1..6 are raw bar values, not the scaled values
		// given to the filter.
		script.setFilterType(114);
		script.setIndex(8);
		script.setLabel("Kaleidoscope");
		script.setStringLabel(0, "Cropado");
		if (this.centerSwitch.isChecked())
			script.setIntParam(0, 1);
		else
			script.setIntParam(0, 0);

		script.setStringLabel(1, "Centro X");
		script.setIntParam(1, this.centerX);
		script.setStringLabel(2, "Centro Y");
		script.setIntParam(2, this.centerY);

		script.setStringLabel(3, "Angulo 1");
		script.setIntParam(3, this.angle1);
		script.setStringLabel(4, "Angulo 2");
		script.setIntParam(4, this.angle2);

		script.setStringLabel(5, "Raio");
		script.setIntParam(5, this.radius);
		script.setStringLabel(6, "Lados");
		script.setIntParam(6, this.sides);
		script.setStringLabel(7, "Transparencia");
		// Converts transparency back to the 0..100 bar scale, rounded, so 255 gives 100.
		script.setIntParam(7, Math.round(this.transparency / 2.55f));

		return script;

	}

	@Override
	public int getModeId() {
		// Returns transparency on its 0..255 scale.
		return transparency;
	}

	@Override
	public int[] getParamValues() {
		// Stops pending renders, as getResultBitmap does.
		stopped = true;

		stateArray = new int[8];
		// Slot 0 holds 112, slot 1 the switch as 1 or 0, slots 2..7 the six raw bar values;
		// transparency is not included.
		stateArray[0] = 112;

		if (this.centerSwitch.isChecked())
			stateArray[1] = 1;
		else
			stateArray[1] = 0;

		stateArray[2] = centerX;
		stateArray[3] = centerY;
		stateArray[4] = angle1;
		stateArray[5] = angle2;
		stateArray[6] = radius;
		stateArray[7] = sides;

		return stateArray;

	}

	@Override
	boolean isReady() {
		return true;
	}

	@Override
	public String getToolName() {
		return "Kaleidoscope";
	}

}
