package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * One picture of the inspiration store.
 */
public class InspirationItem {
    final Bitmap image;
    final String name;

    public InspirationItem(Bitmap image, String name) {
        this.image = image;
        this.name = name;
    }
}
