/*
 * Turns Android bitmaps into new, filtered bitmaps using colour matrices drawn through a Canvas,
 * per-pixel loops over packed ARGB ints, blends of two or three layers, a Sobel edge pass and text
 * or logo watermarks. Most per-pixel methods read one row at a time with getPixels, split each int
 * into 8-bit red, green and blue, compute new values, clamp them to 0..255 and write an opaque
 * pixel back with setPixels. Several static entry points take a Context, build a
 * RenderScriptEffects and, depending on isUseRenderScript, either call it on flattened pixel
 * arrays or fall back to a plain Java method here. Most blends size their output from the first
 * bitmap, so the other layers must be at least that large.
 */
package com.ZenvaLix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.graphics.ColorUtils;

import com.PixeristFX.R;

/**
 * Has no fields, so calls share no state. SobelEdgeFilter is an inner, non-static class, so it is
 * created through an ImageFilters instance, as edgeDetect does.
 */
public class ImageFilters {

    /**
     * Produces a tinted greyscale copy. The colour matrix first removes saturation and then
     * multiplies red, green, blue and alpha by rr/100, rg/100, rb/100 and ra/100. So 100 leaves a
     * channel at its grey level and 140 raises it by 40 percent, with the colour filter clamping
     * results to 0..255.
     */
    public Bitmap tintChannels(Bitmap bitmap, int rr, int rg, int rb, int ra) {
        Bitmap bmResult = null;
        Canvas canvas = null;
        ColorMatrix colorMatrix = null;
        ColorMatrixColorFilter colorFilter = null;
        Matrix matrix = null;
        Paint paint = new Paint();

        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();
        // createScaledBitmap at the same size keeps the pixels as they are. The copy below turns
        // the result into a mutable ARGB_8888 bitmap, which Canvas needs in order to draw into it.
        Bitmap bmNew = Bitmap.createScaledBitmap(bitmap, bm_w, bm_h, false);

        bmResult = bmNew.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bmResult);

        colorMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel to a luminance-weighted grey, so the scale below acts on
        // equal R, G and B values.
        colorMatrix.setSaturation( 0 );

        ColorMatrix colorScale = new ColorMatrix();
        // Scaling of RGBA
        colorScale.setScale(
                (float) rr / 100,
                (float) rg / 100,
                (float) rb / 100,
                (float) ra / 100);

        // setConcat(colorScale, colorMatrix) forms colorScale × colorMatrix, so a colour is
        // desaturated first and scaled second. With the arguments swapped, the desaturation would
        // come last and make R, G and B equal again, removing the tint.
        colorMatrix.setConcat(colorScale, colorMatrix);

        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);
        matrix = new Matrix();
        // The untransformed source is drawn through the filtering paint onto its own copy. With an
        // identity Matrix, each filtered pixel lands exactly on the pixel it came from.
        canvas.drawBitmap(bitmap, matrix, paint);

        return bmResult;
    }

    public Bitmap applyDefaultTint(Bitmap bitmap) {
        // Warm preset: a mid grey of 100 becomes red 140, green 110 and blue 100, with alpha
        // unchanged.
        return tintChannels(bitmap, 140, 110, 100, 100);
    }

    /**
     * Stretches each channel on its own from its darkest to its brightest value onto 0..255, which
     * also takes out a colour cast.
     */
    public Bitmap enhance(Bitmap bitmap) {
        return stretchLevels(bitmap, true);
    }

    /**
     * Stretches the picture's darkest to brightest value onto 0..255, the same for all channels,
     * so colours keep their balance.
     */
    public Bitmap autoContrast(Bitmap bitmap) {
        return stretchLevels(bitmap, false);
    }

    /**
     * Linear levels stretch shared by enhance and autoContrast. A first pass finds the lowest and
     * highest red, green and blue over all pixels. A second pass maps each value v to (v - low) *
     * 255 / (high - low). With perChannel false the three ranges are merged into one, so every
     * channel gets the same mapping. Alpha is kept as read.
     */
    private Bitmap stretchLevels(Bitmap bitmap, boolean perChannel) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The bounds start inverted so the first pixel sets both. c = 0, 1, 2 selects the shifts
        // 16, 8 and 0, that is red, green and blue.
        int[] low = {255, 255, 255};
        int[] high = {0, 0, 0};
        for (int p : pixels) {
            for (int c = 0; c < 3; c++) {
                int v = (p >> (16 - 8 * c)) & 0xff;
                low[c] = Math.min(low[c], v);
                high[c] = Math.max(high[c], v);
            }
        }
        // Example: red spans 40..200, green 10..180 and blue 60..250, which gives a common range
        // of 10..250. Every channel is then stretched by 255/240.
        if (!perChannel) {
            int min = Math.min(low[0], Math.min(low[1], low[2]));
            int max = Math.max(high[0], Math.max(high[1], high[2]));
            low = new int[]{min, min, min};
            high = new int[]{max, max, max};
        }
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is carried over unchanged; only the colour bytes are replaced.
            int out = pixels[i] & 0xff000000;
            for (int c = 0; c < 3; c++) {
                int v = (pixels[i] >> (16 - 8 * c)) & 0xff;
                int range = high[c] - low[c];
                // A flat channel (range 0) is left as it is, which avoids a division by zero.
                // Example: low 50, high 200 and v 125 give 75 * 255 / 150 = 127.
                out |= (range == 0 ? v : (v - low[c]) * 255 / range) << (16 - 8 * c);
            }
            pixels[i] = out;
        }
        // createBitmap from an int array yields an immutable bitmap, so the copy is taken to
        // return a mutable one like the other filters.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Runs the Sobel filter below over the whole picture with its default settings and writes the
     * grey gradient magnitudes into a mutable copy of the input. Width and height must both be at
     * least 8, or the filter's constructor throws IllegalArgumentException.
     */
    public Bitmap edgeDetect(Bitmap bitmap) {
        int bm_w = bitmap.getWidth();
        int bm_h = bitmap.getHeight();
        Bitmap bmNew = Bitmap.createScaledBitmap(bitmap, bm_w, bm_h, false);
        Bitmap bmResult = bmNew.copy(Bitmap.Config.ARGB_8888, true);

        SobelEdgeFilter sef = new SobelEdgeFilter(bm_w, bm_h);
        int[] in1 = new int[bm_w * bm_h];
        int[] in2 = new int[bm_w * bm_h];
        int[] out = new int[bm_w * bm_h];
        bitmap.getPixels(in1, 0, bm_w, 0, 0, bm_w, bm_h);
        // computeEdges fills out and returns it, so in2 ends up referring to the same array as
        // out.
        in2 = sef.computeEdges(in1, out);
        bmResult.setPixels(in2, 0, bm_w, 0, 0, bm_w, bm_h);

        return bmResult;
    }

    /**
     * Sobel gradient filter over a packed int image laid out as rows of stride ints, starting at
     * offset. The constructor validates the settings. computeEdges then slides a 3x3 window along
     * each row, keeping the two left columns as grey levels so that each step only has to convert
     * the new right column.
     */
    public class SobelEdgeFilter {
        /**
         * direction is a bit set (1 horizontal, 2 vertical). imageType is 3 for packed RGB, or 1
         * for a single channel in the low byte. filterType is either -1 or 255 and is ANDed into
         * every output pixel.
         */
        private final int width;
        private final int height;
        private final int stride;
        private int offset;
        private final int direction;
        private final int filterType;
        private final int imageType;


        public SobelEdgeFilter(int width, int height) {
            // Defaults are tightly packed rows (offset 0, stride equal to width), both directions,
            // three channels, and filterType -1, which keeps all 32 bits of each output value.
            this(width, height, 0, width, 3, 3, -1);
        }

        public SobelEdgeFilter(int width, int height, int offset, int stride, int direction, int imageType, int filterType) {
            if (height < 8)
                throw new IllegalArgumentException("The height must be at least 8");

            if (width < 8)
                throw new IllegalArgumentException("The width must be at least 8");

            if (offset < 0)
                throw new IllegalArgumentException("The offset must be at least 0");

            if (stride < 8)
                throw new IllegalArgumentException("The stride must be at least 8");

            // Together with the next check, this accepts only 1, 2 or 3: at least one of the two
            // low bits must be set and no other bit may be.
            if ((direction & 3) == 0)
                throw new IllegalArgumentException("Invalid direction parameter (must be VERTICAL or HORIZONTAL or both)");

            if ((direction & ~3) != 0)
                throw new IllegalArgumentException("Invalid direction parameter (must be VERTICAL or HORIZONTAL or both)");

            // -1 leaves the grey value replicated into red, green and blue, while 255 masks each
            // output down to its low byte.
            if ((filterType != 255) && (filterType != -1))
                throw new IllegalArgumentException("Invalid filter type parameter (must be IMAGE or COST)");

            if ((imageType != 3) && (imageType != 1))
                throw new IllegalArgumentException("Invalid image type parameter (must be ONE_CHANNEL or THREE_CHANNELS)");

            this.height = height;
            this.width = width;
            this.offset = offset;
            this.stride = stride;
            this.direction = direction;
            this.filterType = filterType;
            this.imageType = imageType;
        }

        /**
         * Writes the gradient magnitude of every interior pixel into output, then fills the border
         * by copying neighbouring values. Three row starts (top, centre, bottom) advance by
         * stride, and each outer pass writes the centre row. With offset 0 and stride equal to
         * width, the first pass reads rows 0..2 and writes row 1, and the last pass writes row
         * height - 2.
         */
        public int[] computeEdges(int[] input, int[] output) {
            int topRow = this.offset;
            final int filterType = this.filterType;
            final int height = this.height;
            final int width = this.width;

            final int inLength = input.length;
            final boolean vertical = (this.direction & 2) != 0;
            final boolean horizontal = (this.direction & 1) != 0;
            // value written where the gradient exceeds 255
            final int overflowValue = 0xFFFFFF & filterType;
            // When both gradients are added the sum is halved, so a shift of 1 keeps the combined
            // value on the same scale as a single direction.
            final int bwToShift = (vertical && horizontal) ? 1 : 0;
            final boolean threeChannels = (this.imageType == 3);

            // y counts the row that becomes the bottom row of the window, so the loop runs height
            // - 2 times.
            int y = 2;
            while (y < height) {
                // rows beyond the end of the input repeat the previous row
                int centerRow = (topRow + this.stride >= inLength) ? topRow : topRow + this.stride;
                int bottomRow = (this.stride + centerRow >= inLength) ? centerRow : this.stride + centerRow;

                // Seeds the window with columns 0 and 1 of the three rows. The inner loop then
                // brings in column x as the right-hand column.
                int topLeftPixel = input[topRow];
                int leftPixel = input[centerRow];
                int bottomLeftPixel = input[bottomRow];
                int topMiddlePixel = input[topRow + 1];
                int middlePixel = input[centerRow + 1];
                int bottomMiddlePixel = input[bottomRow + 1];

                int topLeft;
                int topMiddle;
                int left;
                int middle;
                int bottomLeft;
                int bottomMiddle;

                if (threeChannels) {
                    // Three-channel input is reduced to grey by the plain mean of red, green and
                    // blue, e.g. (90 + 120 + 150) / 3 = 120. Alpha is ignored.
                    topLeft = ((topLeftPixel >> 16 & 0xFF) + (topLeftPixel >> 8 & 0xFF) + (topLeftPixel & 0xFF)) / 3;
                    topMiddle = ((topMiddlePixel >> 16 & 0xFF) + (topMiddlePixel >> 8 & 0xFF) + (topMiddlePixel & 0xFF)) / 3;
                    left = ((leftPixel >> 16 & 0xFF) + (leftPixel >> 8 & 0xFF) + (leftPixel & 0xFF)) / 3;
                    middle = ((middlePixel >> 16 & 0xFF) + (middlePixel >> 8 & 0xFF) + (middlePixel & 0xFF)) / 3;
                    bottomLeft = ((bottomLeftPixel >> 16 & 0xFF) + (bottomLeftPixel >> 8 & 0xFF) + (bottomLeftPixel & 0xFF)) / 3;
                    bottomMiddle = ((bottomMiddlePixel >> 16 & 0xFF) + (bottomMiddlePixel >> 8 & 0xFF) + (bottomMiddlePixel & 0xFF)) / 3;
                } else {
                    // One-channel input takes only the low byte of each int.
                    topLeft = topLeftPixel & 0xFF;
                    topMiddle = topMiddlePixel & 0xFF;
                    left = leftPixel & 0xFF;
                    middle = middlePixel & 0xFF;
                    bottomLeft = bottomLeftPixel & 0xFF;
                    bottomMiddle = bottomMiddlePixel & 0xFF;
                }

                int x = 2;
                // x indexes the right column, so the pixel being computed sits at column x - 1.
                // Columns 1..width - 2 are written here; columns 0 and width - 1 are filled after
                // the loop.
                while (x < width) {
                    int topRightPixel = input[topRow + x];
                    int centerIndex = centerRow + x;
                    int rightPixel = input[centerIndex];
                    int bottomRightPixel = input[bottomRow + x];

                    int topRight;
                    int right;
                    int bottomRight;
                    if (threeChannels) {
                        topRight = ((topRightPixel >> 16 & 0xFF) + (topRightPixel >> 8 & 0xFF) + (topRightPixel & 0xFF)) / 3;
                        right = ((rightPixel >> 16 & 0xFF) + (rightPixel >> 8 & 0xFF) + (rightPixel & 0xFF)) / 3;
                        bottomRight = ((bottomRightPixel >> 16 & 0xFF) + (bottomRightPixel >> 8 & 0xFF) + (bottomRightPixel & 0xFF)) / 3;
                    } else {
                        topRight = topRightPixel & 0xFF;
                        right = rightPixel & 0xFF;
                        bottomRight = bottomRightPixel & 0xFF;
                    }

                    int grad = 0;

                    // Horizontal Sobel kernel: the right column minus the left column, with the
                    // centre row counted twice. A vertical step from black to white gives 4 * 255
                    // = 1020.
                    if (horizontal) {
                        // horizontal gradient
                        int sum = -topLeft + topRight - left - left + right + right - bottomLeft + bottomRight;
                        // Branch-free absolute value: mask is -1 for a negative sum and 0
                        // otherwise, and mask ^ (sum + mask) negates only negative sums. For
                        // example, sum -5 gives -1 ^ -6 = 5.
                        int mask = sum >> 31;
                        grad = mask ^ (sum + mask);
                    }

                    int grad2 = 0;

                    // Vertical Sobel kernel: the top row weighted 1, 2, 1 minus the bottom row
                    // weighted the same way, with the centre row left out. A step from 0 above to
                    // 255 below gives -1020, which is made positive below.
                    if (vertical) {
                        // vertical gradient
                        int sum = topLeft + topMiddle + topMiddle + topRight - bottomLeft - bottomMiddle - bottomMiddle - bottomRight;
                        int mask = sum >> 31;
                        grad2 = mask ^ (sum + mask);
                    }

                    // Example: with both directions, grad 300 and grad2 100 give (300 + 100) >> 1
                    // = 200. A single direction of 300 stays 300 and takes the overflow branch.
                    int value = (grad + grad2) >> bwToShift;

                    if (value > 0xFF) {
                        // centerIndex - 1 is column x - 1 of the centre row, the pixel under the
                        // middle of the window.
                        output[centerIndex - 1] = overflowValue;
                    } else {
                        // The grey level is copied into red, green and blue and then ANDed with
                        // filterType. The top byte stays 0.
                        output[centerIndex - 1] = (value | (value << 16 | value << 8)) & filterType;
                    }

                    // Update of sum for next iteration
                    x++;
                    // Shifts the window one column to the left. The old middle column becomes the
                    // left one and the new right column becomes the middle, so each step converts
                    // only three new pixels.
                    bottomLeft = bottomMiddle;
                    topLeft = topMiddle;
                    left = middle;
                    middle = right;
                    topMiddle = topRight;
                    bottomMiddle = bottomRight;
                }

                // Copy same edge point
                output[centerRow] = output[centerRow + 1] & filterType;
                // The right border pixel copies its left neighbour, just as column 0 took column
                // 1's value on the line above.
                int rowEnd = centerRow + width;
                output[rowEnd - 1] = output[rowEnd - 2] & filterType;

                if (centerRow >= inLength)
                    break;

                y++;
                // The old centre row becomes the new top row, and the centre and bottom rows are
                // recomputed from it at the start of the next pass.
                topRow = centerRow;
            }

            final int firstRow = this.offset;
            // Start of the last image row. The first and last rows receive no value in the loop,
            // so they copy the rows next to them.
            final int lastRow = this.offset + this.stride * (this.height - 1);

            // Copy same edge line
            System.arraycopy(output, this.stride + firstRow, output, firstRow,
                    this.width);

            // The bottom copy runs only when the last row starts inside the input array.
            if (lastRow < inLength) {
                System.arraycopy(output, lastRow - this.stride, output,
                        lastRow, this.width);
            }

            return output;
        }
    }

    /**
     * Multiplies each colour channel by 1 plus its argument, so 0 leaves a channel alone, -0.5
     * halves it and 0.5 raises it by half. Results are truncated to int, clamped to 0..255 and
     * written fully opaque. Each row is read from the source and written into a mutable copy with
     * the same config.
     */
    public Bitmap scaleRgb(Bitmap bitmap, float rr, float rg, float rb) {
        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();
        int R = 0, G = 1, B = 2;

        float red = (rr + 1);
        float green = (rg + 1);
        float blue = (rb + 1);

        int bmArrayLinha[] = new int[bm_w];
        int rgb[] = new int[3];

        Bitmap bmNew, img = bitmap;
        bmNew = img.copy(img.getConfig(), true);

        for (int y = 0; y < bm_h; y++) {
            img.getPixels(bmArrayLinha, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                // This shift leaves the alpha bits above the red byte; the & 255 in the products
                // below removes them.
                rgb[ R] = bmArrayLinha[x] >> 16;
                rgb[ G] = bmArrayLinha[x] >> 8 & 0xFF;
                rgb[ B] = bmArrayLinha[x] & 0xFF;

                // Example: red 200 with rr = 0.5 gives 300, which is clamped to 255. With rr =
                // -1.5 the factor is -0.5, the product is negative, and the channel is clamped to
                // 0.
                int i1 = (int) (red * (rgb[R] & 255));
                int i2 = (int) (green * (rgb[G] & 255));
                int i3 = (int) (blue * (rgb[B] & 255));


                if (i1 < 0) {
                    i1 = 0;
                } else if (i1 > 255) {
                    i1 = 255;
                }
                if (i2 < 0) {
                    i2 = 0;
                } else if (i2 > 255) {
                    i2 = 255;
                }
                if (i3 < 0) {
                    i3 = 0;
                } else if (i3 > 255) {
                    i3 = 255;
                }
                // Alpha is forced to 255, so any transparency in the source is replaced.
                i1 = 255 << 24 | i1 << 16 | i2 << 8 | i3;
                bmArrayLinha[x] = i1;

            }
            bmNew.setPixels(bmArrayLinha, 0, bm_w, 0, y, bm_w, 1);
        }

        return bmNew;
    }

    /**
     * Integer variant of scaleRgb in which each argument is a percentage change: rr = 20 scales
     * red by 120/100 and rr = -100 removes it. Rows are read from the source and written into a
     * mutable ARGB_8888 copy. The division truncates, so red 99 with rr = 20 gives 11880 / 100 =
     * 118.
     */
    public Bitmap scaleRgbPercent(Bitmap bitmap, int rr, int rg, int rb) {
        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();
        int R = 0, G = 1, B = 2;

        int red = (rr + 100);
        int green = (rg + 100);
        int blue = (rb + 100);

        int bmArrayLinha[] = new int[bm_w];
        int rgb[] = new int[3];

        Bitmap bmNew, img = bitmap;
        bmNew = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false).copy(Bitmap.Config.ARGB_8888, true);

        for (int y = 0; y < bm_h; y++) {
            img.getPixels(bmArrayLinha, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                rgb[ R] = bmArrayLinha[x] >> 16;
                rgb[ G] = bmArrayLinha[x] >> 8 & 0xFF;
                rgb[ B] = bmArrayLinha[x] & 0xFF;

                int i1 = (rgb[ R] & 255) * red / 100;
                int i2 = (rgb[ G] & 255) * green / 100;
                int i3 = (rgb[ B] & 255) * blue / 100;

                if (i1 < 0) {
                    i1 = 0;
                } else if (i1 > 255) {
                    i1 = 255;
                }
                if (i2 < 0) {
                    i2 = 0;
                } else if (i2 > 255) {
                    i2 = 255;
                }
                if (i3 < 0) {
                    i3 = 0;
                } else if (i3 > 255) {
                    i3 = 255;
                }
                i1 = 255 << 24 | i1 << 16 | i2 << 8 | i3;
                bmArrayLinha[x] = i1;

            }
            bmNew.setPixels(bmArrayLinha, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNew;
    }

    /**
     * Per-channel overlay keyed on the front colour. Where a front channel is below 128 it is
     * multiplied by the back channel and divided by 128. Otherwise the inverted values are
     * multiplied, divided by 128 and inverted again. Sizes come from front, so back must be at
     * least as wide and as tall or getPixels throws IllegalArgumentException. The output is
     * opaque.
     */
    public Bitmap multiplyOverlay(Bitmap front, Bitmap back) {
        int bm_h = front.getHeight();
        int bm_w = front.getWidth();

        Bitmap bmNew = Bitmap.createBitmap(bm_w, bm_h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);

        int fired, fiblue, figreen, bared, bablue, bagreen;
        int arrfront[] = new int[bm_w];
        int arrback[] = new int[bm_w];

        for (int y = 0; y < bm_h; y++) {

            front.getPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
            back.getPixels(arrback, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                fired = (arrfront[x] >> 16) & 0xFF;
                fiblue = arrfront[x] & 0xFF;
                figreen = (arrfront[x] >> 8) & 0xFF;

                bared = (arrback[x] >> 16) & 0xFF;
                bablue = arrback[x] & 0xFF;
                bagreen = (arrback[x] >> 8) & 0xFF;

                int red = fired, blue = fiblue, green = figreen;

                // Example: front 100 with back 200 gives 20000 >> 7 = 156. Front 200 with back 100
                // gives 255 - (55 * 155 >> 7) = 255 - 66 = 189.
                if (fiblue < 128) {
                    blue = (fiblue * bablue) >> 7;
                } else {
                    blue = 255 - (((255 - fiblue) * (255 - bablue)) >> 7);
                }

                if (fired < 128) {
                    red = (fired * bared) >> 7;
                } else {
                    red = 255 - (((255 - fired) * (255 - bared)) >> 7);
                }

                if (figreen < 128) {
                    green = (figreen * bagreen) >> 7;
                } else {
                    green = 255 - (((255 - figreen) * (255 - bagreen)) >> 7);
                }

                // For 8-bit inputs both branches already stay within 0..255. The clamps keep the
                // packing below from spilling into neighbouring bytes.
                if (red < 0) {
                    red = 0;
                } else if (red > 255) {
                    red = 255;
                }

                if (green < 0) {
                    green = 0;
                } else if (green > 255) {
                    green = 255;
                }
                if (blue < 0) {
                    blue = 0;
                } else if (blue > 255) {
                    blue = 255;
                }

                int i1 = (red << 16) & 0x00ff0000;
                int i2 = (green << 8) & 0x0000ff00;
                int i3 = blue & 0x000000ff;
                int color = 0xff000000 | i1 | i2 | i3;

                // The front row buffer is reused for the output, which works because each entry is
                // read before it is overwritten.
                arrfront[x] = color;

            }

            bmNew.setPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNew;
    }

    /**
     * Combines two layers per channel as 255 minus the product of the inverted channels shifted
     * right by 7. The result is opaque and written into a mutable copy of imageLayer. backLayer
     * must be at least as large as imageLayer.
     */
    public Bitmap screenBlend(Bitmap imageLayer, Bitmap backLayer) {
        int bm_h = imageLayer.getHeight();
        int bm_w = imageLayer.getWidth();


        Bitmap bmNew;
        bmNew = Bitmap.createScaledBitmap(imageLayer, bm_w, bm_h, false).copy(Bitmap.Config.ARGB_8888, true);

        int r, b, g, r2, b2, g2;
        int arrfront[] = new int[bm_w];
        int arrback[] = new int[bm_w];

        for (int y = 0; y < bm_h; y++) {

            imageLayer.getPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
            backLayer.getPixels(arrback, 0, bm_w, 0, y, bm_w, 1);


            for (int x = 0; x < bm_w; x++) {

                //color pixel 1
                r = (arrfront[x] >> 16) & 0XFF;
                g = (arrfront[x] >> 8) & 0XFF;
                b = (arrfront[x] & 0XFF);
                //color pixel 2
                r2 = (arrback[x] >> 16) & 0XFF;
                g2 = (arrback[x] >> 8) & 0XFF;
                b2 = (arrback[x] & 0XFF);


                //MODELO DE BLEND SCREEN
                int n1, n2, n3;
                // Example: two channels of 128 give 255 - (127 * 127 >> 7) = 255 - 126 = 129. Two
                // channels of 0 give 255 - 508, which is clamped to 0. Any pair containing 255
                // stays at 255.
                n1 = 255 - (((255 - r) * (255 - r2)) >> 7);
                n2 = 255 - (((255 - g) * (255 - g2)) >> 7);
                n3 = 255 - (((255 - b) * (255 - b2)) >> 7);

                if (n1 < 0) {
                    n1 = 0;
                } else if (n1 > 255) {
                    n1 = 255;
                }
                if (n2 < 0) {
                    n2 = 0;
                } else if (n2 > 255) {
                    n2 = 255;
                }
                if (n3 < 0) {
                    n3 = 0;
                } else if (n3 > 255) {
                    n3 = 255;
                }

                int i1 = (n1 << 16) & 0x00ff0000;
                int i2 = (n2 << 8) & 0x0000ff00;
                int i3 = n3 & 0x000000ff;
                int color = 0xff000000 | i1 | i2 | i3;

                arrfront[x] = color;
            }
            bmNew.setPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNew;
    }

    /**
     * Replaces every channel v with 255 - v and sets alpha to 255, so (10, 128, 255) becomes (245,
     * 127, 0). The clamps never fire, because the subtraction already stays within 0..255.
     */
    public Bitmap invert(Bitmap bitmap) {
        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();
        int R = 0, G = 1, B = 2;

        int bmArrayLinha[] = new int[bm_w];
        int rgb[] = new int[3];

        // A new bitmap from createBitmap with a width, height and config is mutable, so rows can
        // be written straight into it.
        Bitmap bmNovo = Bitmap.createBitmap(bm_w, bm_h, Bitmap.Config.ARGB_8888);

        for (int y = 0; y < bm_h; y++) {
            //Painel de algumas linhas do bm da camada
            bitmap.getPixels(bmArrayLinha, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                rgb[ R] = bmArrayLinha[x] >> 16;
                rgb[ G] = bmArrayLinha[x] >> 8 & 0xFF;
                rgb[ B] = bmArrayLinha[x] & 0xFF;

                int i1 = 255 - (rgb[R] & 255);
                int i2 = 255 - (rgb[G] & 255);
                int i3 = 255 - (rgb[B] & 255);
                //Array após calculos
                if (i1 < 0) {
                    i1 = 0;
                } else if (i1 > 255) {
                    i1 = 255;
                }
                if (i2 < 0) {
                    i2 = 0;
                } else if (i2 > 255) {
                    i2 = 255;
                }
                if (i3 < 0) {
                    i3 = 0;
                } else if (i3 > 255) {
                    i3 = 255;
                }

                i1 = 255 << 24 | i1 << 16 | i2 << 8 | i3;

                bmArrayLinha[x] = i1;

            }
            bmNovo.setPixels(bmArrayLinha, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNovo;
    }

    /**
     * Moves every row sideways by horizontalShift pixels. If the RenderScriptEffects instance
     * reports RenderScript as off, shiftPixels does the work. Otherwise the image is flattened
     * into one int array and passed with its size to rsEffects.applyShift, and the output array is
     * copied into a new ARGB_8888 bitmap.
     */
    public static Bitmap applyShift(Context context, Bitmap bitmap, int horizontalShift) {
        Bitmap bmResult = null;
        RenderScriptEffects rsEffects = new RenderScriptEffects(context);

        if (!rsEffects.isUseRenderScript())
        {
            bmResult=shiftPixels(bitmap,horizontalShift);
        }
        else
        {
            int bm_h = bitmap.getHeight();
            int bm_w = bitmap.getWidth();
            int input[] = new int[bm_w * bm_h];
            int output[] = new int[bm_w * bm_h];
            bitmap.getPixels(input, 0, bm_w, 0, 0, bm_w, bm_h);
            rsEffects.applyShift(input, output, bm_w, bm_h, horizontalShift);
            bmResult = Bitmap.createBitmap(bm_w, bm_h, Bitmap.Config.ARGB_8888);
            bmResult.setPixels(output, 0, bm_w, 0, 0, bm_w, bm_h);
        }
        return bmResult;
    }

    /**
     * Copies pixel x of each row to x + horizontalShift, so positive values move the picture right
     * and negative values move it left. Pixels that would land outside 0..width - 1 are dropped.
     * Example: with width 10 and shift 3, source columns 0..6 go to 3..9 and source columns 7..9
     * are discarded.
     */
    public static Bitmap shiftPixels(Bitmap bitmap, int horizontalShift) {
        int newPosition;

        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();

        Bitmap bmNew;
        bmNew = Bitmap.createScaledBitmap(bitmap, bm_w, bm_h, false).copy(Bitmap.Config.ARGB_8888, true);
        int x, y;
        int bmArrayLinhaNova[] = new int[bm_w];
        int bmArrayLinhaAtual[] = new int[bm_w];

        for (y = 0; y < bm_h; y++) {
            //Painel de algumas linhas do bitmap da camada
            bitmap.getPixels(bmArrayLinhaAtual, 0, bm_w, 0, y, bm_w, 1);

            for (x = 0; x < bm_w; x++) {

                newPosition = x + horizontalShift; /*check if pixel fill in the newer area*/
                if (newPosition >= 0 && newPosition < bm_w) {
                    bmArrayLinhaNova[newPosition] = bmArrayLinhaAtual[x];
                }

            }

            bmNew.setPixels(bmArrayLinhaNova, 0, bm_w, 0, y, bm_w, 1);
        }

        return bmNew;
    }

    /**
     * Multiply blend: each channel is (front * back) >> 8, an approximation of front * back / 255.
     * It maps 255 with 255 to 254, and anything with 0 to 0. The output is a new opaque bitmap
     * sized from the first argument.
     */
    public Bitmap multiplyBlend(Bitmap bitmap, Bitmap layer2) {

        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();

        Bitmap bmNew = Bitmap.createBitmap(bm_w, bm_h, Bitmap.Config.ARGB_8888);
        bmNew.copy(Bitmap.Config.ARGB_8888, true);

        int R, G, B, r, g, b, a;
        int arrfront[] = new int[bm_w];
        int arrback[] = new int[bm_w];

        for (int y = 0; y < bm_h; y++) {
            bitmap.getPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
            layer2.getPixels(arrback, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                //**pixel 1 (layer 1)
                R = (arrfront[x] >> 16) & 0XFF;
                G = (arrfront[x] >> 8) & 0XFF;
                B = (arrfront[x] & 0XFF);
                //**pixel 2 (layer 2)
                r = (arrback[x] >> 16) & 0XFF;
                g = (arrback[x] >> 8) & 0XFF;
                b = (arrback[x] & 0XFF);
                //MODELO DE BLEND
                int n1, n2, n3;

                a = 255;
                // Example: 200 * 128 = 25600, which shifted right by 8 gives 100.
                n1 = (R * r) >> 8;
                n2 = (G * g) >> 8;
                n3 = (B * b) >> 8;

                //Filtro do blend: o valor soma RGB de 0 a 255. Evita tons estranhos.
                if (n1 < 0) {
                    n1 = 0;
                } else if (n1 > 255) {
                    n1 = 255;
                }
                if (n2 < 0) {
                    n2 = 0;
                } else if (n2 > 255) {
                    n2 = 255;
                }
                if (n3 < 0) {
                    n3 = 0;
                } else if (n3 > 255) {
                    n3 = 255;
                }

                int i0 = (a << 24) & 0xff000000;
                int i1 = (n1 << 16) & 0x00ff0000;
                int i2 = (n2 << 8) & 0x0000ff00;
                int i3 = n3 & 0x000000ff;
                int color = i0 | i1 | i2 | i3;

                arrfront[x] = color;
            }
            bmNew.setPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNew;
    }

    /**
     * Passes the two layers and the opacity straight to alphaBlend.
     */
    public Bitmap applyAlphaBlend(Context context, Bitmap bitmap, Bitmap layer2, int opacity) {
        Bitmap bmResult = null;
        bmResult=alphaBlend(bitmap,layer2,opacity);
        return bmResult;
    }
    /**
     * Mixes two layers with one weight: opacity 255 returns front's colours, 0 returns back's, and
     * values in between interpolate per channel. Results outside 0..255 are caught by the clamps.
     * The output is opaque and written into a mutable copy of front.
     */
    public Bitmap alphaBlend(Bitmap front, Bitmap back, int opacity) {

        int bm_h = front.getHeight();
        int bm_w = front.getWidth();

        int r, g, b, r2, g2, b2;
        int arrfront[] = new int[bm_w];
        int arrback[] = new int[bm_w];
        Bitmap bmNew = front.copy(Bitmap.Config.ARGB_8888, true);
        bmNew.copy(Bitmap.Config.ARGB_8888, true);

        for (int y = 0; y < bm_h; y++) {
            front.getPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
            back.getPixels(arrback, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                //**pixel 1 (layer 1)
                r = (arrfront[x] >> 16) & 0XFF;
                g = (arrfront[x] >> 8) & 0XFF;
                b = (arrfront[x] & 0XFF);
                //**pixel 2 (layer 2)
                r2 = (arrback[x] >> 16) & 0XFF;
                g2 = (arrback[x] >> 8) & 0XFF;
                b2 = (arrback[x] & 0XFF);
                // 'porcentagem' do pixel na cada c
                int n1 = ((r * opacity) + (r2 * (255 - opacity))) / 255;
                int n2 = ((g * opacity) + (g2 * (255 - opacity))) / 255;
                int n3 = ((b * opacity) + (b2 * (255 - opacity))) / 255;

                if (n1 < 0) {
                    n1 = 0;
                } else if (n1 > 255) {
                    n1 = 255;
                }
                if (n2 < 0) {
                    n2 = 0;
                } else if (n2 > 255) {
                    n2 = 255;
                }
                if (n3 < 0) {
                    n3 = 0;
                } else if (n3 > 255) {
                    n3 = 255;
                }

                int i1 = (n1 << 16) & 0x00ff0000;
                int i2 = (n2 << 8) & 0x0000ff00;
                int i3 = n3 & 0x000000ff;
                int color = 0xff000000 | i1 | i2 | i3;

                arrfront[x] = color;
            }
            bmNew.setPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNew;
    }

    /**
     * Returns blendWithMask applied to the two layers and the mask.
     */
    public static Bitmap applyMaskBlend(Context context, Bitmap bitmap, Bitmap layer2, Bitmap mask) {
        Bitmap bmResult = null;
        new RenderScriptEffects(context);

        bmResult=blendWithMask(bitmap,layer2,mask);
        return bmResult;
    }

    /**
     * Chooses between the Java blendMode, which receives blendMode as its percent argument, and
     * rsEffects.applySaturation, which gets the flattened pixels of both layers and the width. On
     * the RenderScript path, the returned bitmap is built from the array that held layer2's pixels
     * after the call.
     */
    public Bitmap applyBlendMode(Context context, Bitmap bitmap, Bitmap layer2, int blendMode) {
        Bitmap bmResult = null;
        RenderScriptEffects rsEffects = new RenderScriptEffects(context);

        if (!rsEffects.isUseRenderScript())
        {
            bmResult=blendMode(bitmap,layer2,blendMode);
        }
        else {
            int bm_h = bitmap.getHeight();
            int bm_w = bitmap.getWidth();

            int input[] = new int[bm_w * bm_h];
            int mask[] = new int[bm_w * bm_h];
            bitmap.getPixels(input, 0, bm_w, 0, 0, bm_w, bm_h);
            layer2.getPixels(mask, 0, bm_w, 0, 0, bm_w, bm_h);
            rsEffects.applySaturation(input, mask, bm_w, blendMode);
            bmResult = Bitmap.createBitmap(bm_w, bm_h, Bitmap.Config.ARGB_8888);
            bmResult.setPixels(mask, 0, bm_w, 0, 0, bm_w, bm_h);
        }
        return bmResult;
    }

    /**
     * Overlays bitmap onto layer2 with the same per-channel rule as multiplyOverlay, then fades
     * the result back toward layer2 by percent and by the alphas of both pixels. percent 255 on an
     * opaque front pixel gives the pure overlay, and lower values mix the overlay result with
     * layer2. The output is opaque and sized from bitmap.
     */
    public Bitmap blendMode(Bitmap bitmap, Bitmap layer2, int percent) {

        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();

        int R, G, B, r, g, b, alpha, alpha2, a;
        int arrfront[] = new int[bm_w];
        int arrback[] = new int[bm_w];
        Bitmap bmNew = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        for (int y = 0; y < bm_h; y++) {

            bitmap.getPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
            layer2.getPixels(arrback, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                //**pixel 1 (layer 1)
                alpha = (arrfront[x] >> 24) & 0XFF;
                R = (arrfront[x] >> 16) & 0XFF;
                G = (arrfront[x] >> 8) & 0XFF;
                B = (arrfront[x] & 0XFF);
                //**pixel 2 (layer 2)
                alpha2 = (arrback[x] >> 24) & 0XFF;
                r = (arrback[x] >> 16) & 0XFF;
                g = (arrback[x] >> 8) & 0XFF;
                b = (arrback[x] & 0XFF);

                int n1 = R;
                int n2 = G;
                int n3 = B;
                if (R < 128) {
                    n1 = (R * r) >> 7;
                } else {
                    n1 = 255 - (((255 - R) * (255 - r)) >> 7);
                }
                if (G < 128) {
                    n2 = (G * g) >> 7;
                } else {
                    n2 = 255 - (((255 - G) * (255 - g)) >> 7);
                }
                if (B < 128) {
                    n3 = (B * b) >> 7;
                } else {
                    n3 = 255 - (((255 - B) * (255 - b)) >> 7);
                }
                // a is the front share, alpha * percent / 255, and a2 is the remainder reduced by
                // the back pixel's alpha. Example: percent 128 with both alphas at 255 gives a =
                // 128 and a2 = 127. An overlay value of 189 over a back value of 100 then becomes
                // (24192 + 12700) / 255 = 144.
                if (percent != 255 || alpha != 255) {
                    a = (alpha * percent) / (255);
                    int a2 = 255 - a;
                    a2 = ((a2 * alpha2) / 255);
                    //calcula valor de cada c em funcao da porcentagem
                    n1 = ((n1 * a) + (r * a2)) / 255;
                    n2 = ((n2 * a) + (g * a2)) / 255;
                    n3 = ((n3 * a) + (b * a2)) / 255;
                }

                if (n1 < 0) {
                    n1 = 0;
                } else if (n1 > 255) {
                    n1 = 255;
                }
                if (n2 < 0) {
                    n2 = 0;
                } else if (n2 > 255) {
                    n2 = 255;
                }
                if (n3 < 0) {
                    n3 = 0;
                } else if (n3 > 255) {
                    n3 = 255;
                }

                int i1 = (n1 << 16) & 0x00ff0000;
                int i2 = (n2 << 8) & 0x0000ff00;
                int i3 = n3 & 0x000000ff;
                int color = 0xff000000 | i1 | i2 | i3;

                arrfront[x] = color;
            }
            bmNew.setPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNew;
    }

    /**
     * Mixes two layers pixel by pixel, weighted by a third. The low (blue) byte of each mask pixel
     * is the share of bitmap: 255 shows bitmap, 0 shows layer2 and 128 gives roughly half of each.
     * A grey mask has equal channels, so its blue byte equals its grey level. layer2 and mask must
     * be at least as large as bitmap.
     */
    public static Bitmap blendWithMask(Bitmap bitmap, Bitmap layer2, Bitmap mask) {
        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();

        int r, g, b, r2, g2, b2, a;
        int arrfront[] = new int[bm_w];
        int arrback[] = new int[bm_w];
        int arrmask[] = new int[bm_w];
        Bitmap bmNew = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        for (int y = 0; y < bm_h; y++) {
            bitmap.getPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
            layer2.getPixels(arrback, 0, bm_w, 0, y, bm_w, 1);
            mask.getPixels(arrmask, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                //**pixel 1 (layer 1)
                r = (arrfront[x] >> 16) & 0XFF;
                g = (arrfront[x] >> 8) & 0XFF;
                b = (arrfront[x] & 0XFF);
                //**pixel 2 (layer 2)
                r2 = (arrback[x] >> 16) & 0XFF;
                g2 = (arrback[x] >> 8) & 0XFF;
                b2 = (arrback[x] & 0XFF);
                //**pixel a (mask)
                a = (arrmask[x] & 0XFF);
                // 'porcentagem' do pixel na cada c
                int n1 = ((r * a) + (r2 * (255 - a))) / 255;
                int n2 = ((g * a) + (g2 * (255 - a))) / 255;
                int n3 = ((b * a) + (b2 * (255 - a))) / 255;

                if (n1 < 0) {
                    n1 = 0;
                } else if (n1 > 255) {
                    n1 = 255;
                }
                if (n2 < 0) {
                    n2 = 0;
                } else if (n2 > 255) {
                    n2 = 255;
                }
                if (n3 < 0) {
                    n3 = 0;
                } else if (n3 > 255) {
                    n3 = 255;
                }

                int i1 = (n1 << 16) & 0x00ff0000;
                int i2 = (n2 << 8) & 0x0000ff00;
                int i3 = n3 & 0x000000ff;
                int color = 0xff000000 | i1 | i2 | i3;

                arrfront[x] = color;
            }
            bmNew.setPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNew;

    }

    /**
     * Pastes front into the bottom-right corner of mask, using front's alpha as the weight, and
     * returns a modified copy of mask; outside that corner the copy keeps mask's pixels. front
     * must be no larger than mask, because dx and dy are the offsets of its top-left corner.
     * Example: a 1000 x 800 mask and a 200 x 100 front give dx 800 and dy 700, so front covers x
     * 800..999 and y 700..799.
     */
    public static Bitmap compositeOverlay(Bitmap mask, Bitmap front) {

        int bm_h = mask.getHeight();
        int bm_w = mask.getWidth();
        int fr_h = front.getHeight();
        int fr_w = front.getWidth();
        int dx = bm_w - fr_w; //sobra de largura
        int dy = bm_h - fr_h; //sobra de altura

        int r, g, b, r2, g2, b2, a;

        int arrfront[] = new int[fr_w];
        int arrback[] = new int[fr_w];
        Bitmap.createBitmap(bm_w, bm_h, Bitmap.Config.ARGB_8888);
        Bitmap bmNew = mask.copy(Bitmap.Config.ARGB_8888, true);

        for (int y = 0; y < fr_h; y++) {

            // Reads the row of the background that lies under this row of front.
            mask.getPixels(arrback, 0, fr_w, dx, y + dy, fr_w, 1);
            front.getPixels(arrfront, 0, fr_w, 0, y, fr_w, 1);

            for (int x = 0; x < fr_w; x++) {

                //**pixel 1 (layer 1)
                r = (arrback[x] >> 16) & 0XFF;
                g = (arrback[x] >> 8) & 0XFF;
                b = (arrback[x] & 0XFF);
                //**Arraypixel 2 (layer 2)
                r2 = (arrfront[x] >> 16) & 0XFF;
                g2 = (arrfront[x] >> 8) & 0XFF;
                b2 = (arrfront[x] & 0XFF);
                //**pixel a (mask)
                a = (arrfront[x] >> 24) & 0XFF;

                // Front alpha 255 keeps the front colour, 0 keeps the background, and values in
                // between mix linearly. For example, alpha 51 with front 255 and back 0 gives 51.
                int n1 = ((r2 * a) + (r * (255 - a))) / 255;
                int n2 = ((g2 * a) + (g * (255 - a))) / 255;
                int n3 = ((b2 * a) + (b * (255 - a))) / 255;

                if (n1 < 0) {
                    n1 = 0;
                } else if (n1 > 255) {
                    n1 = 255;
                }
                if (n2 < 0) {
                    n2 = 0;
                } else if (n2 > 255) {
                    n2 = 255;
                }
                if (n3 < 0) {
                    n3 = 0;
                } else if (n3 > 255) {
                    n3 = 255;
                }

                int i1 = (n1 << 16) & 0x00ff0000;
                int i2 = (n2 << 8) & 0x0000ff00;
                int i3 = n3 & 0x000000ff;
                int color = 0xff000000 | i1 | i2 | i3;

                arrback[x] = color;
            }
            // The blended row is written back at the same offset, leaving the rest of the copy
            // untouched.
            bmNew.setPixels(arrback, 0, fr_w, dx, y + dy, fr_w, 1);
        }
        return bmNew;
    }

    /**
     * Without RenderScript this runs fadeChannel. With it, a mutable ARGB_8888 copy is passed with
     * fadePower and channel to rsEffects.applyRankFilter, and its result is returned.
     */
    public Bitmap applyChannelFade(Context context, Bitmap bitmap, float fadePower, int channel) {
        Bitmap bmResult = null;
        RenderScriptEffects rsEffects = new RenderScriptEffects(context);


        if (!rsEffects.isUseRenderScript())
        {
            bmResult=fadeChannel(bitmap,fadePower,channel);
        }
        else
        {
             bmResult=rsEffects.applyRankFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true), fadePower, channel);
        }
        return bmResult;
    }
    /**
     * Changes saturation by an amount that depends on how strongly one chosen channel dominates
     * each pixel. x is the chosen channel minus the larger of the other two, divided by 256, which
     * is about -1..1. A logistic curve turns x into a = 1 + fadePower / (1 + e^(-3x)), and each
     * channel becomes a * c + (1 - a) * luma. a = 1 leaves a pixel unchanged, a below 1 moves it
     * toward grey, and a above 1 moves it away from grey.
     */
    public Bitmap fadeChannel(Bitmap bitmap, float fadePower, int channel) {
        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();

        Bitmap bmNew = Bitmap.createScaledBitmap(bitmap, bm_w, bm_h, false).copy(Bitmap.Config.ARGB_8888, true);

        // Luma weights for red, green and blue. They sum to 0.9999, so a grey pixel keeps its
        // value whatever a is, apart from truncation.
        float left = 0.2999f;
        float center = 0.5870f;
        float right = 0.1140f;

        float r, g, b, x, a, b1, c1, d;
        float r1;
        int n1, n2, n3;
        int arrfront[] = new int[bm_w];

        for (int y = 0; y < bm_h; y++) {
            bitmap.getPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);

            for (int i = 0; i < bm_w; i++) {

                //get pixel
                r = ((arrfront[i]) >> 16) & 0XFF;
                g = ((arrfront[i]) >> 8) & 0XFF;
                b = (arrfront[i]) & 0XFF;

                // channel 1, 2 or 3 selects red, green or blue. Any other value gives x = 0, so
                // every pixel gets the same factor.
                switch (channel) {
                    case 1:
                        x = (r - Math.max(g, b)) / 256f;
                        break;
                    case 2:
                        x = (g - Math.max(r, b)) / 256f;
                        break;
                    case 3:
                        x = (b - Math.max(r, g)) / 256f;
                        break;
                    default:
                        x = 0.0f;
                }
                // Example: x = 0 gives 1 + fadePower / 2, so fadePower -1 moves each channel
                // halfway to luma. A strongly red pixel (x near 1) with channel 1 gets about 1 +
                // 0.95 * fadePower.
                a = (float) (fadePower / (1 + Math.exp(-x * 3))) + 1;
                b1 = 1 - a;
                c1 = b1 * left;
                d = b1 * center;
                r1 = b1 * right;
                n1 = (int) (((c1 + a) * r) + (d * g) + (r1 * b));
                n2 = (int) ((c1 * r) + ((d + a) * g) + (r1 * b));
                n3 = (int) ((c1 * r) + (d * g) + ((r1 + a) * b));
                //checks
                if (n1 < 0) {
                    n1 = 0;
                } else if (n1 > 255) {
                    n1 = 255;
                }
                if (n2 < 0) {
                    n2 = 0;
                } else if (n2 > 255) {
                    n2 = 255;
                }
                if (n3 < 0) {
                    n3 = 0;
                } else if (n3 > 255) {
                    n3 = 255;
                }

                int i1 = (n1 << 16) & 0x00ff0000;
                int i2 = (n2 << 8) & 0x0000ff00;
                int i3 = n3 & 0x000000ff;
                int color = 0xff000000 | i1 | i2 | i3;

                arrfront[i] = color;
            }
            bmNew.setPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
        }
        return bmNew;
    }

    /**
     * Tints the picture toward the colour of a temperature without changing its lightness.
     * kelvinToColor gives a reference colour, and a diagonal colour matrix scales red, green and
     * blue of a copy by that colour's components over 255, keeping alpha. applyLuminanceTransfer
     * then combines the tinted copy's hue and saturation with the source's lightness. Example:
     * 2000 K gives (255, 138, 0), so green is scaled by about 0.54 and blue is removed before the
     * lightness is put back.
     */
    public static Bitmap applyColorTemperature(Context context, Bitmap bitmap, int kelvin) {

        Paint paint = new Paint();
        // Same size and config as the source; it is created blank and mutable so that the Canvas
        // can draw into it.
        Bitmap workingBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        int rgb = kelvinToColor(kelvin);

        Canvas canvas = new Canvas(workingBitmap);
        ColorMatrix matrix = new ColorMatrix();
        // Row-major 4 x 5 matrix: entries 0, 6 and 12 are the red, green and blue gains, entry 18
        // keeps alpha, and all offsets are 0.
        matrix.set(new float[]{(float) ((rgb >> 16) & 0xff) / 255, 0, 0, 0, 0, 0,
                (float) ((rgb >> 8) & 0xff) / 255, 0, 0, 0, 0, 0,
                (float) (rgb & 0xff) / 255, 0, 0, 0, 0, 0, 1, 0});
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Matrix matrix2 = new Matrix();
        canvas.drawBitmap(bitmap, matrix2, paint);

        return applyLuminanceTransfer(context,bitmap,workingBitmap);
    }

    /**
     * Without RenderScript this runs luminanceTransfer. Otherwise both flattened layers and the
     * width are passed to rsEffects.applyInvert, and the result is built from the layer2 array
     * after that call.
     */
    public static Bitmap applyLuminanceTransfer(Context context, Bitmap bitmap, Bitmap layer2) {
        Bitmap bmResult = null;
        RenderScriptEffects rsEffects = new RenderScriptEffects(context);

        if (!rsEffects.isUseRenderScript())
        {
            bmResult=luminanceTransfer(bitmap,layer2);
        }
        else
        {
            int bm_h = bitmap.getHeight();
            int bm_w = bitmap.getWidth();
            int input[] = new int[bm_w * bm_h];
            int mask[] = new int[bm_w * bm_h];
            bitmap.getPixels(input, 0, bm_w, 0, 0, bm_w, bm_h);
            layer2.getPixels(mask, 0, bm_w, 0, 0, bm_w, bm_h);
            rsEffects.applyInvert(input,mask, bm_w);
            bmResult = Bitmap.createBitmap(bm_w, bm_h, Bitmap.Config.ARGB_8888);
            bmResult.setPixels(mask, 0, bm_w, 0, 0, bm_w, bm_h);
        }
        return bmResult;
    }
    /**
     * For each pixel, converts both layers to HSL with ColorUtils, keeps layer2's hue and
     * saturation with bitmap's lightness, and converts back. ColorUtils.HSLToColor returns an
     * opaque colour, so source alpha is not carried over. layer2 must be at least as large as
     * bitmap.
     */
    public static Bitmap luminanceTransfer(Bitmap bitmap, Bitmap layer2) {
        int bm_h = bitmap.getHeight();
        int bm_w = bitmap.getWidth();

        int r, g, b, r2, g2, b2;
        int arrfront[] = new int[bm_w];
        int arrback[] = new int[bm_w];
        Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false).copy(Bitmap.Config.ARGB_8888, true);

        for (int y = 0; y < bm_h; y++) {
            //Painel de algumas linhas do bitmap da camada
            bitmap.getPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
            layer2.getPixels(arrback, 0, bm_w, 0, y, bm_w, 1);

            for (int x = 0; x < bm_w; x++) {

                //**pixel 1 (layer 1)
                r = (arrfront[x] >> 16) & 0XFF;
                g = (arrfront[x] >> 8) & 0XFF;
                b = (arrfront[x]) & 0XFF;

                float[] hsl = new float[3];
                hsl[0] = 0;
                hsl[1] = 0;
                hsl[2] = 0;
                ColorUtils.RGBToHSL(r, g, b, hsl);

                //**pixel 2 (layer 2)
                r2 = (arrback[x] >> 16) & 0XFF;
                g2 = (arrback[x] >> 8) & 0XFF;
                b2 = (arrback[x]) & 0XFF;

                float[] hsl2 = new float[3];
                hsl2[0] = 0;
                hsl2[1] = 0;
                hsl2[2] = 0;
                ColorUtils.RGBToHSL(r2, g2, b2, hsl2);
                // keep the hue and saturation of layer 2 with the lightness of layer 1
                hsl2[2] = hsl[2];
                int result = ColorUtils.HSLToColor(hsl2);
                arrfront[x] = result;

            }
            scaledImage.setPixels(arrfront, 0, bm_w, 0, y, bm_w, 1);
        }
        return scaledImage;
    }

    /**
     * Approximates the colour of a glowing body with fitted curves in temperature / 100. Red is
     * 255 below 6600 K and falls slowly above it. Green follows a logarithm, rising below 6600 K
     * and falling above. Blue is 0 up to 2000 K, rises until 6600 K and is 255 from there on. Each
     * channel is clamped to 0..255 and truncated, and the colour is packed with alpha 255.
     */
    public static int kelvinToColor(int kelvin) {
        double red, green, blue;
        double tmpCalc;

        int rgb = 0;

        float temperature = kelvin / 100f;
        double temp = temperature;


        // Example at 2000 K: temp is 20, so red is 255.
        if (temp < 66) {
            red = 255;
        } else {
            tmpCalc = temp - 55;
            tmpCalc = 351.97690566805693 + 0.114206453784165 * (tmpCalc) - 40.25366309332127 * Math.log(tmpCalc);
            red = tmpCalc;
            if (red < 0)
                red = 0;
            if (red > 255)
                red = 255;
        }


        if (temp < 66) {
            // Continuing at 2000 K, 18 gives -155.25 - 8.03 + 104.49 * ln 18 ≈ 138.7, which
            // becomes 138. At 200 K the logarithm is -infinity and the clamp gives 0. Below 200 K
            // it is NaN, which passes both clamps and casts to 0.
            tmpCalc = temperature - 2;
            tmpCalc = -155.25485562709179 - 0.44596950469579133 * (tmpCalc) + 104.49216199393888 * Math.log(tmpCalc);
            green = tmpCalc;
            if (green < 0)
                green = 0;
            if (green > 255)
                green = 255;
        } else {
            tmpCalc = temp - 50;
            tmpCalc = 325.4494125711974 + 0.07943456536662342 * (tmpCalc) - 28.0852963507957 * Math.log(tmpCalc);
            green = tmpCalc;
            if (green < 0)
                green = 0;
            if (green > 255)
                green = 255;

        }
        // At temp 20 or less (2000 K) there is no blue. The log branch runs only above 20, where
        // temperature - 10 is above 10.
        if (temp >= 66) {
            blue = 255;

        } else if (temp <= 20) {
            blue = 0;
        } else {

            tmpCalc = temperature - 10;
            tmpCalc = -254.76935184120902 + 0.8274096064007395 * (tmpCalc) + 115.67994401066147 * Math.log(tmpCalc);

            blue = tmpCalc;
            if (blue < 0)
                blue = 0;
            if (blue > 255)
                blue = 255;
        }

        int r, g, b;
        // The casts truncate toward zero, so 138.7 becomes 138.
        r = (int) red;
        g = (int) green;
        b = (int) blue;
        rgb = (255 << 24) & 0xff000000 |
                (r << 16) & 0x00ff0000 |
                (g << 8) & 0x0000ff00 |
                (b & 0x000000ff);

        return rgb;
    }

    /**
     * Without RenderScript this returns rotateHue on a mutable ARGB_8888 copy, with sigma as the
     * angle in degrees. Otherwise such a copy and sigma are passed to rsEffects.applyBoxFilter.
     */
    public static Bitmap applyGrayscale(Context context, Bitmap bitmap, int sigma) {
        Bitmap bmResult = null;
        RenderScriptEffects rsEffects = new RenderScriptEffects(context);

        if (!rsEffects.isUseRenderScript())
        {
            bmResult=rotateHue(bitmap.copy(Bitmap.Config.ARGB_8888, true),sigma);
        }
        else
        {
            bmResult=rsEffects.applyBoxFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true), sigma);
        }
        return bmResult;
    }

    /**
     * Picks one of five 3 x 3 kernels by position and applies it through ConvolveFilter, or
     * through rsEffects.convolveBitmap when RenderScript is in use. A position above 4 is clamped
     * to 4. A negative position has no clamp and makes kernel[position] throw
     * ArrayIndexOutOfBoundsException.
     */
    public static Bitmap applySharpen(Context context, Bitmap bitmap, int position) {
        Bitmap bmResult = null;

        RenderScriptEffects rsEffects = new RenderScriptEffects(context);

        // Kernels are stored row by row with the centre at index 4. Each sums to 1 (e.g. 13 - 4 *
        // 2 - 4 * 1), so flat areas keep their colour, while the weight on neighbours grows from
        // the first kernel to the last.
        float kernel[][] = {
                {0, -0.2f, 0, -0.2f, (1 + 0.8f), -0.2f, 0, -0.2f, 0},
                {0, -1f, 0, -1f, 5f, -1f, 0, -1f, 0},
                {-1, -1, -1, -1, 8 + 1, -1, -1, -1, -1},
                {-1, -2f, -1, -2f, 12f + 1f, -2f, -1, -2f, -1},
                {-1, -3f, -1, -3f, 16f + 1f, -3f, -1, -3f, -1}
        };

        if (position > 4) {
            position = 4;
        }

        if (!rsEffects.isUseRenderScript())
        {
            ConvolveFilter c
                    = new ConvolveFilter(kernel[position]);
            bmResult = c.applyToBitmap(bitmap);
        }
        else
        {
            bmResult=rsEffects.convolveBitmap(bitmap,kernel[position]);
        }
        return bmResult;
    }
    /**
     * Rotates hue by degree while keeping luma. Each pixel is split into luma Y = 0.30 R + 0.59 G
     * + 0.11 B and the differences R - Y and B - Y. Those two are rotated by the angle in fixed
     * point, with sin and cos scaled by 256. G - Y is rebuilt from them and Y is added back. The
     * output is a new opaque ARGB_8888 bitmap.
     */
    public static Bitmap rotateHue(Bitmap bmap, int degree) {
        int h = bmap.getHeight();
        int w = bmap.getWidth();

        int pixels[] = new int[w * h];
        bmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // 3.14159 stands in for pi. Degree 0 gives sin 0 and cos 256, which leaves the differences
        // unchanged. Degree 180 gives cos -256, which flips them toward the opposite hue.
        double d = (double) degree * 3.14159 / 180.0;
        int sin = (int) (Math.sin(d) * 256.0);
        int cos = (int) (Math.cos(d) * 256.0);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                int r = (pixels[index] >> 16) & 0xff;
                int g = (pixels[index] >> 8) & 0xff;
                int b = pixels[index] & 0xff;

                int g59 = g * 59;
                int b11 = b * 11;
                // colour differences R - Y and B - Y, and luma Y
                int ry = (r * 70 - g59 - b11) / 100;
                int by = (r * -30 - g59 + b * 89) / 100;
                // For a grey pixel (100, 100, 100), both differences are 0 and luma is 100, so any
                // rotation returns it unchanged.
                int luma = (r * 30 + g59 + b11) / 100;

                // rotate the colour differences by the given angle
                int ry2 = (sin * by + cos * ry) / 256;
                int by2 = (by * cos - ry * sin) / 256;
                // G - Y follows from the other two because the luma weights sum to 1: G - Y =
                // -(0.30 (R - Y) + 0.11 (B - Y)) / 0.59 ≈ -0.51 (R - Y) - 0.19 (B - Y).
                int gy2 = (ry2 * -51 - by2 * 19) / 100;

                int n1 = ry2 + luma;
                if (n1 < 0) {
                    n1 = 0;
                } else if (n1 > 255) {
                    n1 = 255;
                }
                int n2 = gy2 + luma;
                if (n2 < 0) {
                    n2 = 0;
                } else if (n2 > 255) {
                    n2 = 255;
                }
                int n3 = luma + by2;
                if (n3 < 0) {
                    n3 = 0;
                } else if (n3 > 255) {
                    n3 = 255;
                }

                // Blue goes into the low byte and alpha is set to 255.
                pixels[index] = n3 | (0xff000000 | n1 << 16 | n2 << 8);
            }
        }
        Bitmap scaledImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        scaledImage.setPixels(pixels, 0, w, 0, 0, w, h);
        return scaledImage;
    }


    /**
     * Returns a mutable copy of the picture with the text drawn in white italic with a black
     * shadow, centred near the bottom. The text size grows with the square root of the pixel
     * count, so the text takes about the same share of the picture at any resolution.
     */
    public static Bitmap drawWatermarkText(Context context, Bitmap mBitmap, String text) {
        Paint paint = new Paint();

        int bm_h = mBitmap.getHeight();
        int bm_w = mBitmap.getWidth();

        Bitmap bmResult = Bitmap.createScaledBitmap(mBitmap, bm_w, bm_h, false).copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(bmResult);

        final Paint bPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A new Paint is opaque black by default, so this fills the canvas black before the
        // picture is drawn back over it. Transparent or partly transparent source pixels therefore
        // end up over black.
        canvas.drawPaint(bPaint);
        bPaint.setColor(Color.WHITE);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(mBitmap, matrix, paint);

        final float scale = context.getResources().getDisplayMetrics().density;

        Typeface font = Typeface.create("Roboto", Typeface.ITALIC);

        //define the text
        int textDlSize = (int) (Math.sqrt(bm_w * bm_h) / 15);

        bPaint.setTypeface(font);
        // Example for the size: 1500 x 1000 gives sqrt(1500000) / 15 ≈ 81 pixels.
        bPaint.setTextSize(textDlSize);

        // Shadow with radius 1, offset 4 px right and 4 px down.
        bPaint.setShadowLayer(1, 4, 4, Color.BLACK);

        Rect textBounds = new Rect();
        bPaint.getTextBounds(text, 0, text.length(), textBounds);

        // centred horizontally, one text height above the bottom
        int fx = (mBitmap.getWidth() - textBounds.width()) / 2;
        // drawText takes the baseline, so the baseline sits one text height above the bottom edge,
        // and fx centres the measured text bounds.
        int fy = mBitmap.getHeight() - textBounds.height();

        canvas.drawText(text, fx, fy, bPaint);

        return bmResult;
    }

    /**
     * Pictures up to 400 px wide come back as Bitmap.createBitmap(bitmap) with no logo. Wider ones
     * get one of three logo drawables chosen by width (401-849, 850-1999, 2000 and above), pasted
     * by compositeOverlay into the bottom-right corner with the logo's alpha as the weight. The
     * chosen logo must fit inside the picture, as compositeOverlay requires.
     */
    public static Bitmap addLogoWatermark(Context context, Bitmap bitmap) {

        int bm_w = bitmap.getWidth();
        Bitmap watermark;
        Bitmap bmResult = Bitmap.createBitmap(bitmap);

        Resources res = context.getResources();

        if (bm_w > 400) {

            if (bm_w < 850) {
                watermark = BitmapFactory.decodeResource(res, R.drawable.logo_marca_dagua_pequeno_novo);
            } else if (bm_w < 2000) {
                watermark = BitmapFactory.decodeResource(res, R.drawable.logo_marca_dagua_medio_novo);
            } else {
                watermark = BitmapFactory.decodeResource(res, R.drawable.logo_marca_dagua_grande_novo);
            }
            bmResult = compositeOverlay(bitmap, watermark);
        }

        return bmResult;
    }

}
