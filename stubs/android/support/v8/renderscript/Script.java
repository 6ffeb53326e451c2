/*
 * Stand-in for the support library's RenderScript (android.support.v8.renderscript), which no registry
 * here serves. It behaves as a device without RenderScript: RenderScript.create throws
 * RSRuntimeException, so RenderScriptEffects switches RenderScript off and the app's Java paths
 * compute. The other members exist only so that the script wrappers compile; none can be reached.
 */
package android.support.v8.renderscript;

public class Script extends BaseObj {
    public static final class LaunchOptions {
    }

    protected void forEach(int slot, Allocation ain, Allocation aout, FieldPacker v, LaunchOptions sc) {
    }

    protected void invoke(int slot) {
    }

    public void bindAllocation(Allocation va, int slot) {
    }

    public void setVar(int index, int v) {
    }

    public void setVar(int index, float v) {
    }

    public void setVar(int index, BaseObj o) {
    }

    public void setVar(int index, FieldPacker v) {
    }
}
