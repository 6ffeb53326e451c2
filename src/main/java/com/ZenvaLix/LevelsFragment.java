/*
 * Runs a levels adjustment screen. Four seek bars set shadow and highlight input and output points
 * on one CurveLevelsFilter, and a fifth sets the transparency used to blend the filtered image
 * with the original through ImageFilters.applyAlphaBlend. While a level bar moves only
 * previewSmall is refiltered, and a transparency change just re-blends the cached small result.
 * Releasing any bar refilters previewLarge, and getResultBitmap does the same on the full
 * sourceBitmap. Before each filterBitmap call, applyLevelsFilter copies the four bar values into
 * the filter as 0..1 fractions.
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

public class LevelsFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	View rootView;
	ImageFilters filters;
	ImageView imageView;

	Button visibilityButton;
	Button fullscreenButton;

	ViewCallback fullscreenListener, backListener, applyListener;
	Context context;

	
	private SeekBar  shadowsInputBar, highlightsInputBar, shadowsOutputBar, highlightsOutputBar, transparencyBar;

	/**
	 * Static, so it is shared by all LevelsFragment instances and rewritten by each initControls
	 * call.
	 */
	private static int shadowsInputBarId;
	private int highlightsInputBarId, shadowsOutputBarId, highlightsOutputBarId, applyId, skipId;
	
	/**
	 * Level points on the bars' 0..100 scale; shadows start at 0 and highlights at 100, matching
	 * the bars' initial progress.
	 */
	private int shadowsInput = 0;
	private int highlightsInput = 100;
	private int shadowsOutput = 0;
	private int highlightsOutput = 100;
	/**
	 * Stays 100 until the bar's setProgress(100) in initControls rescales it to 255.
	 */
	private int transparency = 100;
	

	/**
	 * Static as well: each constructor replaces it, so all instances use the filter of the most
	 * recently constructed one.
	 */
	private static CurveLevelsFilter levelsFilter;

	// Required empty public constructor
	public LevelsFragment() {
		
		levelsFilter = new CurveLevelsFilter();

	}

	/**
	 * filters and context are needed by every refresh and by getResultBitmap; only this
	 * constructor sets them.
	 */
	public LevelsFragment(Context context, Bitmap bitmap, ImageView imageView) {
		this.setSourceBitmap(bitmap);
		this.imageView = imageView;
		levelsFilter = new CurveLevelsFilter();
		filters = new ImageFilters();
		this.context = context;
	}

	@Override
	public void setFullscreenListener(ViewCallback f) {
		fullscreenListener = f;
	}

	@Override
	public void setSaveListener(ViewCallback f) {
		backListener = f;
	}

	@Override
	public void setApplyListener(ViewCallback f) {
		applyListener = f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	// Called to create the content view for this Fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.edita_levels, container, false);
		initControls();
		return rootView;
	}

	@Override
	public void initControls() {

		fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
		fullscreenButton.setOnClickListener(this);

		visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
		visibilityButton.setOnTouchListener(this);

		shadowsInputBar = (SeekBar) rootView.findViewById(R.id.barra1);
		shadowsInputBar.setOnSeekBarChangeListener(this);
		shadowsInputBar.setMax(100);
		// The shadow bars keep progress 0, fire no change notification and so match the field
		// defaults.
		shadowsInputBarId = rootView.findViewById(R.id.barra1).getId();

		highlightsInputBar = (SeekBar) rootView.findViewById(R.id.barra2);
		highlightsInputBar.setOnSeekBarChangeListener(this);
		highlightsInputBar.setMax(100);
		// Moving to 100 notifies onProgressChanged before highlightsInputBarId is stored on the
		// next line, so no branch runs and highlightsInput keeps its initial 100.
		highlightsInputBar.setProgress(100);
		highlightsInputBarId = rootView.findViewById(R.id.barra2).getId();

		shadowsOutputBar = (SeekBar) rootView.findViewById(R.id.barra3);
		shadowsOutputBar.setOnSeekBarChangeListener(this);
		shadowsOutputBar.setMax(100);
		shadowsOutputBarId = rootView.findViewById(R.id.barra3).getId();

		highlightsOutputBar = (SeekBar) rootView.findViewById(R.id.barra4);
		highlightsOutputBar.setOnSeekBarChangeListener(this);
		highlightsOutputBar.setMax(100);
		highlightsOutputBar.setProgress(100);
		highlightsOutputBarId = rootView.findViewById(R.id.barra4).getId();


		transparencyBar = (SeekBar) rootView
				.findViewById(R.id.barra_transparencia_levels);
		transparencyBar.setOnSeekBarChangeListener(this);
		transparencyBar.setMax(100);
		// Moving from 0 to 100 notifies onProgressChanged, which sets transparency to 255 and
		// blends the current previewSmallResult before refreshPreview draws the large preview.
		transparencyBar.setProgress(100);

		refreshPreview();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		int id = seekBar.getId();

		// Level bars refilter previewSmall on every event; the large preview waits for
		// onStopTrackingTouch.
		if (id == shadowsInputBarId) {
			this.shadowsInput = progress;
			refreshLowResPreview();			
		
		} else if (id == highlightsInputBarId) {			
			this.highlightsInput = progress;
			refreshLowResPreview();			
		
		} else if (id == shadowsOutputBarId) {

			this.shadowsOutput = progress;
			refreshLowResPreview();

		} else if (id == highlightsOutputBarId) {			

			this.highlightsOutput = progress;
			refreshLowResPreview();
		
		}
			
		
		// Transparency only changes the blend, so the cached previewSmallResult is reused instead
		// of running the levels filter again.
		if (id == R.id.barra_transparencia_levels) {
			// Progress 40 gives 102, and 100 gives 255.
			transparency = (int) (progress * 2.55f);

			showLowResPreview();
		}

	}

	/**
	 * Maps 0..100 to 0..1, so 25 gives 0.25.
	 */
	private float toUnitFloat(int value) {

		return value / 100F;
	}

	/**
	 * Must run before each filterBitmap call, because the filter is shared and holds whatever was
	 * set last.
	 */
	public void applyLevelsFilter() {

		levelsFilter.setShadowsInput(toUnitFloat(shadowsInput));
		levelsFilter.setHighlightsInput(toUnitFloat(highlightsInput));
		levelsFilter.setShadowsOutput(toUnitFloat(shadowsOutput));
		levelsFilter.setHighlightsOutput(toUnitFloat(highlightsOutput));

	}

	/**
	 * Filters previewLarge and blends it with the original; the result is kept in previewResult
	 * and shown.
	 */
	public void refreshPreview() {
				
		this.applyLevelsFilter();
		previewResult = filters.applyAlphaBlend(context,
				levelsFilter.filterBitmap(previewLarge), previewLarge,
				transparency);
		
		imageView.setImageBitmap(previewResult);		
		imageView.invalidate();
		
	}

	public void refreshLowResPreview() {

		this.applyLevelsFilter();
		// previewSmallResult keeps the unblended filtered bitmap so showLowResPreview can re-blend
		// it at another transparency.
		previewSmallResult = levelsFilter
				.filterBitmap(previewSmall);
		imageView.setImageBitmap(filters.applyAlphaBlend(context,
				previewSmallResult, previewSmall, transparency));
		imageView.invalidate();
	}

	public void showLowResPreview() {
		imageView.setImageBitmap(filters.applyAlphaBlend(context,
				previewSmallResult, previewSmall, transparency));
		imageView.invalidate();
	}

	@Override
	public Bitmap getResultBitmap() {
		// Same steps as refreshPreview at full size, so the output matches the last large preview
		// for the same settings.
		this.applyLevelsFilter();
		Bitmap bitmapFiltered = levelsFilter
				.filterBitmap(sourceBitmap);

		return filters.applyAlphaBlend(context,
				bitmapFiltered, this.sourceBitmap, transparency);

	}

	@Override
	public Bitmap getPreviewLarge() {
		return previewLarge;
	}

	@Override
	public ImageView getImageView() {
		return imageView;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		refreshPreview();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// fullscreenListener must be set through setFullscreenListener before the fullscreen
		// button is clicked.
		if (id == skipId) {
		} else if (id == applyId) {
			applyListener.onShow();
		} else if (id == R.id.fullscreen) {
			fullscreenListener.onReset();
		}

	}

	@Override
	public FilterScript getToolInfo() {

		FilterScript script = new FilterScript();

		// Type 103, index 4; params 0..3 are the raw 0..100 level values.
		script.setFilterType(103);
		script.setIndex(4);
		script.setLabel("Levels");
		script.setStringLabel(0, "Shadows Input");
		script.setIntParam(0, shadowsInput);
		script.setStringLabel(1, "Highlights Input");
		script.setIntParam(1, highlightsInput);
		script.setStringLabel(2, "Shadows Output");
		script.setIntParam(2, shadowsOutput);
		script.setStringLabel(3, "Highlights Output");
		script.setIntParam(3, highlightsOutput);
		script.setStringLabel(4, "Transparencia");
		// Converts transparency back to the 0..100 scale, rounded, so 255 gives 100 and 25 gives
		// 10.
		script.setIntParam(4, Math.round(transparency / 2.55f));

		return script;

	}

	@Override
	public int[] getParamValues() {

		// Slot 0 holds 104 and slots 1..4 the level values; slot 5 stays 0 and transparency is
		// left out.
		paramValues = new int[6];
		paramValues[0] = 104;
		paramValues[1] = shadowsInput;
		paramValues[2] = highlightsInput;
		paramValues[3] = shadowsOutput;
		paramValues[4] = highlightsOutput;

		return paramValues;

	}

	@Override
	public int getModeId() {
		// Returns transparency on its 0..255 scale.
		return transparency;
	}

	@Override
	boolean isReady() {
		return true;
	}

	@Override
	public String getToolName() {
		return "Levels";
	}
}
