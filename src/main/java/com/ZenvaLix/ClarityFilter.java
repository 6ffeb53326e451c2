package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * Clarity: local contrast, an unsharp mask with a wide radius and a moderate amount.
 */
public class ClarityFilter extends UnsharpMaskFilter {

    public ClarityFilter() {
        setRadius(20);
        setAmount(0.5f);
    }

    public Bitmap apply(Bitmap input) {
        return applyToBitmap(input);
    }
}
