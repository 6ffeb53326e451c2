/*
 * Stand-in for the support library's RenderScript (android.support.v8.renderscript), which no registry
 * here serves. It behaves as a device without RenderScript: RenderScript.create throws
 * RSRuntimeException, so RenderScriptEffects switches RenderScript off and the app's Java paths
 * compute. The other members exist only so that the script wrappers compile; none can be reached.
 */
package android.support.v8.renderscript;

public class Type extends BaseObj {
    public Element getElement() {
        return null;
    }

    public int getCount() {
        return 0;
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getZ() {
        return 0;
    }

    public boolean hasFaces() {
        return false;
    }

    public boolean hasMipmaps() {
        return false;
    }
}
