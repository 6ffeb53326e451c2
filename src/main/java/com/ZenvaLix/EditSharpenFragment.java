/*
 * Runs a sharpen tool for the image editor. One slider sets a sharpen strength and another sets an
 * opacity, and each change runs ImageFilters.applySharpen and then applyAlphaBlend against the
 * unfiltered picture. While a slider is dragged, only the small preview is filtered into the
 * shared ImageView. When the finger lifts, the larger preview is redone, and getResultBitmap
 * repeats the same two steps on the full source bitmap. The three-argument constructor supplies
 * the ImageView and Context, which must exist before onCreateView inflates the layout and calls
 * initControls.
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

public class EditSharpenFragment extends EditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private int ignoredViewId;
    private int confirmViewId;
    View rootView;
    ImageView imageView;
    Button fullscreenButton, visibilityButton;
    private SeekBar sharpenBar;
    private SeekBar transparencyBar;
    private int sharpenBarId;
    ViewCallback confirmListener, editListener, fullscreenListener;
    /**
     * Starts at 20, but once the bar reports a position it becomes progress / 17, so the working
     * range is 0 to 5: progress 100 gives 5 and progress 16 gives 0.
     */
    int sharpenAmount = 20;
    /**
     * Opacity of the filtered layer on a 0–255 scale. The bar's 0–100 position is multiplied by
     * 2.55 and truncated, so 100 gives 255 and 50 gives 127.
     */
    private int transparency = 100;
    Context context;

    public EditSharpenFragment() {

    }

    public EditSharpenFragment(Context contextEdit, Bitmap bitmap, ImageView iv) {

        setSourceBitmap(bitmap);
        this.imageView = iv;
        this.context = contextEdit;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_sharpen, container, false);

        // initControls looks every view up in rootView, so it must run after the inflate above.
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

        sharpenBar = (SeekBar) rootView.findViewById(R.id.barra_sharpen);
        sharpenBar.setOnSeekBarChangeListener(this);
        sharpenBar.setMax(100);
        sharpenBarId = rootView.findViewById(R.id.barra_sharpen).getId();
        // The listener is attached before this call. If setProgress(20) moves the bar,
        // onProgressChanged runs, turns 20 into 20 / 17 = 1 and refreshes the small preview.
        sharpenBar.setProgress(sharpenAmount);

        transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_sharpen);
        transparencyBar.setOnSeekBarChangeListener(this);
        transparencyBar.setMax(100);
        transparencyBar.setProgress(transparency);

        // Renders the large preview once with whatever values the bars left, so the effect shows
        // before the user touches anything.
        applyFilter();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        // Both bars share this listener, and the bar's id decides which value changes.
        if (id == sharpenBarId) {
            sharpenAmount = progress / 17;
            updatePreview();
        } else if (id == R.id.barra_transparencia_sharpen) {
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
        // Sharpens previewLarge first, then blends the sharpened copy back over previewLarge by
        // transparency, so 255 shows the full effect and 0 shows the original.
        previewResult = ImageFilters.applySharpen(context, previewLarge, sharpenAmount);
        previewResult = filters.applyAlphaBlend(context, previewResult, previewLarge, transparency);
        imageView.setImageBitmap(previewResult);
        imageView.invalidate();
    }

    public void updatePreview() {
        ImageFilters filters = new ImageFilters();
        prepareUpdate();
        // Runs the same two steps on previewSmall so dragging stays responsive; the larger version
        // waits for onStopTrackingTouch.
        previewSmallResult = ImageFilters.applySharpen(context,previewSmall, sharpenAmount);
        previewSmallResult = filters.applyAlphaBlend(context,previewSmallResult, previewSmall, transparency);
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

        // Asks for a collection before the full-size bitmap is processed; the runtime may ignore
        // the request.
        System.gc();
        ImageFilters filters = new ImageFilters();


        Bitmap result = ImageFilters.applySharpen(context,sourceBitmap, sharpenAmount);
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
        return "Sharpen";
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Called when the finger lifts from either bar; it redoes the large preview with the final
        // values.
        applyFilter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on ignoredViewId does nothing. The confirm id calls confirmListener.onShow, and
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
        fs.setFilterType(112);
        fs.setIndex(2);
        fs.setLabel("Hue");
        fs.setStringLabel(0, "Matiz");
        fs.setIntParam(0, sharpenAmount);
        fs.setStringLabel(1, "Transparencia");
        // Records filter type 112 with the sharpen amount as parameter 0. Parameter 1 is the
        // opacity converted back to 0–100 and rounded, so 255 / 2.55 gives 100.
        fs.setIntParam(1, Math.round(transparency / 2.55f));
        return fs;
    }

}
