package com.ZenvaLix;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Wrapper for the "boxblur" raw script: a box blur of radius pixels on U8_4 pixels. Slot 0 is the
 * radius; kernel 1 runs the blur.
 */
public class BoxBlurScript extends ScriptC {

    public BoxBlurScript(RenderScript rs) {
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("boxblur", "raw", rs.getApplicationContext().getPackageName()));
    }

    public BoxBlurScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void setRadius(int radius) {
        setVar(0, radius);
    }

    public void filter(Allocation in, Allocation out) {
        forEach(1, in, out, null, null);
    }
}
