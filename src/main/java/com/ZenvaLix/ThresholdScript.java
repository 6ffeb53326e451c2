/*
 * Java binding for the RenderScript program in raw resource "threshold". Width, a float threshold
 * and mode are exported globals set through synchronized setters. Input and output allocations
 * bind to globals 0 and 1. applyTo launches kernel 1 over an input and output pair of 32-bit ints
 * with identical shape.
 */
package com.ZenvaLix;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;
import android.support.v8.renderscript.Type;

public class ThresholdScript extends ScriptC {
    private static final int mExportVarIdx_width = 2;
    private int width;
    public synchronized void setWidth(int v) {
        setVar(mExportVarIdx_width, v);
        width = v;
    }

    private static final int mExportVarIdx_threshold = 3;
    private float threshold;
    /**
     * Uses the float overload of setVar, so the script global receives a 32-bit float.
     */
    public synchronized void setThreshold(float v) {
        setVar(mExportVarIdx_threshold, v);
        threshold = v;
    }

    private static final int mExportVarIdx_mode = 4;
    private int mode;
    public synchronized void setMode(int v) {
        setVar(mExportVarIdx_mode, v);
        mode = v;
    }

    private Element intElement;
    private Element floatElement;

    private Allocation input;
    private Allocation output;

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
     * Resolves the compiled program by the resource name "threshold" in the application package.
     */
    public ThresholdScript(RenderScript rs) {
        this(rs,
              rs.getApplicationContext().getResources(),
              rs.getApplicationContext().getResources().getIdentifier(
                    "threshold", "raw",
                    rs.getApplicationContext().getPackageName()));
    }

    public ThresholdScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        intElement = Element.I32(rs);
        floatElement = Element.F32(rs);
    }

    /**
     * Null launch options cover the whole allocation.
     */
    public void applyTo(Allocation ain, Allocation aout) {
        applyTo(ain, aout, null);
    }

    public void applyTo(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        // Both allocations are checked against 32-bit int elements first; a mismatch throws
        // RSRuntimeException before any shape check.
        if (!ain.getType().getElement().isCompatible(intElement)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }

        if (!aout.getType().getElement().isCompatible(intElement)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }

        Type t0, t1;
        t0 = ain.getType();
        t1 = aout.getType();
        // Shapes must match exactly in count, X, Y, Z, faces and mipmaps, or the call throws.
        if (t0.getCount() != t1.getCount() ||
            t0.getX() != t1.getX() ||
            t0.getY() != t1.getY() ||
            t0.getZ() != t1.getZ() ||
            t0.hasFaces()   != t1.hasFaces() ||
            t0.hasMipmaps() != t1.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // Launches kernel slot 1 with no user data; sc can narrow the launch range.
        forEach(1, ain, aout, null, sc);
    }

}
