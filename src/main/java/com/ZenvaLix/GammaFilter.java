package com.ZenvaLix;

/**
 * Gamma adjustment for an image.
 */
public class GammaFilter extends TableFilter {

    private float gammaRed;
    private float gammaGreen;
    private float gammaBlue;

    public GammaFilter() {
        // Gamma 1 gives exponent 1, so each table entry equals its index and the filter leaves
        // colours unchanged.
        this(1);
    }

    /**
     * Constructs a gamma filter for a given gamma value.
     * @param gamma the gamma value
     */
    public GammaFilter(float gamma) {
        this(gamma, gamma, gamma);
    }

    /**
     * Constructs a gamma filter for separate gamma values for the red, green,
     * and blue channels.
     * @param gammaRed the gamma value for the red channel
     * @param gammaGreen the gamma value for the green channel
     * @param gammaBlue the gamma value for the blue channel
     */
    public GammaFilter(float gammaRed, float gammaGreen, float gammaBlue) {
        setGammas(gammaRed, gammaGreen, gammaBlue);
    }

    /**
     * Set the gamma values for the red, green and blue channels.
     * @param gammaRed the gamma value for the red channel
     * @param gammaGreen the gamma value for the green channel
     * @param gammaBlue the gamma value for the blue channel
     */
    public void setGammas(float gammaRed, float gammaGreen, float gammaBlue) {
        this.gammaRed = gammaRed;
        this.gammaGreen = gammaGreen;
        this.gammaBlue = gammaBlue;
        // Marks the tables stale so buildTables runs again with the new values.
        tablesReady = false;
    }

    /**
     * Set the gamma value.
     *
     * @param gamma the gamma value
     */
    public void setGamma(float gamma) {
        setGammas(gamma, gamma, gamma);
    }

    @Override
    protected void buildTables() {
        redLut = buildTable(gammaRed);
        // Channels with equal gamma share one array, so an edit to one table would also change the
        // others.
        if (gammaGreen == gammaRed)
            greenLut = redLut;
        else
            greenLut = buildTable(gammaGreen);
        if (gammaBlue == gammaRed)
            blueLut = redLut;
        else if (gammaBlue == gammaGreen)
            blueLut = greenLut;
        else
            blueLut = buildTable(gammaBlue);
    }

    private int[] buildTable(float gamma) {
        int[] table = new int[256];
        // The exponent is 1/gamma, so gamma above 1 brightens. Gamma 2 maps 64 to 255 ×
        // sqrt(64/255) + .5 = 128.
        double exp = 1 / (double)gamma;
        for (int i = 0; i < 256; i++) {
            int v = (int)(255 * Math.pow(i / 255.0, exp) +0.5);
            if (v > 255)
                v = 255;
            table[i] = v;
        }
        return table;
    }

    @Override
    public String toString() {
        return "Colors/Gamma...";
    }

}
