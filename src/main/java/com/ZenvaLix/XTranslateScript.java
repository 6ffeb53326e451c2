/*
 * Java binding for the RenderScript program in raw resource "xtranslate". Offset, period and phase
 * are exported int globals at slots 2 to 4. Input and output allocations bind to slots 0 and 1,
 * and execute runs invokable 0 with no arguments.
 */
package com.ZenvaLix;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

public class XTranslateScript extends ScriptC {
    private static final int mExportVarIdx_offset = 2;
    private int offset;
    /**
     * Each setter writes the script global first and then the Java copy, under the object's lock.
     */
    public synchronized void setOffset(int v) {
        setVar(mExportVarIdx_offset, v);
        offset = v;
    }

    private static final int mExportVarIdx_period = 3;
    private int period;
    public synchronized void setPeriod(int v) {
        setVar(mExportVarIdx_period, v);
        period = v;
    }

    private static final int mExportVarIdx_phase = 4;
    private int phase;
    public synchronized void setPhase(int v) {
        setVar(mExportVarIdx_phase, v);
        phase = v;
    }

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

    public void execute() {
        invoke(0);
    }

    /**
     * Resolves the resource id by name; if "xtranslate" is missing, getIdentifier returns 0 and
     * that id is passed to the ScriptC constructor.
     */
    public XTranslateScript(RenderScript rs) {
        this(rs,
              rs.getApplicationContext().getResources(),
              rs.getApplicationContext().getResources().getIdentifier(
                    "xtranslate", "raw",
                    rs.getApplicationContext().getPackageName()));
    }

    public XTranslateScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        intElement = Element.I32(rs);
    }

}
