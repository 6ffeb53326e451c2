/*
 * Runs a compiled RenderScript kernel, loaded from a raw resource, over image allocations. The
 * input allocation and the integer width and height are pushed to script slots 0, 3 and 4. filter
 * then verifies that both allocations use four unsigned bytes per cell and share one shape, and
 * launches kernel slot 1 across every cell. The constructor also builds two 3x3 coefficient
 * tables.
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

public class EdgeFilterScript extends ScriptC {
    private float[] kernelX;
    private float[] kernelY;
    private Element allocationElement;
    private Element intElement;
    private Element floatElement;
    private Element rgbaElement;
    private int width;
    private int height;
    private Allocation input;

    public EdgeFilterScript(RenderScript rs, Resources resources, int resourceId) {
        super(rs, resources, resourceId);
        this.allocationElement = Element.ALLOCATION(rs);
        // Read row-major as 3x3 grids, kernelX and kernelY are Sobel coefficients, and each is the
        // transpose of the other. Both sum to zero, so a flat area of value v gives -v-2v-v+v+2v+v
        // = 0.
        this.kernelX = new float[9];
        this.kernelX[0] = -1.0f;
        this.kernelX[1] = -2.0f;
        this.kernelX[2] = -1.0f;
        this.kernelX[3] = 0.0f;
        this.kernelX[4] = 0.0f;
        this.kernelX[5] = 0.0f;
        this.kernelX[6] = 1.0f;
        this.kernelX[7] = 2.0f;
        this.kernelX[8] = 1.0f;
        this.floatElement = Element.F32(rs);
        this.kernelY = new float[9];
        this.kernelY[0] = -1.0f;
        this.kernelY[1] = 0.0f;
        this.kernelY[2] = 1.0f;
        this.kernelY[3] = -2.0f;
        this.kernelY[4] = 0.0f;
        this.kernelY[5] = 2.0f;
        this.kernelY[6] = -1.0f;
        this.kernelY[7] = 0.0f;
        this.kernelY[8] = 1.0f;
        this.intElement = Element.I32(rs);
        this.rgbaElement = Element.U8_4(rs);
    }

    public EdgeFilterScript(RenderScript rs) {
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("edgefilter", "raw", rs.getApplicationContext().getPackageName()));
    }

    public synchronized void setInput(Allocation input) {
        // Sent as an object handle global in slot 0, separate from the allocation that filter
        // passes to forEach.
        setVar(0, input);
        this.input = input;
    }

    public synchronized void setWidth(int width) {
        setVar(3, width);
        this.width = width;
    }

    public synchronized void setHeight(int height) {
        setVar(4, height);
        this.height = height;
    }

    public void filter(Allocation in, Allocation out) {
        filter(in, out, null);
    }

    public void filter(Allocation in, Allocation out, Script.LaunchOptions sc) {
        if (!in.getType().getElement().isCompatible(this.rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!out.getType().getElement().isCompatible(this.rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type t0 = in.getType();
        Type t1 = out.getType();
        // Shapes must match exactly. A 100x100 input with a 100x100 output passes, but giving
        // mipmaps to only one side throws even though X and Y agree.
        if (t0.getCount() != t1.getCount() || t0.getX() != t1.getX() || t0.getY() != t1.getY() || t0.getZ() != t1.getZ() || t0.hasFaces() != t1.hasFaces() || t0.hasMipmaps() != t1.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // A null LaunchOptions covers the whole allocation, and no user data is passed.
        forEach(1, in, out, null, sc);
    }
}
