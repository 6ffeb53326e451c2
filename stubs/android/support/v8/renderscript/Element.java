/*
 * Stand-in for the support library's RenderScript (android.support.v8.renderscript), which no registry
 * here serves. It behaves as a device without RenderScript: RenderScript.create throws
 * RSRuntimeException, so RenderScriptEffects switches RenderScript off and the app's Java paths
 * compute. The other members exist only so that the script wrappers compile; none can be reached.
 */
package android.support.v8.renderscript;

public class Element extends BaseObj {
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }

    public static Element I32(RenderScript rs) {
        return new Element();
    }

    public static Element F32(RenderScript rs) {
        return new Element();
    }

    public static Element BOOLEAN(RenderScript rs) {
        return new Element();
    }

    public static Element ALLOCATION(RenderScript rs) {
        return new Element();
    }

    public boolean isCompatible(Element e) {
        return false;
    }
}
