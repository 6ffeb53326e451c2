package com.ZenvaLix;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Wrapper for the "rank" raw script: a median, minimum or maximum over a square of radius pixels,
 * on U8_4 pixels. Slot 0 is the radius; kernels 1, 2 and 3 are median, minimum and maximum.
 */
public class RankScript extends ScriptC {

    public RankScript(RenderScript rs) {
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("rank", "raw", rs.getApplicationContext().getPackageName()));
    }

    public RankScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void setRadius(float radius) {
        setVar(0, radius);
    }

    public void median(Allocation in, Allocation out) {
        forEach(1, in, out, null, null);
    }

    public void minimum(Allocation in, Allocation out) {
        forEach(2, in, out, null, null);
    }

    public void maximum(Allocation in, Allocation out) {
        forEach(3, in, out, null, null);
    }
}
