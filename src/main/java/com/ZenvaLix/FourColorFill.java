package com.ZenvaLix;

/**
 Fills the image with a 4-color blend.
 */
public class FourColorFill extends PixelFilter {

    /**
     * Bilinear blend of four corner colours: color1 upper left, color2 upper right, color3 lower
     * left, color4 lower right. setSize must run before filterPixel so width and height are
     * nonzero.
     */
    private int width, height;
    private int color1, color2, color3, color4;
    private int color1Red, color1Green, color1Blue, color2Red, color2Green, color2Blue;
    private int color3Red, color3Green, color3Blue, color4Red, color4Green, color4Blue;

    public FourColorFill() {
        setColor1(0xffff0000);  // red
        setColor2(0xffff00ff);  // magenta
        setColor3(0xff0000ff);  // blue
        setColor4(0xff00ffff);  // cyan
    }

    /**
     * Set the color for corner 1 (upper left).
     * @param color1 the color
     */
    public void setColor1(int color1) {
        this.color1 = color1;
        // Only the RGB bytes are kept. The corner colours' alpha is ignored, because the output is
        // always opaque.
        color1Red = (color1 >> 16) & 0xff;
        color1Green = (color1 >> 8) & 0xff;
        color1Blue = color1 & 0xff;
    }

    /**
     * Set the color for corner 2 (upper right).
     * @param color2 the color
     */
    public void setColor2(int color2) {
        this.color2 = color2;
        color2Red = (color2 >> 16) & 0xff;
        color2Green = (color2 >> 8) & 0xff;
        color2Blue = color2 & 0xff;
    }

    /**
     * Set the color for corner 3 (lower left).
     * @param color3 the color
     */
    public void setColor3(int color3) {
        this.color3 = color3;
        color3Red = (color3 >> 16) & 0xff;
        color3Green = (color3 >> 8) & 0xff;
        color3Blue = color3 & 0xff;
    }

    /**
     * Set the color for corner 4 (lower right).
     * @param color4 the color
     */
    public void setColor4(int color4) {
        this.color4 = color4;
        color4Red = (color4 >> 16) & 0xff;
        color4Green = (color4 >> 8) & 0xff;
        color4Blue = color4 & 0xff;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        super.setSize(width, height);
    }

    @Override
    public int filterPixel(int x, int y, int rgb) {
        int red;
        // The blend runs from 0 at the left or top edge toward 1. x = width is never reached, so
        // the right and bottom corner colours are approached but not hit exactly.
        float xBlend = (float)x / width;
        float yBlend = (float)y / height;
        // m10 is the top edge and m11 the bottom edge at this x. The result blends them by y. With
        // top 255 and bottom 0 at y halfway, 127.5 + .5 gives 128.
        float m10 = color1Red + xBlend * (color2Red - color1Red);
        float m11 = color3Red + xBlend * (color4Red - color3Red);
        // The added .5f rounds to nearest, since every term is nonnegative.
        red = (int)(m10 +  yBlend * (m11 - m10) + .5f);
        float m20 = color1Green + xBlend * (color2Green - color1Green);
        float m21 = color3Green + xBlend * (color4Green - color3Green);
        int green = (int)(m20 + yBlend * (m21 - m20)  + .5f);
        float m30 = color1Blue + xBlend * (color2Blue - color1Blue);
        float m31 = color3Blue + xBlend * (color4Blue - color3Blue);
        int blue = (int) (m30 + yBlend * (m31 - m30)  + .5f);
        return 0xff000000 | (red << 16) | (green << 8) | blue;
    }

    @Override
    public String toString() {
        return "Texture/Four Color Fill...";
    }

}
