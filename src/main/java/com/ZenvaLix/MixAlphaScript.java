/*
 * Feeds a compiled RenderScript kernel loaded from a raw resource. Source, alpha and mask
 * allocations are bound to pointer slots 0 to 2, and an integer opacity goes to slot 3. filter
 * checks that its in and out allocations both hold 32-bit integer cells and have the same shape,
 * then launches kernel slot 1 across them. The three bound allocations are separate from the in
 * and out pair that filter receives.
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

public class MixAlphaScript extends ScriptC {
    private Allocation source;
    private Allocation alpha;
    private Allocation mask;
    private Element intElement;
    private int opacity;

    public MixAlphaScript(RenderScript rs, Resources resources, int resourceId) {
        super(rs, resources, resourceId);
        this.intElement = Element.I32(rs);
    }

    public MixAlphaScript(RenderScript rs) {
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("mixalpha", "raw", rs.getApplicationContext().getPackageName()));
    }

    /**
     * Slots 0 to 3 follow the script's export order, so these numbers have to change whenever that
     * order does.
     */
    public void setSource(Allocation source) {
        this.source = source;
        if (source == null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(source, 0);
        }
    }

    public void setAlpha(Allocation alpha) {
        this.alpha = alpha;
        if (alpha == null) {
            bindAllocation(null, 1);
        } else {
            bindAllocation(alpha, 1);
        }
    }

    public void setMask(Allocation mask) {
        this.mask = mask;
        if (mask == null) {
            bindAllocation(null, 2);
        } else {
            bindAllocation(mask, 2);
        }
    }

    public synchronized void setOpacity(int opacity) {
        // Synchronized so concurrent setters push and record their values one at a time.
        setVar(3, opacity);
        this.opacity = opacity;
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
        // Two 256x256 allocations pass, while a 256x256 input with a 256x128 output throws on the
        // Y check.
        if (t0.getCount() != t1.getCount() || t0.getX() != t1.getX() || t0.getY() != t1.getY() || t0.getZ() != t1.getZ() || t0.hasFaces() != t1.hasFaces() || t0.hasMipmaps() != t1.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // Slot 1 is the kernel, run with no user data; null options cover every cell.
        forEach(1, in, out, null, sc);
    }
}
