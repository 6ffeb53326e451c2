/*
 * Java binding for the compiled RenderScript program stored as raw resource "oil". Each setter
 * pushes an int into one of the script's exported globals and keeps a Java copy of it. setInput
 * and setOutput bind allocations to globals 0 and 1, and execute runs invokable 0. The setters are
 * synchronized, so the script global and its Java copy change in one step.
 */
package com.ZenvaLix;

import android.support.v8.renderscript.Element;

public class OilPaintScript extends android.support.v8.renderscript.ScriptC {
    /**
     * Parameter slots start at 2 because slots 0 and 1 are the input and output allocations bound
     * below.
     */
    private static final int mExportVarIdx_intensity = 2;
    private int intensity;
    public synchronized void setIntensity(int v) {
        setVar(mExportVarIdx_intensity, v);
        intensity = v;
    }

    private static final int mExportVarIdx_detail = 3;
    private int detail;
    public synchronized void setDetail(int v) {
        setVar(mExportVarIdx_detail, v);
        detail = v;
    }

    private static final int mExportVarIdx_scale = 4;
    private int scale;
    public synchronized void setScale(int v) {
        setVar(mExportVarIdx_scale, v);
        scale = v;
    }

    private static final int mExportVarIdx_offset = 5;
    private int offset;
    public synchronized void setOffset(int v) {
        setVar(mExportVarIdx_offset, v);
        offset = v;
    }

    private Element intElement;

    private android.support.v8.renderscript.Allocation input;
    private android.support.v8.renderscript.Allocation output;

    public void setInput(android.support.v8.renderscript.Allocation ain) {
        input=ain;
        // Both branches make the same call; binding null detaches the script global from any
        // allocation.
        if (ain==null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(ain, 0);
        }
    }

    public void setOutput(android.support.v8.renderscript.Allocation aout) {
        output=aout;
        if (aout==null) {
            bindAllocation(null, 1);
        } else {
            bindAllocation(aout, 1);
        }
    }

    /**
     * Runs the script's invokable function 0 with no arguments.
     */
    public void execute() {
        invoke(0);
    }

    /**
     * Looks up the compiled script by the resource name "oil" in the application's own package;
     * getIdentifier returns 0 when no such resource exists.
     */
    public OilPaintScript(android.support.v8.renderscript.RenderScript rs) {
        this(rs,
              rs.getApplicationContext().getResources(),
              rs.getApplicationContext().getResources().getIdentifier(
                    "oil", "raw",
                    rs.getApplicationContext().getPackageName()));
    }

    public OilPaintScript(android.support.v8.renderscript.RenderScript rs, android.content.res.Resources resources, int id) {
        super(rs, resources, id);
        intElement = Element.I32(rs);
    }

}
