package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The crop screen's image view: the editor's crop view, showing CropImage's picture.
 */
public class CropImageView extends CropImgView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap, boolean resetZoom) {
        setBitmap(bitmap, resetZoom);
    }
}
