/*
 * Wraps a compiled RenderScript kernel loaded from a raw resource. Input and overlay allocations
 * are bound to pointer slots 0 and 1, and an integer mode and a float transparency go to slots 2
 * and 3. filter verifies that its two allocations hold 32-bit integer cells and share one shape,
 * then launches kernel slot 1. The setters have to be called first, since filter sends nothing but
 * the in and out pair.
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

public class MixTransparencyOverlayScript extends ScriptC {
    private Allocation input;
    private Allocation overlay;
    private Element intElement;
    private int mode;
    private Element floatElement;
    private float transparency;

    public MixTransparencyOverlayScript(RenderScript rs, Resources resources, int resourceId) {
        super(rs, resources, resourceId);
        this.intElement = Element.I32(rs);
        // Element objects belong to this RenderScript context, so they are created once here for
        // the type checks in filter.
        this.floatElement = Element.F32(rs);
    }

    public MixTransparencyOverlayScript(RenderScript rs) {
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("mixtransparencyoverlay", "raw", rs.getApplicationContext().getPackageName()));
    }

    public void setInput(Allocation input) {
        this.input = input;
        if (input == null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(input, 0);
        }
    }

    public void setOverlay(Allocation overlay) {
        this.overlay = overlay;
        if (overlay == null) {
            bindAllocation(null, 1);
        } else {
            bindAllocation(overlay, 1);
        }
    }

    public synchronized void setMode(int mode) {
        // The integer goes straight to the script; no range is checked on the Java side.
        setVar(2, mode);
        this.mode = mode;
    }

    public synchronized void setTransparency(float transparency) {
        setVar(3, transparency);
        this.transparency = transparency;
    }

    public void filter(Allocation in, Allocation out) {
        filter(in, out, null);
    }

    public void filter(Allocation in, Allocation out, Script.LaunchOptions sc) {
        if (!in.getType().getElement().isCompatible(this.intElement)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }
        if (!out.getType().getElement().isCompatible(this.intElement)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }
        Type t0 = in.getType();
        Type t1 = out.getType();
        // Every listed property must agree: equal X, Y and Z with faces on only one allocation
        // still throws.
        if (t0.getCount() != t1.getCount() || t0.getX() != t1.getX() || t0.getY() != t1.getY() || t0.getZ() != t1.getZ() || t0.hasFaces() != t1.hasFaces() || t0.hasMipmaps() != t1.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // Slot 1 is the kernel, run with null user data, and null options cover every cell.
        forEach(1, in, out, null, sc);
    }
}
