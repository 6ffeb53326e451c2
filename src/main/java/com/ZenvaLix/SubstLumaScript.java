/*
 * Java binding for the RenderScript program in raw resource "substluma". setLumaLevel sets its one
 * exported int, and setInput and setOutput bind allocations to globals 0 and 1. applyTo launches
 * kernel 1 over an input and output pair. Before the launch it checks that both hold 32-bit int
 * elements and have identical shapes.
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

public class SubstLumaScript extends ScriptC {
    private static final int mExportVarIdx_lumaLevel = 2;
    private int lumaLevel;
    /**
     * synchronized keeps the script global and the Java copy updated as one step.
     */
    public synchronized void setLumaLevel(int v) {
        setVar(mExportVarIdx_lumaLevel, v);
        lumaLevel = v;
    }

    /**
     * Built once in the constructor and used in applyTo to test the element type of both
     * allocations.
     */
    private Element intElement;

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
     * Resolves the compiled program by the resource name "substluma" in the application package.
     */
    public SubstLumaScript(RenderScript rs) {
        this(rs,
              rs.getApplicationContext().getResources(),
              rs.getApplicationContext().getResources().getIdentifier(
                    "substluma", "raw",
                    rs.getApplicationContext().getPackageName()));
    }

    public SubstLumaScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        intElement = Element.I32(rs);
    }

    /**
     * Passing null launch options runs the kernel over the whole allocation.
     */
    public void applyTo(Allocation ain, Allocation aout) {
        applyTo(ain, aout, null);
    }

    public void applyTo(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        if (!ain.getType().getElement().isCompatible(intElement)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }

        if (!aout.getType().getElement().isCompatible(intElement)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }

        Type t0, t1;
        t0 = ain.getType();
        t1 = aout.getType();
        // Count, X, Y, Z, faces and mipmaps must all match exactly; any difference throws before
        // launch.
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
