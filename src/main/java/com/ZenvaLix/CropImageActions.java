/*
 * Runnables and click listeners for the CropImage screen. Each one works on the activity's fields:
 * sourceBitmap, cropView, targetWidth, targetHeight, maxSide, postAction and handler. PostAction
 * builds and installs the crop box, replacing any earlier one. SaveProgressTask, aspect and rotate
 * all end by running it. The aspect buttons only set targetWidth and targetHeight; PostAction
 * turns their ratio into the box's shape.
 */
package com.ZenvaLix;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/*
 * The steps and buttons of CropImage. The crop box keeps the aspect targetWidth:targetHeight when
 * both are set; with none it is free, and the crop keeps its own size.
 */

/** Lays a crop box over the picture: 4/5 of its shorter side, narrowed to the aspect, centred. */
class PostAction implements Runnable {
    private final CropImage activity;

    PostAction(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int w = activity.sourceBitmap.getWidth();
        int h = activity.sourceBitmap.getHeight();
        // A 1000x800 picture starts with a 640x640 box.
        int boxWidth = Math.min(w, h) * 4 / 5;
        int boxHeight = boxWidth;
        // The aspect is locked only when both targets are nonzero.
        boolean keepAspect = activity.targetWidth != 0 && activity.targetHeight != 0;
        if (keepAspect) {
            float aspect = (float) activity.targetWidth / activity.targetHeight;
            if (aspect > 1) {
                // At 16:9 (about 1.78) on 1000x800, the width is min(1000, 1137) = 1000 and the
                // height is 562.
                boxWidth = Math.min(w, (int) (boxHeight * aspect));
                boxHeight = (int) (boxWidth / aspect);
            } else {
                // At 3:4 (0.75) on 1000x800, the height is min(800, 853) = 800 and the width is
                // 600.
                boxHeight = Math.min(h, (int) (boxWidth / aspect));
                boxWidth = (int) (boxHeight * aspect);
            }
        }
        CropBox box = new CropBox(activity.cropView);
        // The box is centred, with integer division in the coordinates.
        RectF crop = new RectF((w - boxWidth) / 2, (h - boxHeight) / 2, (w + boxWidth) / 2, (h + boxHeight) / 2);
        // The box maps through the view's current image matrix, may use the whole bitmap, and has
        // no grid.
        box.setup(new Matrix(activity.cropView.getImageMatrix()), new Rect(0, 0, w, h), crop, false, keepAspect);
        // Earlier boxes are cleared, so only the new box stays in the view.
        activity.cropView.boxes.clear();
        activity.cropView.addBox(box);
        box.setFocused(true);
        activity.cropOverlay = box;
        activity.cropView.requestLayout();
    }
}

/** Runs while the wait dialog shows: the picture is loaded, so the crop box goes on it. */
class SaveProgressTask implements Runnable {
    private final CropImage activity;

    SaveProgressTask(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // PostAction is posted to the activity's handler rather than run inside this task.
        activity.handler.post(activity.postAction);
    }
}

/** Writes the crop away and hands it back, behind the wait dialog. */
class CropResultTask implements Runnable {
    private final CropImage activity;
    private final android.graphics.Bitmap crop;

    CropResultTask(CropImage activity, android.graphics.Bitmap crop) {
        this.activity = activity;
        this.crop = crop;
    }

    @Override
    public void run() {
        activity.saveCroppedBitmap(crop);
    }
}

/**
 * The shared base of the crop buttons, with the helpers that change the aspect or rotate the
 * picture.
 */
abstract class CropClick implements View.OnClickListener {
    final CropImage activity;

    CropClick(CropImage activity) {
        this.activity = activity;
    }

    /** Locks the crop to w:h (0, 0 frees it) and lays a new box. */
    void aspect(int w, int h) {
        activity.targetWidth = w;
        activity.targetHeight = h;
        // The box is rebuilt at once, inside the click.
        activity.postAction.run();
    }

    void rotate(float degrees) {
        // The rotated bitmap replaces sourceBitmap. It is shown with the zoom reset, and then a
        // new box is laid for its swapped sides.
        activity.sourceBitmap = ImageUtils.rotateBitmap(activity.sourceBitmap, degrees);
        activity.cropView.setImageBitmap(activity.sourceBitmap, true);
        activity.postAction.run();
    }
}

class OnDiscardClick extends CropClick {
    OnDiscardClick(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // The activity closes with a cancelled result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

class OnSaveClick extends CropClick {
    OnSaveClick(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        activity.cropAndSave();
    }
}

class OnRotateLeftClick extends CropClick {
    OnRotateLeftClick(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        rotate(-90);
    }
}

class OnRotateRightClick extends CropClick {
    OnRotateRightClick(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        rotate(90);
    }
}

class OnAspectFullClick extends CropClick {
    OnAspectFullClick(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // The crop is locked to the picture's own width:height ratio.
        aspect(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight());
    }
}

class OnAspectFreeClick extends CropClick {
    OnAspectFreeClick(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Both targets at 0 free the box.
        aspect(0, 0);
    }
}

class OnAspect1to1Click extends CropClick {
    OnAspect1to1Click(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Only the ratio counts, so maxSide:maxSide gives a square box.
        aspect(activity.maxSide, activity.maxSide);
    }
}

class OnAspect16to9Click extends CropClick {
    OnAspect16to9Click(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // With maxSide 1600 this is 1600:900. A maxSide of 0 gives 0:0, which frees the box.
        aspect(activity.maxSide, activity.maxSide * 9 / 16);
    }
}

class OnAspect4to3Click extends CropClick {
    OnAspect4to3Click(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // With maxSide 1600 this is 1600:1200.
        aspect(activity.maxSide, activity.maxSide * 3 / 4);
    }
}

class OnAspect9to16Click extends CropClick {
    OnAspect9to16Click(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // This is the portrait counterpart of 16:9: with maxSide 1600 it is 900:1600.
        aspect(activity.maxSide * 9 / 16, activity.maxSide);
    }
}

class OnAspect3to4Click extends CropClick {
    OnAspect3to4Click(CropImage activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // With maxSide 1600 this is 1200:1600.
        aspect(activity.maxSide * 3 / 4, activity.maxSide);
    }
}
