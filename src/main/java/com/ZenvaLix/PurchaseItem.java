package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * One entry of the purchase catalogue: what a purchase unlocks, with its picture and price (or
 * the "usar" label once it is owned).
 */
public class PurchaseItem {
    private final Bitmap image;
    private final String name;
    private final String description;
    private final String price;
    private final boolean highlighted;

    public PurchaseItem(Bitmap image, String name, String description, String price, boolean highlighted) {
        this.image = image;
        this.name = name;
        this.description = description;
        this.price = price;
        this.highlighted = highlighted;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
