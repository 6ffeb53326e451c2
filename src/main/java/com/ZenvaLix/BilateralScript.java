/*
 * Wraps a compiled RenderScript kernel loaded from a raw resource and drives it from Java. Callers
 * set the input allocation, the integer radius and sigmas, and any auxiliary allocations. They
 * then call filter, which checks that both allocations hold four unsigned bytes per cell and have
 * the same shape. Only then does it launch kernel slot 1 over every cell. Each setter writes to a
 * fixed script slot, so all configuration has to happen before filter.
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

public class BilateralScript extends ScriptC {
    private Allocation auxInput;
    private Allocation auxOutput;
    private Element allocationElement;
    private Element rgbaElement;
    private Element intElement;
    private int radius;
    private Allocation input;
    private int spatialSigma;
    private int rangeSigma;

    /**
     * Elements are created once against this context so filter can compare allocation element
     * types without rebuilding them on each call.
     */
    public BilateralScript(RenderScript rs, Resources resources, int resourceId) {
        super(rs, resources, resourceId);
        this.allocationElement = Element.ALLOCATION(rs);
        this.intElement = Element.I32(rs);
        this.rgbaElement = Element.U8_4(rs);
    }

    public BilateralScript(RenderScript rs) {
        // getIdentifier returns 0 when the application package has no raw resource with that name.
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("bilateral", "raw", rs.getApplicationContext().getPackageName()));
    }

    public synchronized void setInput(Allocation input) {
        // setVar passes the allocation as an object handle global. The auxiliary buffers below go
        // through bindAllocation instead. Slot numbers must match the export order of the compiled
        // script.
        setVar(0, input);
        this.input = input;
    }

    public synchronized void setRadius(int radius) {
        setVar(2, radius);
        this.radius = radius;
    }

    public synchronized void setSpatialSigma(int spatialSigma) {
        setVar(3, spatialSigma);
        this.spatialSigma = spatialSigma;
    }

    public synchronized void setRangeSigma(int rangeSigma) {
        setVar(4, rangeSigma);
        this.rangeSigma = rangeSigma;
    }

    public void setAuxInput(Allocation auxInput) {
        this.auxInput = auxInput;
        if (auxInput == null) {
            bindAllocation(null, 5);
        } else {
            bindAllocation(auxInput, 5);
        }
    }

    public void setAuxOutput(Allocation auxOutput) {
        this.auxOutput = auxOutput;
        if (auxOutput == null) {
            bindAllocation(null, 6);
        } else {
            bindAllocation(auxOutput, 6);
        }
    }

    public void filter(Allocation in, Allocation out) {
        filter(in, out, null);
    }

    public void filter(Allocation in, Allocation out, Script.LaunchOptions sc) {
        if (!in.getType().getElement().isCompatible(rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!out.getType().getElement().isCompatible(rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        Type t0, t1;
        t0 = in.getType();
        t1 = out.getType();
        // Equal counts alone do not pass: a 640x480 input and a 480x640 output both hold 307200
        // cells but differ in X and Y, so this throws.
        if ((t0.getCount() != t1.getCount()) ||
                (t0.getX() != t1.getX()) ||
                (t0.getY() != t1.getY()) ||
                (t0.getZ() != t1.getZ()) ||
                (t0.hasFaces() != t1.hasFaces()) ||
                (t0.hasMipmaps() != t1.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // A null LaunchOptions runs the kernel over the whole allocation, and the null third
        // argument passes no user data.
        forEach(1, in, out, null, sc);
    }
}
