/*
 * Runs a per-channel vibrance tool. Radio buttons pick red, green or blue (codes 1, 2, 3), one
 * slider sets a signed amount, and another sets how strongly the result covers the unfiltered
 * picture. The amount divided by 20 goes to ImageFilters.applyChannelFade, and applyAlphaBlend
 * then mixes that result with the original. Dragging the amount bar redoes the fade on the small
 * preview, while dragging the opacity bar only reblends the stored small fade. Releasing a bar or
 * picking a channel redoes the large preview, and getResultBitmap repeats the pair on the full
 * source.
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
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.PixeristFX.R;

public class EditVibranceFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private int ignoredViewId;
    private int confirmViewId;
    View rootView;
    ImageView imageView;
    Button fullscreenButton, visibilityButton;
    private SeekBar vibranceBar;
    private SeekBar transparencyBar;
    private int vibranceBarId;
    ViewCallback confirmListener, editListener, fullscreenListener;
    /**
     * Signed amount from progress - 50, giving -50 to 50. The centre position 0 means no shift.
     */
    private int vibrance = 0;
    private int transparency = 100;
    RadioButton redButton, greenButton, blueButton;
    /**
     * These codes go into channel and into getToolInfo, whose switch maps the same numbers to
     * colour names.
     */
    final int redChannelId = 1, greenChannelId = 2, blueChannelId = 3;
    /**
     * Defaults to red, matching the red button that initControls checks.
     */
    int channel = redChannelId;
    Context context;

    public EditVibranceFragment() {

    }

    public EditVibranceFragment(Context contextEdit, Bitmap bitmap, ImageView iv) {

        setSourceBitmap(bitmap);
        this.imageView = iv;
        this.context = contextEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_vibrance, container, false);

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

        redButton = (RadioButton) rootView.findViewById(R.id.button_vermelho);
        redButton.setOnClickListener(this);
        // setChecked does not fire the click listener, so channel keeps its red default from the
        // field.
        redButton.setChecked(true);
        greenButton = (RadioButton) rootView.findViewById(R.id.button_verde);
        greenButton.setOnClickListener(this);
        blueButton = (RadioButton) rootView.findViewById(R.id.button_azul);
        blueButton.setOnClickListener(this);

        vibranceBar = (SeekBar) rootView.findViewById(R.id.barra_vibrance);
        vibranceBar.setOnSeekBarChangeListener(this);
        vibranceBar.setMax(100);
        // 50 is the centre, giving vibrance 0. If this call moves the bar, onProgressChanged runs
        // updatePreview, which fills previewSmallResult.
        vibranceBar.setProgress(50);
        vibranceBarId = rootView.findViewById(R.id.barra_vibrance).getId();

        transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_vibrance);
        transparencyBar.setOnSeekBarChangeListener(this);
        transparencyBar.setMax(100);
        // This bar is set after the vibrance bar. When both setProgress calls reach
        // onProgressChanged, updatePreview has therefore stored previewSmallResult before
        // refreshPreview blends it.
        transparencyBar.setProgress(100);

        applyFilter();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        int id = seekBar.getId();
        if (id == vibranceBarId) {
            // Example: progress 80 gives 30, which reaches the filter as 30 / 20.0 = 1.5.
            vibrance = progress - 50;
            updatePreview();
        } else if (id == R.id.barra_transparencia_vibrance) {
            // Converts the 0–100 position to 0–255 opacity, truncating, so 100 gives 255.
            transparency = (int) (progress * 2.55f);
            refreshPreview();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    public void applyFilter() {
        prepareUpdate();
        ImageFilters blendFilters = new ImageFilters();
        ImageFilters fadeFilters = new ImageFilters();


        // Float division keeps fractions: the amount spans -2.5 to 2.5, and 10 gives 0.5 rather
        // than 0.
        previewResult = fadeFilters.applyChannelFade(context,previewLarge, vibrance / 20.0f, channel);
        previewResult = blendFilters.applyAlphaBlend(context,previewResult, previewLarge, transparency);
        imageView.setImageBitmap(previewResult);
        imageView.invalidate();
    }

    public void updatePreview() {
        ImageFilters blendFilters = new ImageFilters();
        ImageFilters fadeFilters = new ImageFilters();
        prepareUpdate();

        // keep the unblended result so transparency changes can reuse it
        previewSmallResult = fadeFilters.applyChannelFade(context,previewSmall, vibrance / 20.0f, channel);
        imageView.setImageBitmap(blendFilters.applyAlphaBlend(context,previewSmallResult, previewSmall, transparency));
        imageView.invalidate();
    }

    public void refreshPreview() {
        ImageFilters blendFilters = new ImageFilters();
        // Reblends previewSmallResult as updatePreview left it, so no fade is recomputed. It needs
        // updatePreview to have run first.
        imageView.setImageBitmap(blendFilters.applyAlphaBlend(context,previewSmallResult, previewSmall, transparency));
        imageView.invalidate();
    }


    public void prepareUpdate() {

    }

    @Override
    public Bitmap getResultBitmap() {
        System.gc();
        ImageFilters blendFilters = new ImageFilters();
        ImageFilters fadeFilters = new ImageFilters();


        Bitmap result = fadeFilters.applyChannelFade(context,sourceBitmap, vibrance / 20.0f, channel);
        result = blendFilters.applyAlphaBlend(context,result, sourceBitmap, transparency);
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
        return "Vibrance";
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        applyFilter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != ignoredViewId) {
            if (id == confirmViewId) {
                confirmListener.onShow();
            } else if (id == R.id.fullscreen) {
                fullscreenListener.onReset();
            } else if (id == R.id.button_vermelho) {
                // Each channel button sets channel only if it is checked after the click. It then
                // redraws the large preview whether or not the channel changed.
                if (((RadioButton) v).isChecked())
                    channel = redChannelId;
                applyFilter();
            } else if (id == R.id.button_verde) {
                if (((RadioButton) v).isChecked())
                    channel = greenChannelId;
                applyFilter();
            } else if (id == R.id.button_azul) {
                if (((RadioButton) v).isChecked())
                    channel = blueChannelId;
                applyFilter();
            }
        }
    }

    @Override
    public FilterScript getToolInfo() {
        FilterScript fs = new FilterScript();
        fs.setFilterType(106);
        fs.setIndex(3);
        fs.setLabel("Vibrance");
        fs.setStringLabel(0, "Cor");
        // Parameter 0 is the channel code and string parameter 0 is the matching name; a code
        // outside 1–3 leaves an empty string. Parameter 1 is the raw -50 to 50 amount, not divided
        // by 20.
        fs.setIntParam(0, channel);
        String color = "";
        switch (channel) {
            case 1:
                color = "Vermelho";
                break;
            case 2:
                color = "Verde";
                break;
            case 3:
                color = "Azul";
                break;
        }
        fs.setStringParam(0, color);
        fs.setStringLabel(1, "Quantidade Vibrance");
        fs.setIntParam(1, vibrance);
        fs.setStringLabel(2, "Transparencia");
        // Back to 0–100, rounded: 255 gives 100 and 124 gives 49.
        fs.setIntParam(2, Math.round(transparency / 2.55f));
        return fs;
    }

}
