package com.ZenvaLix;

/**
 * Told of changes to the crop of CropImage.
 */
public interface CropListener {
}
