/*
 * Runs an image-editing panel whose three 0..100 sliders drive a gain filter (gain and bias) and
 * an alpha blend of the filtered image over its unfiltered input. While a gain or bias slider
 * moves, only the small preview is filtered and blended. On release, the large preview is
 * recomputed, and getResultBitmap repeats the same two steps on the full source bitmap. The
 * transparency slider only re-blends the last small filter output without filtering again.
 * getToolInfo reports the current settings.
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

public class GainFragment extends EditFragment implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so every instance shares one filter, and each constructor replaces it for all of
     * them.
     */
    private static GainFilter gainCurve;
    ViewCallback overlayCallback;
    ViewCallback exitCallback;
    ViewCallback fullscreenCallback;
    Button fullscreenButton;
    Button visibilityButton;
    View rootView;
    private SeekBar gainBar;
    private int gainBarId;
    private SeekBar biasBar;
    private int biasBarId;
    private int exitButtonId;
    private int ignoredId;
    private int gain = 50;
    private int bias = 50;
    /**
     * Holds an alpha value on a 0..255 scale, not the bar's 0..100 progress.
     */
    private int transparency = 100;
    private SeekBar transparencyBar;
    Context context;
    ImageFilters processor;
    ImageView imageView;

    /**
     * Leaves imageView and processor unset, so the preview and result methods need the
     * three-argument constructor.
     */
    public GainFragment() {
        gainCurve = new GainFilter();
        context = getActivity();

    }

    public GainFragment(Context ctx, Bitmap source, ImageView view) {

        setSourceBitmap(source);
        imageView = view;
        gainCurve = new GainFilter();
        processor = new ImageFilters();
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // initControls below reads rootView, so it must be inflated first.
        rootView = inflater.inflate(R.layout.edita_gain, container, false);

        initControls();

        return rootView;
    }

    @Override
    public void setFullscreenListener(ViewCallback cb) {
        this.fullscreenCallback = cb;
    }

    @Override
    public void setSaveListener(ViewCallback cb) {
        overlayCallback = cb;
    }

    @Override
    public void setApplyListener(ViewCallback cb) {
        this.exitCallback = cb;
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
        biasBar = (SeekBar) rootView.findViewById(R.id.barra_bias);
        biasBar.setOnSeekBarChangeListener(this);
        biasBar.setMax(100);
        biasBar.setProgress(bias);
        // This equals R.id.barra_bias; it is kept so onProgressChanged can tell the bars apart by
        // id.
        biasBarId = rootView.findViewById(R.id.barra_bias).getId();
        gainBar = (SeekBar) rootView.findViewById(R.id.barra_ganho);
        gainBar.setOnSeekBarChangeListener(this);
        gainBar.setMax(100);
        gainBar.setProgress(gain);
        gainBarId = rootView.findViewById(R.id.barra_ganho).getId();
        transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_gain);
        transparencyBar.setOnSeekBarChangeListener(this);
        transparencyBar.setMax(100);
        transparencyBar.setProgress(100);
        // Draws the initial large preview with the starting values of 50 for gain and bias.
        refreshPreview();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Gain and bias changes refilter; a transparency change only re-blends, e.g. progress 40
        // gives alpha 102.
        int progressId = seekBar.getId();
        if (progressId == biasBarId) {
            bias = progress;
            applyAndRefresh();
        } else if (progressId == gainBarId) {
            gain = progress;
            applyAndRefresh();
        } else if (progressId == R.id.barra_transparencia_gain) {
            // scale 0..100 progress to an alpha value
            transparency = (int) (progress * 2.55f);
            refreshImage();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Maps both 0..100 values to 0.0..1.0, with bias as the filter's second gain and gain as its
     * first.
     */
    public void applyParameters() {
        gainCurve.setSecondGain(toFraction(bias));
        gainCurve.setFirstGain(toFraction(gain));
    }

    public void refreshPreview() {

        applyParameters();

        // Filters the large preview, then overwrites previewResult with the blend of that output
        // over the unfiltered large preview.
        previewResult = gainCurve.filterBitmap(previewLarge);
        previewResult = processor.applyAlphaBlend(context, previewResult, previewLarge, transparency);
        imageView.setImageBitmap(previewResult);
        imageView.invalidate();

    }

    /**
     * Keeps the unblended filter output in previewSmallResult so refreshImage can re-blend it at a
     * new transparency.
     */
    public void applyAndRefresh() {
        applyParameters();
        previewSmallResult = gainCurve.filterBitmap(previewSmall);
        imageView.setImageBitmap(processor.applyAlphaBlend(context, previewSmallResult, previewSmall, transparency));
        imageView.invalidate();
    }

    public void refreshImage() {
        // Reuses previewSmallResult from the last applyAndRefresh, so the shown image reflects the
        // last gain and bias set while dragging.
        Bitmap newResultSmall = processor.applyAlphaBlend(context, previewSmallResult, previewSmall, transparency);
        imageView.setImageBitmap(newResultSmall);
        imageView.invalidate();
    }

    @Override
    public Bitmap getResultBitmap() {

        applyParameters();

        // Same filter-then-blend order as the previews, but applied to the full-size source.
        Bitmap ret = gainCurve.filterBitmap(sourceBitmap);
        ret = processor.applyAlphaBlend(context, ret, sourceBitmap, transparency);
        return ret;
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
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing any bar, transparency included, redraws from the large preview, replacing the
        // small preview shown while dragging.
        refreshPreview();
    }

    private float toFraction(int progress) {
        // Example: progress 50 gives 0.5, and 100 gives 1.0.
        return (float) progress / 100.0f;
    }

    @Override
    public void onClick(View view) {
        // The fullscreen button is matched by resource id and reports through
        // fullscreenCallback.onReset.
        int viewId = view.getId();
        if (viewId == ignoredId) return;

        if (viewId == exitButtonId) exitCallback.onShow();
        else if (viewId == R.id.fullscreen) fullscreenCallback.onReset();
    }

    @Override
    public FilterScript getToolInfo() {
        FilterScript info = new FilterScript();
        info.setFilterType(105);
        info.setIndex(3);
        info.setLabel("Gain");
        // Labels and int params share indexes 0 to 2: gain, bias, then transparency as a
        // percentage.
        info.setStringLabel(0, "Gain");
        info.setIntParam(0, gain);
        info.setStringLabel(1, "Bias");
        info.setIntParam(1, bias);
        info.setStringLabel(2, "Transparencia");
        // Converts the 0..255 alpha back to the bar's percentage, rounded: progress 49 gives alpha
        // 124, which gives 49 again. Full alpha 255 gives 100.
        info.setIntParam(2, Math.round(transparency / 2.55f));
        return info;
    }

    @Override
    public String getToolName() {
        return "Ganho";
    }
}
