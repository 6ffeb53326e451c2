/*
 * Holds one bitmap, fixed at construction and never replaced, and returns it unchanged.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * The bitmap an ImageDisplay shows.
 */
public class ImageSource {
    private final Bitmap bitmap;

    public ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
