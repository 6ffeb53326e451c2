/*
 * Java binding for the RenderScript program in raw resource "thresholdblur". Five synchronized
 * setters push radius, threshold, strength, invert and levels into exported globals and keep Java
 * copies. Three allocations bind to globals 0, 1 and 2, so parameter slots begin at 3. execute
 * runs invokable 0 with no arguments.
 */
package com.ZenvaLix;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

public class ThresholdBlurScript extends ScriptC {
    private static final int mExportVarIdx_radius = 3;
    private int radius;
    public synchronized void setRadius(int v) {
        setVar(mExportVarIdx_radius, v);
        radius = v;
    }

    private static final int mExportVarIdx_threshold = 4;
    private int threshold;
    public synchronized void setThreshold(int v) {
        setVar(mExportVarIdx_threshold, v);
        threshold = v;
    }

    private static final int mExportVarIdx_strength = 5;
    private int strength;
    public synchronized void setStrength(int v) {
        setVar(mExportVarIdx_strength, v);
        strength = v;
    }

    private static final int mExportVarIdx_invert = 6;
    private boolean invert;
    /**
     * A boolean global is sent through a one-byte FieldPacker, which is created on the first call
     * and reset on later calls instead of being reallocated.
     */
    public synchronized void setInvert(boolean v) {
        if (packedInvert != null) {
            packedInvert.reset();
        } else {
            packedInvert = new FieldPacker(1);
        }

        packedInvert.addBoolean(v);
        setVar(mExportVarIdx_invert, packedInvert);
        invert = v;
    }

    private static final int mExportVarIdx_levels = 7;
    private int levels;
    public synchronized void setLevels(int v) {
        setVar(mExportVarIdx_levels, v);
        levels = v;
    }

    private Element intElement;
    private Element boolElement;

    private Allocation input;
    private Allocation output;
    private Allocation tempBlur;

    public void setInput(Allocation ain) {
        input=ain;
        if (ain==null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(ain, 0);
        }
    }

    public void setOutput(Allocation aout) {
        output=aout;
        if (aout==null) {
            bindAllocation(null, 1);
        } else {
            bindAllocation(aout, 1);
        }
    }

    /**
     * Binds the third allocation to global slot 2, after input and output.
     */
    public void setTempBlur(Allocation atemp) {
        tempBlur=atemp;
        if (atemp==null) {
            bindAllocation(null, 2);
        } else {
            bindAllocation(atemp, 2);
        }
    }

    private FieldPacker packedInvert;

    public void execute() {
        invoke(0);
    }

    public ThresholdBlurScript(RenderScript rs) {
        this(rs,
              rs.getApplicationContext().getResources(),
              rs.getApplicationContext().getResources().getIdentifier(
                    "thresholdblur", "raw",
                    rs.getApplicationContext().getPackageName()));
    }

    /**
     * Takes an explicit resource id; the one-argument constructor resolves it from the name
     * "thresholdblur".
     */
    public ThresholdBlurScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        intElement = Element.I32(rs);
        boolElement = Element.BOOLEAN(rs);
    }

}
