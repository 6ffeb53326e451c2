/*
 * Stand-in for the support library's RenderScript (android.support.v8.renderscript), which no registry
 * here serves. It behaves as a device without RenderScript: RenderScript.create throws
 * RSRuntimeException, so RenderScriptEffects switches RenderScript off and the app's Java paths
 * compute. The other members exist only so that the script wrappers compile; none can be reached.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation extends BaseObj {
    public static final int USAGE_SCRIPT = 1;

    public enum MipmapControl { MIPMAP_NONE }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return new Allocation();
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
        return new Allocation();
    }

    public static Allocation createSized(RenderScript rs, Element e, int count) {
        return new Allocation();
    }

    public Type getType() {
        return null;
    }

    public void copyFrom(int[] d) {
    }

    public void copyFrom(float[] d) {
    }

    public void copyFrom(Bitmap b) {
    }

    public void copyTo(int[] d) {
    }

    public void copyTo(Bitmap b) {
    }
}
