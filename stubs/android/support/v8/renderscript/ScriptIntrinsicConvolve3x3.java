/*
 * Stand-in for the support library's RenderScript (android.support.v8.renderscript), which no registry
 * here serves. It behaves as a device without RenderScript: RenderScript.create throws
 * RSRuntimeException, so RenderScriptEffects switches RenderScript off and the app's Java paths
 * compute. The other members exist only so that the script wrappers compile; none can be reached.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicConvolve3x3 extends Script {
    public static ScriptIntrinsicConvolve3x3 create(RenderScript rs, Element e) {
        return new ScriptIntrinsicConvolve3x3();
    }

    public void setCoefficients(float[] v) {
    }

    public void setInput(Allocation ain) {
    }

    public void forEach(Allocation aout) {
    }
}
