/*
 * Runs image effects on Android RenderScript, through built-in intrinsics or script classes, on
 * Bitmaps or on flat int pixel arrays. The first construction, while the static initPending flag
 * is set, probes whether a context can be made and can run the edge script on a small bitmap. A
 * failed creation or test run clears the static useRenderScript flag, which all instances share.
 * Every effect method follows one pattern: build a script, copy the inputs into Allocations, set
 * parameters, run, copy the results back, destroy the script and Allocations, then call
 * finishContext.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.ScriptIntrinsicConvolve3x3;

import java.io.File;
import java.lang.reflect.Method;

public class RenderScriptEffects {
    /**
     * Equals 25, the largest radius ScriptIntrinsicBlur accepts.
     */
    public static int defaultBlurRadius = 25;
    /**
     * Static context reused by later instances. It is set only when an instance is built after the
     * probe has already been taken, and it is the only context finishContext waits on.
     */
    private static RenderScript sharedRenderScript;
    /**
     * True only until the first construction takes the probe branch.
     */
    static boolean initPending = true;
    /**
     * Static, so clearing it in one instance clears it for all. The constructor only ever sets it
     * to false.
     */
    private static boolean useRenderScript = true;
    /**
     * Each of these script fields is overwritten by its effect method on every call and left
     * pointing at a script that method has destroyed, so none can be reused between calls.
     */
    ConvolveTransposeScript kernelScript;
    MixTransparencyOverlayScript overlayScript;
    ScriptIntrinsicBlur blurScript;
    ThresholdBlurScript thresholdBlurScript;
    XTranslateScript shiftScript;
    OilPaintScript oilPaintScript;
    ThresholdScript thresholdScript;
    SubstLumaScript substLumaScript;
    EdgeFilterScript edgeScript;
    MixAlphaScript mixAlphaScript;
    /**
     * Per-instance context: either the shared one or, for the probing instance, its own. It stays
     * null when creation fails or no branch assigns it.
     */
    private RenderScript renderScript;
    boolean cpuFallback = false;

    public RenderScriptEffects(Context context) {
        // Below API 11 the flag is cleared, but control still falls through to the checks below.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            setUseRenderScript(false);
        } else if (sharedRenderScript != null) {
            renderScript = sharedRenderScript;
            return;
        }
        // Once the probe has been taken and the flag is still set, a later instance creates the
        // shared context here. If the flag was cleared, renderScript stays null.
        if (!initPending && isUseRenderScript()) {
            sharedRenderScript = RenderScript.create(context);
            renderScript = sharedRenderScript;
        } else if (initPending) {
            // Cleared before the attempt, so a failed probe is never retried by later instances.
            initPending = false;
            if (cpuFallback) {
                setUseRenderScript(false);
                return;
            }
            try {
                // On API 24 only, the disk cache is set up by reflection on the platform class.
                // Any failure there is ignored and creation goes on.
                if (android.os.Build.VERSION.SDK_INT == 24) {
                    // sets up the RenderScript disk cache through reflection
                    try {
                        Class renderScriptCacheDir = Class.forName("android.renderscript.RenderScriptCacheDir");
                        Method setupDiskCache = renderScriptCacheDir.getMethod("setupDiskCache", File.class);
                        // The method is static, so invoke gets null as its target. The directory
                        // comes from the context's code cache.
                        setupDiskCache.invoke(null, new Object[]{context.getCodeCacheDir()});
                    } catch (Exception e) {
                    }
                }
                try {
                    // This context stays with the probing instance and is not stored in
                    // sharedRenderScript.
                    renderScript = RenderScript.create(context);
                } catch (RSRuntimeException e) {
                    setUseRenderScript(false);
                    e.printStackTrace();
                    return;
                }
                renderScript.setErrorHandler(null);
                edgeScript = new EdgeFilterScript(renderScript);
                // test run on a small bitmap
                Bitmap testBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                // Any exception from the test run lands in the catch below and disables
                // RenderScript for every instance.
                transformBitmap(testBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                setUseRenderScript(false);
                edgeScript = null;
                return;
            }
        }
    }

    /**
     * Blocks until queued work on the shared context finishes. When only the probing instance's
     * own context exists, nothing is waited for.
     */
    public void finishContext() {
        if (sharedRenderScript != null)
            sharedRenderScript.finish();
    }

    public Bitmap blurBitmap(Bitmap inputBitmap, float radius) {
        // A same-size unfiltered scale followed by copy gives a mutable ARGB_8888 copy of the
        // input, which becomes the result.
        Bitmap outputBitmap = Bitmap.createScaledBitmap(inputBitmap, inputBitmap.getWidth(), inputBitmap.getHeight(), false).copy(Bitmap.Config.ARGB_8888, true);
        // U8_4 elements mean four bytes per pixel, which matches ARGB_8888 input.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation outAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25. Other values make setRadius throw.
        blurScript.setRadius(radius);
        blurScript.setInput(inAllocation);
        blurScript.forEach(outAllocation);
        // copyTo pulls the result into the bitmap. It must come before destroy, after which the
        // allocation cannot be read.
        outAllocation.copyTo(outputBitmap);
        blurScript.destroy();
        inAllocation.destroy();
        outAllocation.destroy();
        finishContext();
        return outputBitmap;
    }

    public Bitmap convolveBitmap(Bitmap inputBitmap, float[] matrix) {
        // The output can start blank because the intrinsic writes every output pixel.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ScriptIntrinsicConvolve3x3 convolveScript = ScriptIntrinsicConvolve3x3.create(renderScript, Element.U8_4(renderScript));
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation outAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        // setCoefficients takes nine values, row-major over the 3x3 neighbourhood.
        convolveScript.setCoefficients(matrix);
        convolveScript.setInput(inAllocation);
        convolveScript.forEach(outAllocation);
        outAllocation.copyTo(outputBitmap);
        convolveScript.destroy();
        inAllocation.destroy();
        outAllocation.destroy();
        finishContext();
        return outputBitmap;
    }

    /**
     * Also serves as the constructor's test run. edgeScript is replaced on every call and
     * destroyed before return.
     */
    public Bitmap transformBitmap(Bitmap inputBitmap) {
        // The output is a mutable ARGB_8888 copy of the input, as in blurBitmap.
        Bitmap outputBitmap = Bitmap.createScaledBitmap(inputBitmap, inputBitmap.getWidth(), inputBitmap.getHeight(), false).copy(Bitmap.Config.ARGB_8888, true);
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation outAllocation = Allocation.createFromBitmap(renderScript, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        edgeScript = new EdgeFilterScript(renderScript);
        edgeScript.setWidth(inputBitmap.getWidth());
        edgeScript.setHeight(inputBitmap.getHeight());
        edgeScript.setInput(inAllocation);
        inAllocation.copyFrom(inputBitmap);
        edgeScript.filter(inAllocation, outAllocation);
        outAllocation.copyTo(outputBitmap);
        edgeScript.destroy();
        inAllocation.destroy();
        outAllocation.destroy();
        finishContext();
        return outputBitmap;
    }

    public Bitmap applyRankFilter(Bitmap inputBitmap, float radius, int type) {
        // Unlike the other bitmap methods, the output keeps the input's config instead of forcing
        // ARGB_8888.
        Bitmap outputBitmap = Bitmap.createScaledBitmap(inputBitmap, inputBitmap.getWidth(), inputBitmap.getHeight(), false).copy(inputBitmap.getConfig(), true);
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation outAllocation = Allocation.createFromBitmap(renderScript, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        RankScript rankScript = new RankScript(renderScript);
        rankScript.setRadius(radius);
        inAllocation.copyFrom(inputBitmap);
        // Type 1 is median, 2 is minimum and 3 is maximum. Any other value runs no script, so the
        // result is a plain copy of the input.
        if (type == 1) {
            rankScript.median(inAllocation, outAllocation);
        } else if (type == 2) {
            rankScript.minimum(inAllocation, outAllocation);
        } else if (type == 3) {
            rankScript.maximum(inAllocation, outAllocation);
        }
        outAllocation.copyTo(outputBitmap);
        rankScript.destroy();
        inAllocation.destroy();
        outAllocation.destroy();
        finishContext();
        return outputBitmap;
    }

    public Bitmap applyBoxFilter(Bitmap inputBitmap, int radius) {
        Bitmap outputBitmap = Bitmap.createScaledBitmap(inputBitmap, inputBitmap.getWidth(), inputBitmap.getHeight(), false).copy(Bitmap.Config.ARGB_8888, true);
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation outAllocation = Allocation.createFromBitmap(renderScript, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        BoxBlurScript boxBlurScript = new BoxBlurScript(renderScript);
        boxBlurScript.setRadius(radius);
        inAllocation.copyFrom(inputBitmap);
        boxBlurScript.filter(inAllocation, outAllocation);
        outAllocation.copyTo(outputBitmap);
        boxBlurScript.destroy();
        inAllocation.destroy();
        outAllocation.destroy();
        finishContext();
        return outputBitmap;
    }

    /**
     * Pixels travel as flat I32 allocations sized by src and dst.
     */
    void applyKernel(Kernel kernel, int[] src, int[] dst, int width, int height, boolean alpha) {
        thresholdBlurScript = new ThresholdBlurScript(renderScript);
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        // copyFrom copies the data, so later changes to src do not reach the script.
        inAllocation.copyFrom(src);
        thresholdBlurScript.setInput(inAllocation);
        Allocation outputAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        thresholdBlurScript.setOutput(outputAllocation);
        thresholdBlurScript.setInput(inAllocation);
        // getKernelData(null) supplies the kernel values. Their count sizes the F32 allocation and
        // is also passed to setRadius.
        float[] fkernel = kernel.getKernelData(null);
        Allocation blurAllocation = Allocation.createSized(renderScript, Element.F32(renderScript), fkernel.length);
        blurAllocation.copyFrom(fkernel);
        thresholdBlurScript.setTempBlur(blurAllocation);
        // width reaches the script as its threshold, height as its strength and alpha as invert,
        // and levels is fixed at 10. Callers must pass values with that meaning.
        thresholdBlurScript.setThreshold(width);
        thresholdBlurScript.setStrength(height);
        thresholdBlurScript.setInvert(alpha);
        thresholdBlurScript.setRadius(fkernel.length);
        thresholdBlurScript.setLevels(10);
        thresholdBlurScript.execute();
        // Only dst is written back; src is left untouched.
        outputAllocation.copyTo(dst);
        thresholdBlurScript.destroy();
        inAllocation.destroy();
        outputAllocation.destroy();
        blurAllocation.destroy();
        finishContext();
    }


    void applyKernelExt(Kernel kernel, int[] src, int[] dst, int width, int height, boolean alpha, boolean clampEdges, boolean normalize, int passes) {
        kernelScript = new ConvolveTransposeScript(renderScript);
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        inAllocation.copyFrom(src);
        kernelScript.setInput(inAllocation);
        Allocation outputAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        kernelScript.setOutput(outputAllocation);
        kernelScript.setInput(inAllocation);
        float[] fkernel = kernel.getKernelData(null);
        Allocation blurAllocation = Allocation.createSized(renderScript, Element.F32(renderScript), fkernel.length);
        blurAllocation.copyFrom(fkernel);
        kernelScript.setScratch(blurAllocation);
        kernelScript.setClampEdges(clampEdges);
        kernelScript.setNormalize(normalize);
        kernelScript.setPassCount(passes);
        // width goes to setHeight, height to setRadius and the kernel length to setWidth. passes,
        // clampEdges, normalize and alpha go to the like-named setters.
        kernelScript.setHeight(width);
        kernelScript.setRadius(height);
        kernelScript.setPreserveAlpha(alpha);
        kernelScript.setWidth(fkernel.length);
        kernelScript.run();
        outputAllocation.copyTo(dst);
        kernelScript.destroy();
        inAllocation.destroy();
        outputAllocation.destroy();
        blurAllocation.destroy();
        finishContext();
    }

    void applyChannelMap(int intensity, int detail, int warpMode, int baseHeight, int[] src, int[] dst) {
        oilPaintScript = new OilPaintScript(renderScript);
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        inAllocation.copyFrom(src);
        oilPaintScript.setInput(inAllocation);
        Allocation outAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        oilPaintScript.setOutput(outAllocation);
        oilPaintScript.setIntensity(intensity);
        oilPaintScript.setDetail(detail);
        // warpMode is passed as the offset and baseHeight as the scale.
        oilPaintScript.setOffset(warpMode);
        oilPaintScript.setScale(baseHeight);
        oilPaintScript.execute();
        outAllocation.copyTo(dst);
        oilPaintScript.destroy();
        inAllocation.destroy();
        outAllocation.destroy();
        finishContext();
    }

    void applyShift(int[] src, int[] dst, int xOffset, int yOffset, int mode) {
        shiftScript = new XTranslateScript(renderScript);
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        inAllocation.copyFrom(src);
        shiftScript.setInput(inAllocation);
        Allocation outputAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        shiftScript.setOutput(outputAllocation);
        shiftScript.setInput(inAllocation);
        // xOffset sets the offset, yOffset the period and mode the phase.
        shiftScript.setOffset(xOffset);
        shiftScript.setPeriod(yOffset);
        shiftScript.setPhase(mode);
        shiftScript.execute();
        outputAllocation.copyTo(dst);
        shiftScript.destroy();
        inAllocation.destroy();
        outputAllocation.destroy();
        finishContext();
    }

    void applyWarp(int[] src, int[] dst, int width, float radians, int interpolate) {
        thresholdScript=new ThresholdScript(renderScript);
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        inAllocation.copyFrom(src);
        thresholdScript.setInput(inAllocation);
        Allocation outputAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        // dst is copied into the output allocation first, so any element the script leaves alone
        // comes back with its old dst value.
        outputAllocation.copyFrom(dst);
        thresholdScript.setOutput(outputAllocation);
        thresholdScript.setWidth(width);
        // radians is passed as the threshold and interpolate as the mode.
        thresholdScript.setThreshold(radians);
        thresholdScript.setMode(interpolate);
        thresholdScript.applyTo(inAllocation,outputAllocation);
        outputAllocation.copyTo(dst);
        thresholdScript.destroy();
        inAllocation.destroy();
        outputAllocation.destroy();
        finishContext();
    }

    void applyBrightness(int[] src, int[] dst, int noise, float gain) {
        GlowFinalizeScript script = new GlowFinalizeScript(renderScript);
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        inAllocation.copyFrom(src);
        script.setInput(inAllocation);
        Allocation outputAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        outputAllocation.copyFrom(dst);
        script.setOutput(outputAllocation);
        // noise goes to setSize and gain to setGain. dst is preloaded as in applyWarp.
        script.setSize(noise);
        script.setGain(gain);
        script.filter(inAllocation, outputAllocation);
        outputAllocation.copyTo(dst);
        script.destroy();
        inAllocation.destroy();
        outputAllocation.destroy();
        finishContext();
    }

    void applyInvert(int[] src, int[] dst, int level) {
        substLumaScript = new SubstLumaScript(renderScript);
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        inAllocation.copyFrom(src);
        substLumaScript.setInput(inAllocation);
        Allocation outputAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        outputAllocation.copyFrom(dst);
        substLumaScript.setOutput(outputAllocation);
        // level is handed over unchanged. As in applyWarp, dst is preloaded, so elements the
        // script does not write keep their values.
        substLumaScript.setLumaLevel(level);
        substLumaScript.applyTo(inAllocation,outputAllocation);
        outputAllocation.copyTo(dst);
        substLumaScript.destroy();
        inAllocation.destroy();
        outputAllocation.destroy();
        finishContext();
    }

    void applySaturation(int[] src, int[] dst, int width, float alpha) {
        overlayScript = new MixTransparencyOverlayScript(renderScript);
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        inAllocation.copyFrom(src);
        overlayScript.setInput(inAllocation);
        Allocation outputAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        outputAllocation.copyFrom(dst);
        // The dst allocation is both the overlay the script reads and the output it writes, so
        // dst's old contents feed the result.
        overlayScript.setOverlay(outputAllocation);
        // width is passed as the mode and alpha as the transparency.
        overlayScript.setMode(width);
        overlayScript.setTransparency(alpha);
        overlayScript.filter(inAllocation, outputAllocation);
        outputAllocation.copyTo(dst);
        overlayScript.destroy();
        inAllocation.destroy();
        outputAllocation.destroy();
        finishContext();
    }

    void applyLookup(int[] src, int[] dst, int[] mask, int opacity) {
        mixAlphaScript = new MixAlphaScript(renderScript);
        Allocation srcAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), src.length);
        srcAllocation.copyFrom(src);
        mixAlphaScript.setSource(srcAllocation);
        Allocation dstAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), dst.length);
        dstAllocation.copyFrom(dst);
        // dst serves as both the alpha source and the output, so its prior contents matter. mask
        // is copied in as it stands at the call.
        mixAlphaScript.setAlpha(dstAllocation);
        Allocation maskAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), mask.length);
        maskAllocation.copyFrom(mask);
        mixAlphaScript.setMask(maskAllocation);
        mixAlphaScript.setOpacity(opacity);
        mixAlphaScript.filter(srcAllocation,dstAllocation);
        dstAllocation.copyTo(dst);
        mixAlphaScript.destroy();
        srcAllocation.destroy();
        dstAllocation.destroy();
        maskAllocation.destroy();
        finishContext();
    }

    public Bitmap applyHistogramMap(Bitmap inputBitmap, int levels, int []tmp1, int []tmp2) {
        int mWidth= inputBitmap.getWidth();
        int mHeight= inputBitmap.getHeight();
        BilateralScript bilateralScript = new BilateralScript(renderScript);
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        inAllocation.copyFrom(inputBitmap);
        Bitmap filterdImage= Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Allocation outAllocation = Allocation.createFromBitmap(renderScript, filterdImage, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        outAllocation.copyFrom(filterdImage);
        bilateralScript.setInput(inAllocation);
        // tmp1 and tmp2 are only copied into allocations; neither array is written back.
        Allocation tmp1Allocation = Allocation.createSized(renderScript, Element.I32(renderScript), tmp1.length);
        tmp1Allocation.copyFrom(tmp1);
        bilateralScript.setAuxOutput(tmp1Allocation);
        Allocation tmp2Allocation = Allocation.createSized(renderScript, Element.I32(renderScript), tmp2.length);
        tmp2Allocation.copyFrom(tmp2);
        bilateralScript.setAuxInput(tmp2Allocation);
        // height is passed as spatial sigma, width as radius and levels as range sigma.
        bilateralScript.setSpatialSigma(mHeight);
        bilateralScript.setRadius(mWidth);
        bilateralScript.setRangeSigma(levels);
        bilateralScript.filter(inAllocation,outAllocation);
        // Only outAllocation's contents reach the returned bitmap; the input bitmap is not
        // modified.
        outAllocation.copyTo(filterdImage);
        bilateralScript.destroy();
        inAllocation.destroy();
        outAllocation.destroy();
        tmp1Allocation.destroy();
        tmp2Allocation.destroy();
        finishContext();
        return filterdImage;
    }


    /**
     * Reads the static flag, so every instance gets the same answer.
     */
    public boolean isUseRenderScript() {
        return useRenderScript;
    }

    /**
     * Writes the static field, which affects all instances and later constructions.
     */
    public void setUseRenderScript(boolean useRenderScript) {
        RenderScriptEffects.useRenderScript = useRenderScript;
    }

}
