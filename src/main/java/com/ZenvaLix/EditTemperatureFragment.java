/*
 * Runs a colour-temperature tool. One slider maps to a Kelvin value passed to
 * ImageFilters.applyColorTemperature, and another sets how strongly the result is blended over the
 * unfiltered picture. Dragging refreshes the small preview, releasing a bar redoes the large
 * preview, and getResultBitmap applies the same Kelvin and opacity to the full source bitmap.
 * getToolInfo and getParamValues expose the current Kelvin for reuse, and getModeId returns the
 * 0–255 opacity.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFX.R;

public class EditTemperatureFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private int ignoredViewId;
    private int confirmViewId;
    View rootView;
    ImageView imageView;
    Button fullscreenButton, visibilityButton;
    private SeekBar temperatureBar;
    private SeekBar transparencyBar;
    /**
     * Holds the id of the temperature bar. onProgressChanged compares against it to tell the two
     * bars apart.
     */
    private int sharpenBarId;
    ViewCallback confirmListener, editListener, fullscreenListener;
    /**
     * The last slider position seen, written in initControls and in onProgressChanged.
     */
    private int savedTemperature;
    private int transparency = 100;
    /**
     * Starts as a Kelvin value. After initControls it holds the converted slider position instead.
     */
    private int temperature = 8856;
    /**
     * The Kelvin actually passed to the filters. It starts at the same 8856 and is recomputed from
     * the slider progress.
     */
    private int kelvin = temperature;
    Context context;

    public EditTemperatureFragment() {


    }

    public EditTemperatureFragment(Context contextEdit, Bitmap bitmap, ImageView iv) {

        setSourceBitmap(bitmap);
        this.imageView = iv;
        this.context = contextEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_temperature, container, false);

        initControls();
        return rootView;
    }

    @Override
    public void setFullscreenListener(ViewCallback viewCallback) {
        this.fullscreenListener = viewCallback;
    }

    @Override
    public void setSaveListener(ViewCallback viewCallback) {
        this.editListener = viewCallback;
    }

    @Override
    public void setApplyListener(ViewCallback viewCallback) {
        this.confirmListener = viewCallback;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initControls() {
        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
        visibilityButton.setOnTouchListener(this);

        temperatureBar = (SeekBar) rootView.findViewById(R.id.barra_temperature);
        temperatureBar.setOnSeekBarChangeListener(this);
        temperatureBar.setMax(100);
        // convert the Kelvin value into a slider position
        temperature = 100 - (temperature - 2200) / 128;
        // Worked through the line above: 100 - (8856 - 2200) / 128 = 100 - 52 = 48, which becomes
        // the bar's starting position.
        savedTemperature = temperature;
        temperatureBar.setProgress(temperature);
        sharpenBarId = rootView.findViewById(R.id.barra_temperature).getId();

        transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_temperature);
        transparencyBar.setOnSeekBarChangeListener(this);
        transparencyBar.setMax(100);
        transparencyBar.setProgress(transparency);
        Drawable drawable = getResources().getDrawable(R.drawable.barra_temperatura);
        temperatureBar.setProgressDrawable(drawable);
        applyFilter();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        int id = seekBar.getId();
        if (id == sharpenBarId) {
            savedTemperature = progress;
            // Inverse of the mapping in initControls, 128 K per step. Progress 48 gives 2200 + 52
            // × 128 = 8856, so the start value round-trips. Progress 0 gives 15000 and progress
            // 100 gives 2200, so moving right lowers the Kelvin.
            kelvin = 2200 + (100 - progress) * 128;
            updatePreview();
        } else if (id == R.id.barra_transparencia_temperature) {
            // Converts the 0–100 position to 0–255 opacity, truncating, so 50 gives 127.
            transparency = (int) (progress * 2.55f);
            refreshPreview();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    public void applyFilter() {
        prepareUpdate();
        ImageFilters filters = new ImageFilters();
        // Applies the temperature shift to previewLarge, then blends it over the untouched
        // previewLarge by transparency.
        previewResult = ImageFilters.applyColorTemperature(context,previewLarge, kelvin);
        previewResult = filters.applyAlphaBlend(context, previewResult, previewLarge, transparency);
        imageView.setImageBitmap(previewResult);
        imageView.invalidate();
    }

    public void updatePreview() {
        ImageFilters filters = new ImageFilters();
        prepareUpdate();
        // Uses the small preview for the same two steps so dragging stays quick.
        previewSmallResult = ImageFilters.applyColorTemperature(context,previewSmall, kelvin);
        previewSmallResult = filters.applyAlphaBlend(context, previewSmallResult, previewSmall, transparency);
        imageView.setImageBitmap(previewSmallResult);
        imageView.invalidate();
    }

    public void refreshPreview() {
        updatePreview();
    }


    public void prepareUpdate() {

    }

    @Override
    public Bitmap getResultBitmap() {

        System.gc();
        ImageFilters filters = new ImageFilters();
        // Uses the same Kelvin and opacity as the preview, but on the full source bitmap.
        Bitmap result = ImageFilters.applyColorTemperature(context,sourceBitmap, kelvin);
        result = filters.applyAlphaBlend(context,result, sourceBitmap, transparency);
        return result;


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
    public String getToolName() {
        return "Temperatura";
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, redoes the large preview with the final values.
        applyFilter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on ignoredViewId is dropped. The confirm id calls confirmListener.onShow, and
        // the fullscreen button calls fullscreenListener.onReset.
        if (id != ignoredViewId) {
            if (id == confirmViewId) {
                confirmListener.onShow();
            } else if (id == R.id.fullscreen) {
                fullscreenListener.onReset();
            }
        }
    }

    @Override
    public FilterScript getToolInfo() {
        FilterScript fs = new FilterScript();
        fs.setFilterType(116);
        fs.setIndex(2);
        fs.setLabel("Temperature");
        fs.setStringLabel(0, "Temperature");
        // Records Kelvin, not the slider position. Transparency goes back to 0–100 by dividing by
        // 2.55 and rounding, so 255 gives 100.
        fs.setIntParam(0, kelvin);
        fs.setStringLabel(1, "Transparencia");
        fs.setIntParam(1, Math.round(transparency / 2.55f));
        return fs;
    }

    @Override
    public int[] getParamValues() {
        // A new array is built on every call. Slot 0 is always 124 and slot 1 is the current
        // Kelvin.
        paramValues = new int[2];
        paramValues[0] = 124;
        paramValues[1] = kelvin;
        return paramValues;
    }

    @Override
    public int getModeId() {
        // Returns the blend opacity on the 0–255 scale as the mode id.
        return transparency;
    }

    @Override
    boolean isReady() {
        // Always reports ready.
        return true;
    }
}
