/*
 * Stand-in for the Matisse image picker, which no registry here serves. The options that shape
 * Matisse's own grid (counting, grid size, orientation, thumbnail scale, engine, theme) have no
 * use with the system's picker and are taken as they are; the count limit is handed on to the
 * picker as the Intent extra that some pickers read.
 */
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.impl.PicassoEngine;

public final class SelectionCreator {
    private final Matisse matisse;
    private final String[] mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, String[] mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(PicassoEngine engine) {
        return this;
    }

    public SelectionCreator theme(int theme) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        pick.putExtra("android.provider.extra.PICK_IMAGES_MAX", maxSelectable);
        Matisse.maxSelectable = maxSelectable;
        matisse.activity.startActivityForResult(pick, requestCode);
    }
}
