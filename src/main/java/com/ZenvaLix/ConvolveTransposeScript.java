/*
 * Configures and runs a compiled RenderScript routine loaded from a raw resource. Input, output
 * and scratch allocations are bound to pointer slots 0 to 2. Integer width, height, radius and
 * pass count go to slots 3, 4, 5 and 9, and three flags go to slots 6 to 8, each packed as a
 * single byte. run then invokes function 0, which works on whatever was bound, so every setter it
 * relies on must be called first.
 */
package com.ZenvaLix;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

public class ConvolveTransposeScript extends ScriptC {
    /**
     * One shared one-byte buffer serves all three flag setters. Because those setters are
     * synchronized, one flag's byte cannot be overwritten by another before setVar sends it.
     */
    private FieldPacker packer;
    private Allocation input;
    private Allocation output;
    private Allocation scratch;
    private Element intElement;
    private Element boolElement;
    private int width;
    private int height;
    private int radius;
    private boolean preserveAlpha;
    private boolean clampEdges;
    private boolean normalize;
    private int passCount;
    private int stepSize;
    private int channelCount;

    public ConvolveTransposeScript(RenderScript rs, Resources resources, int resourceId) {
        super(rs, resources, resourceId);
        this.intElement = Element.I32(rs);
        this.boolElement = Element.BOOLEAN(rs);
        this.stepSize = 1;
        this.channelCount = 2;
    }

    public ConvolveTransposeScript(RenderScript rs) {
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("convolveandtranspose", "raw", rs.getApplicationContext().getPackageName()));
    }

    public void setInput(Allocation input) {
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

    public void setScratch(Allocation scratch) {
        this.scratch = scratch;
        if (scratch == null) {
            bindAllocation(null, 2);
        } else {
            bindAllocation(scratch, 2);
        }
    }

    public synchronized void setWidth(int width) {
        setVar(3, width);
        this.width = width;
    }

    public synchronized void setHeight(int height) {
        setVar(4, height);
        this.height = height;
    }

    public synchronized void setRadius(int radius) {
        setVar(5, radius);
        this.radius = radius;
    }

    public synchronized void setPreserveAlpha(boolean preserveAlpha) {
        // reset rewinds the buffer so the next boolean lands at offset 0 again. Without it, a
        // second call would write past the one-byte buffer.
        if (packer != null) {
            packer.reset();
        } else {
            packer = new FieldPacker(1);
        }

        packer.addBoolean(preserveAlpha);
        // Slot 6 receives the packed byte rather than a Java boolean.
        setVar(6, packer);
        this.preserveAlpha = preserveAlpha;
    }

    public synchronized void setClampEdges(boolean clampEdges) {
        if (packer != null) {
            packer.reset();
        } else {
            packer = new FieldPacker(1);
        }

        packer.addBoolean(clampEdges);
        setVar(7, packer);
        this.clampEdges = clampEdges;
    }

    public synchronized void setNormalize(boolean normalize) {
        if (packer != null) {
            packer.reset();
        } else {
            packer = new FieldPacker(1);
        }

        packer.addBoolean(normalize);
        setVar(8, packer);
        this.normalize = normalize;
    }

    public synchronized void setPassCount(int passCount) {
        setVar(9, passCount);
        this.passCount = passCount;
    }

    public void run() {
        // Takes no arguments; the routine is started with only the globals and bound allocations
        // set through the setters above.
        invoke(0);
    }
}
