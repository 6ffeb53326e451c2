/*
 * Drives a compiled RenderScript kernel loaded from a raw resource. Input and output allocations
 * are bound to pointer slots 0 and 1, and an integer size and a float gain go to slots 2 and 3.
 * filter checks that both allocations hold 32-bit integer cells and match in shape, then launches
 * kernel slot 1. All setters should run before filter so the kernel is launched with the intended
 * state.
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

public class GlowFinalizeScript extends ScriptC {
    private Allocation input;
    private Allocation output;
    private Element intElement;
    private int size;
    private Element floatElement;
    private float gain;

    public GlowFinalizeScript(RenderScript rs, Resources resources, int resourceId) {
        super(rs, resources, resourceId);
        this.intElement = Element.I32(rs);
        this.floatElement = Element.F32(rs);
    }

    public GlowFinalizeScript(RenderScript rs) {
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("glowfinaliza", "raw", rs.getApplicationContext().getPackageName()));
    }

    public void setInput(Allocation input) {
        // The field keeps a reference to what was bound, and a null argument is passed through as
        // a null binding for slot 0.
        this.input = input;
        if (input == null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(input, 0);
        }
    }

    public void setOutput(Allocation output) {
        this.output = output;
        if (output == null) {
            bindAllocation(null, 1);
        } else {
            bindAllocation(output, 1);
        }
    }

    public synchronized void setSize(int size) {
        setVar(2, size);
        this.size = size;
    }

    public synchronized void setGain(float gain) {
        // setVar with a float writes a 32-bit float global, so slot 3 has to be declared as a
        // float in the script.
        setVar(3, gain);
        this.gain = gain;
    }

    public void filter(Allocation in, Allocation out) {
        filter(in, out, null);
    }

    public void filter(Allocation in, Allocation out, Script.LaunchOptions sc) {
        // isCompatible compares data type and vector size, so any allocation of single 32-bit
        // signed integers per cell passes here.
        if (!in.getType().getElement().isCompatible(this.intElement)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }
        if (!out.getType().getElement().isCompatible(this.intElement)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }
        Type t0 = in.getType();
        Type t1 = out.getType();
        if (t0.getCount() != t1.getCount() || t0.getX() != t1.getX() || t0.getY() != t1.getY() || t0.getZ() != t1.getZ() || t0.hasFaces() != t1.hasFaces() || t0.hasMipmaps() != t1.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // Launches kernel slot 1 with no user data; a null LaunchOptions means every cell.
        forEach(1, in, out, null, sc);
    }
}
