/*
 * Tests the convolution code directly, with no activity. A glow runs on a 9x9 black square with
 * one white pixel, and one-row, one-column and 2x2 arrays go through ConvolveFilter and
 * GaussianBlur with EDGE_WRAP or EDGE_ZERO. Kernels that weigh only their first tap make each
 * output pixel a copy of one neighbour, so each assert shows which pixel, if any, was read past
 * the edge.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The convolution filters under the blur, glow and sharpen tools, on small pixel rows. */
@RunWith(RobolectricTestRunner.class)
public class FilterEdgesTest {

    /**
     * Opaque blue, green and red, which the asserts tell apart exactly.
     */
    static final int A = 0xff0000ff, B = 0xff00ff00, C = 0xffff0000;

    @Test
    public void glowAddsTheBlurToTheOriginal() {
        // Index 40 is the centre of the 9x9 grid, at row 4 and column 4, and index 41 is its right
        // neighbour.
        int[] pixels = new int[81];
        java.util.Arrays.fill(pixels, 0xff000000);
        pixels[40] = 0xffffffff;
        GlowBlur glow = new GlowBlur();
        glow.setStrength(0.05f);
        int[] out = glow.convolvePixels(pixels, 9, 9);
        // the white point stays white, and a faint glow reaches its neighbour
        assertEquals(0xffffffff, out[40]);
        // The neighbour's blue byte must be above 0 yet below 0x40, a faint glow at strength 0.05.
        assertTrue((out[41] & 0xff) > 0 && (out[41] & 0xff) < 0x40);
    }

    @Test
    public void wrapEdgesReadTheOtherSide() {
        // each kernel weighs only the pixel one step back (left, up, or both)
        int[] row = {A, B, C}, out = new int[3];
        ConvolveFilter.convolveHorizontal(new Kernel(3, 1, new float[]{1, 0, 0}), row, out, 3, 1, true, ConvolveFilter.EDGE_WRAP);
        // For pixel 0 the tap one step back falls at index -1, which wraps to the last pixel, C.
        assertEquals(C, out[0]);
        ConvolveFilter.convolveVertical(new Kernel(1, 3, new float[]{1, 0, 0}), row, out, 1, 3, true, ConvolveFilter.EDGE_WRAP);
        assertEquals(C, out[0]);
        int[] square = {A, B, B, C}, out4 = new int[4];
        // In the 2x2 square, the tap one step up and left of pixel 0 wraps round to pixel 3, C.
        ConvolveFilter.convolveGeneral(new Kernel(3, 3, new float[]{1, 0, 0, 0, 0, 0, 0, 0, 0}), square, out4, 2, 2, true, ConvolveFilter.EDGE_WRAP);
        assertEquals(C, out4[0]);
    }

    @Test
    public void zeroEdgesAddNothingPastTheBorder() {
        int[] column = {A, B, C}, out = new int[3];
        ConvolveFilter.convolveVertical(new Kernel(1, 3, new float[]{1, 0, 0}), column, out, 1, 3, true, ConvolveFilter.EDGE_ZERO);
        // Pixel 0 has nothing above it, so a zero edge gives 0, transparent black, while pixel 1
        // reads pixel 0, A.
        assertEquals(0, out[0]);
        assertEquals(A, out[1]);
        ConvolveFilter.convolveHorizontal(new Kernel(3, 1, new float[]{1, 0, 0}), column, out, 3, 1, true, ConvolveFilter.EDGE_ZERO);
        assertEquals(0, out[0]);
        // The same one-tap-back kernel through GaussianBlur.convolve, with both boolean flags off,
        // also reads zero at the edge.
        GaussianBlur.convolve(new Kernel(3, 1, new float[]{1, 0, 0}), column, out, 3, 1, true, false, false, ConvolveFilter.EDGE_ZERO);
        assertEquals(0, out[0]);
    }
}
