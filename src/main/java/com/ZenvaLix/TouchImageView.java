/*
 * Image view that lets the user pan and pinch-zoom a picture or paint mask strokes over it, with
 * setModoInteracao switching between a zoom listener and a draw listener. Both listeners feed one
 * ScaleGestureDetector and share baseMatrix, which maps bitmap pixels to the screen. The draw
 * listener inverts that matrix so strokes are stored in bitmap coordinates. Each stroke is kept as
 * a BrushStroke in a list, and onDraw repaints the mask from that list on every draw pass, so undo
 * and clear only edit the list. setImageBitmap must run before drawing, clearing or undoing,
 * because it creates the mask and the bitmap copies.
 */
package com.ZenvaLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import com.ralvovex.graphics.path.PathWrapper;

import java.util.ArrayList;

public class TouchImageView extends AppCompatImageView{
    /**
     * MODE_DRAW and MODE_ZOOM share their values with DRAG and NONE. interactionMode starts as
     * NONE, which equals MODE_ZOOM.
     */
    public static int MODE_DRAW = 1;
    /**
     * Static, so setBrushSize on any instance changes the width of new strokes in every instance,
     * because startStroke reads this field.
     */
    public static int defaultBrushSize = 80;
    public static int defaultMaskColor = Color.BLACK;
    /**
     * Static color given to each new stroke. setBrushColor and setModoBorracha both overwrite it.
     */
    private static int strokeColor = Color.WHITE;
    public static int MODE_ZOOM = 0;

    /**
     * baseMatrix is the single image transform. It holds the fit scale and centering from
     * onMeasure, then pinch zoom and pan, and onDraw draws through it.
     */
    Matrix baseMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int touchMode = NONE;
    PointF lastPoint = new PointF();
    PointF downPoint = new PointF();
    private MaskFilter blurFilter;
    private MaskFilter embossFilter;

    float minZoom = 1f;
    float maxZoom = 10f;
    /**
     * currentZoom is the zoom relative to the fitted size, held within minZoom..maxZoom by
     * onScale. fitScale is the bitmap-to-view scale at zoom 1.
     */
    float currentZoom = 1.f;
    float fitScale = 1.f;
    float imageWidth, imageHeight;
    float viewWidth, viewHeight;
    /**
     * contentWidth and contentHeight are the fitted image size on screen at zoom 1. imageOffsetX
     * and imageOffsetY are the margins that center it.
     */
    float contentWidth , contentHeight;
    float imageOffsetX , imageOffsetY;
    /**
     * The amount the zoomed image overhangs the view, contentWidth * zoom - viewWidth (likewise
     * for height). The pan clamps keep the translation within [-minTranslate, 0] so the image
     * keeps covering the view.
     */
    float minTranslateX, minTranslateY;
    float matrixValues[];
    private boolean isLocked;

    ScaleGestureDetector scaleDetector;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Counts strokes finished since draw mode was last entered or the background was last set.
     * removeRecentStrokes removes that many.
     */
    public int strokeCount = 0;
    public int interactionMode = NONE;
    int previousMode = NONE;
    int pendingMode = NONE;
    private Canvas maskCanvas;
    private int strokeWidth;
    public PathWrapper currentPath;
    public Paint maskPaint;
    /**
     * Holds every finished or in-progress stroke, and onDraw replays all of them on each draw
     * pass.
     */
    public ArrayList<BrushStroke> strokes = new ArrayList<BrushStroke>();
    private Bitmap originalBitmap;

    private int maskColor = TouchImageView.defaultMaskColor;
    private Bitmap renderedBitmap;
    private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);

    public boolean needsRedraw = true;
    private Bitmap backgroundImage;

    private float lastX, lastY;

    public boolean historyChanged = false;
    public int brushSize = 80;
    public int brushColor = Color.WHITE;

    /**
     * Mutable RGB_565 copy of the image that maskCanvas paints on, passed to the mask blend in
     * onDraw.
     */
    public Bitmap mask;
    public boolean showPath = true;
    public float brushBlurRadius;
    private boolean isErasing;
    Context context;
    View.OnTouchListener zoomTouchListener , drawTouchListener;
    public int activeStrokeIndex = -1;
    boolean eraserMode = true;


    public TouchImageView(Context context){
        super(context);
        initView(context);
    }

    public TouchImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    /**
     * Also wipes the mask to maskColor. The next onDraw repaints strokes onto it only if showPath
     * is true.
     */
    public void setMostraPath(boolean mostraPath) {
        this.showPath = mostraPath;
        maskCanvas.drawColor(this.maskColor);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
        // Writes the static strokeColor, so the color applies only to strokes started later.
        // Existing strokes keep the color they stored.
        this.strokeColor = brushColor;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        // The static defaultBrushSize is the value that startStroke actually reads.
        defaultBrushSize = brushSize;
    }

    public float getBrushBlurRadius() {
        return brushBlurRadius;
    }

    public void setBrushBlurRadius(float brushBlurRadius) {
        this.brushBlurRadius = brushBlurRadius;
        // Only a positive radius builds a blur filter here. Each stroke still stores
        // brushBlurRadius as its own blur, and onDraw uses that.
        if(brushBlurRadius>0)
            setmBlur(brushBlurRadius);
    }




    public void setmBlur(float value) {
        if (value > 0)
            this.blurFilter = new BlurMaskFilter(value, BlurMaskFilter.Blur.NORMAL);
    }

    public Bitmap getMask() {
        return mask;
    }


    public void resetFlags() {
        isErasing = false;
        isLocked = false;
    }

    /**
     * Needs originalBitmap from setImageBitmap. Afterwards the view shows a fresh copy of it with
     * no strokes.
     */
    public void clearAll() {
        maskColor = TouchImageView.defaultMaskColor;
        strokes.clear();
        resetFlags();
        renderedBitmap = originalBitmap.copy(Bitmap.Config.RGB_565,true);
        invalidate();
    }

    private void initView(Context ctx){
        super.setClickable(true);
        this.context = ctx;

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // onMeasure later resets baseMatrix with setScale, discarding this translation.
        baseMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(baseMatrix);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);

        zoomTouchListener = new OnTouchListener() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first, so pinches reach ScaleListener and change
                // baseMatrix alongside the drag logic.
                scaleDetector.onTouchEvent(event);

                // x and y are the current image translation, that is, where the bitmap's top-left
                // corner sits in the view.
                baseMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        performClick();
                        lastPoint.set(event.getX(), event.getY());
                        downPoint.set(lastPoint);
                        touchMode = DRAG;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning happens only while touchMode is DRAG. onScaleBegin sets it to
                        // ZOOM and a pointer-up sets it to NONE, so a pinch does not also drag,
                        // and the remaining finger cannot pan until a new down event.
                        if (touchMode == DRAG) {
                            float deltaX = curr.x - lastPoint.x;
                            float deltaY = curr.y - lastPoint.y;
                            // Scaled on-screen size is rounded so that a fitted side equal to the
                            // view counts as filling it.
                            float scaleWidth = Math.round(contentWidth * currentZoom);
                            float scaleHeight = Math.round(contentHeight * currentZoom);
                                // If the image is narrower than the view, horizontal pan is
                                // blocked and vertical movement is clamped. The next branch does
                                // the same for a short image, and otherwise both axes are clamped.
                                // Example: view 1080 wide, zoom 2, no margin gives minTranslateX
                                // 1080, so at x = -1000 a drag of -200 becomes -80.
                                if(scaleWidth < viewWidth){
                                    deltaX = 0;
                                    if(y + deltaY > 0)
                                        deltaY = -y;
                                    else if(y + deltaY < -minTranslateY)
                                        deltaY = -(y + minTranslateY);
                                }else if(scaleHeight < viewHeight){
                                    deltaY = 0;
                                    if(x + deltaX > 0)
                                        deltaX = -x;
                                    else if(x + deltaX < -minTranslateX)
                                        deltaX = -(x + minTranslateX);
                                }else{
                                    if(x + deltaX > 0)
                                        deltaX = -x;
                                    else if(x + deltaX < -minTranslateX)
                                        deltaX = -(x + minTranslateX);
                                    if(y + deltaY > 0)
                                        deltaY = -y;
                                    else if(y + deltaY < -minTranslateY)
                                        deltaY = -(y + minTranslateY);
                                }

                            baseMatrix.postTranslate(deltaX, deltaY);
                            // lastPoint advances on every move, so each delta is measured from the
                            // previous event and not from the down point.
                            lastPoint.set(curr.x, curr.y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                }

                setImageMatrix(baseMatrix);
                invalidate();

                // Returning true consumes the gesture, so the move and up events keep arriving.
                return true;
            }
        };

        drawTouchListener = new OnTouchListener() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int index = MotionEventCompat.getActionIndex(ev);
                previousMode = interactionMode;

                int overX;
                int overY;

                // Any second finger switches to zoom mode for this event. The event is then
                // dropped after the detector sees it, so pinching never paints.
                if (ev.getPointerCount() > 1) {
                    overX = (int) MotionEventCompat.getX(ev, index);
                    overY = (int) MotionEventCompat.getY(ev, index);
                    interactionMode = TouchImageView.MODE_ZOOM;
                } else{
                    overX = (int) MotionEventCompat.getX(ev, index);
                    overY = (int) MotionEventCompat.getY(ev, index);
                    interactionMode = TouchImageView.MODE_DRAW;
                }

                scaleDetector.onTouchEvent(ev);

                baseMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF curr = new PointF(overX, overY);

                if(interactionMode == TouchImageView.MODE_ZOOM){
                    return true;
                }


                float value[] = new float[]{ev.getX(),ev.getY()};

                // Map the touch point from view coordinates into bitmap coordinates
                Matrix revertMatrix = new Matrix();
                baseMatrix.invert(revertMatrix);

                // Example: with scale 0.54 and translation (0, 690), a touch at (540, 960) maps to
                // bitmap point (1000, 500).
                revertMatrix.mapPoints(value);


                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startStroke(value[0], value[1]);
                        invalidate();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        continueStroke(value[0], value[1]);
                        invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        endStroke();
                        invalidate();

                        break;
                }
                return true;
            }
        };

        // The zoom listener stays active until setModoInteracao picks draw mode.
        setOnTouchListener(zoomTouchListener);



        setImageMatrix(baseMatrix);
        invalidate();
        // One paint is reused for every stroke, and onDraw resets its color, width and blur per
        // stroke. Round joins and caps give smooth stroke ends.
        this.maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setColor(strokeColor);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setXfermode(null);
        maskPaint.setAlpha(0xff);

        embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap){
        super.setImageBitmap(bitmap);

        // mask, originalBitmap and renderedBitmap are separate mutable RGB_565 copies, so painting
        // the mask never touches the source. The mask starts as the image and is then covered by
        // maskColor.
        if(bitmap != null){
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            mask = bitmap.copy(Bitmap.Config.RGB_565,true);
            originalBitmap = bitmap.copy(Bitmap.Config.RGB_565,true);
            renderedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            maskCanvas = new Canvas(mask);
            maskCanvas.drawBitmap(originalBitmap, 0, 0, null);
            maskCanvas.drawColor(this.maskColor);
            this.eraserMode = true;
            this.needsRedraw = true;

            if(backgroundImage != null){
                // An earlier background is rescaled to the new image size so the size check in
                // onDraw passes.
                if(backgroundImage.getWidth() != bitmap.getWidth() || (bitmap.getHeight() != backgroundImage.getHeight()))
                    backgroundImage = Bitmap.createScaledBitmap(backgroundImage, bitmap.getWidth(), bitmap.getHeight(), true);
            }
        }
    }

    public void setBGImageBitmap(Bitmap background) {
        this.backgroundImage = background;
        this.strokeCount = 0;
        // Rescaled to the image size when an image is already loaded; otherwise setImageBitmap
        // rescales it later.
        if(originalBitmap != null && (originalBitmap.getWidth() != background.getWidth() || (background.getHeight() != originalBitmap.getHeight())))
            this.backgroundImage = Bitmap.createScaledBitmap(this.backgroundImage, originalBitmap.getWidth(), originalBitmap.getHeight(), true);

    }

    public int getBitmapWidth() {
        // Returns 0 until setImageBitmap has run.
        if(originalBitmap == null)
            return 0;
        return originalBitmap.getWidth();
    }

    public void setMaxZoom(float x){
        maxZoom = x;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Fits the whole bitmap in the view, keeping its aspect ratio, and centers it. Example:
        // view 1080x1920 and image 2000x1000 give scale min(0.54, 1.92) = 0.54 and a shown size of
        // 1080x540. That leaves imageOffsetY = (1920 - 540) / 2 = 690 and imageOffsetX = 0.
        float scale;
        float scaleX =  viewWidth / imageWidth;
        float scaleY =  viewHeight / imageHeight;
        scale = Math.min(scaleX, scaleY);
        fitScale = scale;
        baseMatrix.setScale(scale, scale);

        setImageMatrix(baseMatrix);
        // Every measure pass resets zoom to 1 and drops any pan, because baseMatrix is rebuilt
        // from the fit scale.
        currentZoom = 1;

        imageOffsetY = viewHeight - (scale * imageHeight) ;
        imageOffsetX =  viewWidth - (scale * imageWidth) ;
        imageOffsetY /= (float)2;
        imageOffsetX /= (float)2;
        baseMatrix.postTranslate(imageOffsetX, imageOffsetY);

        // Equals the fitted image size on screen, 1080x540 in the example above.
        contentWidth = viewWidth - (2 * imageOffsetX);
        contentHeight = viewHeight - (2 * imageOffsetY);

        // At zoom 1 the overhang is zero on the filled axis and negative on the other:
        // minTranslateY = 0 - 1380 = -1380 in the example.
        minTranslateX = ((viewWidth * currentZoom) - viewWidth) - (2 * imageOffsetX * currentZoom);
        minTranslateY = ((viewHeight * currentZoom) - viewHeight) - (2 * imageOffsetY * currentZoom);
        setImageMatrix(baseMatrix);
    }

    /**
     * Replaces baseMatrix with a plain scale, which drops the centering translation, and makes
     * that scale the fitScale used for brush width.
     */
    void setScale(float scale) {baseMatrix.setScale(scale, scale); setImageMatrix(baseMatrix); fitScale = scale;}public float getScale(){return fitScale;}
    @Override
    protected void onDraw(Canvas canvas){

        canvas.save();
        // The mask is cleared to maskColor on every draw, then rebuilt from strokes below, so a
        // stroke removed from the list disappears on the next draw.
        if(maskCanvas != null)
            maskCanvas.drawColor(this.maskColor);

        if(interactionMode == TouchImageView.MODE_DRAW) {
            needsRedraw = false;
            // renderedBitmap then points at originalBitmap itself, not a copy, unless the blend
            // below replaces it.
            renderedBitmap = originalBitmap;

            if (!historyChanged)
                historyChanged = false;

            for (int i = 0; i < strokes.size(); i++) {
                if (strokes.size() == 0)
                    break;
                BrushStroke stroke = strokes.get(i);
                this.maskPaint.setColor(stroke.color);
                this.maskPaint.setStrokeWidth(stroke.width);


                float mBlur = stroke.blurRadius;
                // BlurMaskFilter needs a radius above 0, so strokes saved with no blur are drawn
                // with radius 1.
                if(mBlur == 0)
                    mBlur = 1;
                BlurMaskFilter filter = new BlurMaskFilter(mBlur, BlurMaskFilter.Blur.NORMAL);
                this.maskPaint.setMaskFilter(filter);

                // Paths are in bitmap coordinates, the same as the mask, so they are drawn onto it
                // without any transform.
                Path drawablePath = stroke.path.toPath();
                if (showPath && maskCanvas != null)
                    maskCanvas.drawPath(drawablePath, maskPaint);
            }

            if(backgroundImage != null) {
                // Blending happens only with showPath on and a background exactly the image's
                // size; otherwise the plain original is shown.
                if (showPath && backgroundImage.getWidth() == originalBitmap.getWidth() && backgroundImage.getHeight() == originalBitmap.getHeight())
                    renderedBitmap = ImageFilters.applyMaskBlend(context, backgroundImage, renderedBitmap, mask);
            }
        }

        // Drawing through baseMatrix applies the current fit, zoom and pan. save and restore keep
        // this matrix out of any later drawing.
        canvas.setMatrix(baseMatrix);

        if (renderedBitmap != null) {
            canvas.drawBitmap(renderedBitmap, 0, 0, bitmapPaint);
        }
        canvas.restore();
    }

    private void startStroke(float x, float y) {
        currentPath = new PathWrapper();
        // Width is stored in bitmap pixels so the stroke looks defaultBrushSize wide on screen at
        // the zoom where it was drawn. Example: 80 / 0.54 / 2 = 74 bitmap pixels.
        strokeWidth = (int) ((defaultBrushSize / fitScale) / currentZoom);
        BrushStroke stroke = new BrushStroke(strokeColor, isErasing, isLocked, strokeWidth,brushBlurRadius, currentPath);
        // The stroke joins the list at once and shares currentPath. Later move events therefore
        // extend it in place, and onDraw shows it while it is still being drawn.
        strokes.add(stroke);

        currentPath.reset();
        currentPath.moveTo(x, y);

        lastX = x;
        lastY = y;
    }

    private void continueStroke(float x, float y) {
        float x2 = Math.abs(x - lastX);
        float y2 = Math.abs(y - lastY);

        // A lastX of -1 marks a stroke cut off by a pinch in onScaleBegin. Further moves are
        // ignored until the next down event starts a new stroke.
        if (currentPath == null || lastX == -1)
            return;

        // Moves under 4 bitmap pixels on both axes are skipped. An accepted move curves through
        // the previous point to the midpoint: last (100,100) and now (110,102) add quadTo(100,
        // 100, 105, 101).
        if (x2 >= 4 || y2 >= 4) {
            float xMid = (lastX + x) / 2;
            float yMid = (lastY + y) / 2;
            currentPath.quadTo(lastX, lastY, xMid, yMid);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        if (currentPath == null || lastX == -1)
            return;

        // Ends the curve at the last accepted point, which quadTo alone only reaches halfway.
        currentPath.lineTo(lastX, lastY);
        strokeCount++;
    }

    public int getModoInteracao() {
        return interactionMode;
    }

    /**
     * Entering draw mode swaps in the draw listener and resets strokeCount, so removeRecentStrokes
     * removes only the strokes of this session.
     */
    public void setModoInteracao(int modointeracao) {
        this.interactionMode = modointeracao;
        if(modointeracao == TouchImageView.MODE_ZOOM )
            setOnTouchListener(zoomTouchListener);
        if(modointeracao == TouchImageView.MODE_DRAW ){
            setOnTouchListener(drawTouchListener);
            this.strokeCount = 0;
        }
    }

    public PathWrapper getPath() {
        return currentPath;
    }

    public void setPath(PathWrapper currentPath) {
        this.currentPath = currentPath;
    }

    public Paint getMaskPaint() {
        return maskPaint;
    }

    public ArrayList<BrushStroke> getPaths(){
        return this.strokes;
    }

    /**
     * Removing the list entry is what erases the stroke: the next onDraw in draw mode rebuilds the
     * mask from the strokes that remain.
     */
    public void undoLastStroke() {
        if(strokes == null || strokes.size() == 0)
            return;

        strokes.remove(strokes.size() - 1);
        renderedBitmap = originalBitmap.copy(Bitmap.Config.RGB_565, true);
        invalidate();
        strokeCount--;
        maskCanvas.drawColor(this.maskColor);
        historyChanged = true;
        invalidate();
    }

    /**
     * Removes the last strokeCount strokes, newest first. With 5 strokes and strokeCount 2,
     * indices 4 and 3 are removed.
     */
    public void removeRecentStrokes() {
        if(strokes == null || strokes.size() == 0)
            return;
        int size = strokes.size() - 1;
        for(int i = size; i > size - strokeCount; i-- ){
            strokes.remove(strokes.get(i));
        }
        strokeCount = 0;

        renderedBitmap = originalBitmap.copy(Bitmap.Config.RGB_565, true);
        maskCanvas.drawColor(this.maskColor);
        needsRedraw = true;
        historyChanged = true;
        invalidate();
    }

    /**
     * Eraser mode paints white into the mask and the other mode paints black. Because strokeColor
     * is static, this also replaces any color set by setBrushColor, for strokes started later.
     */
    public void setModoBorracha(boolean modoBorracha) {
        this.eraserMode = modoBorracha;
        if(!modoBorracha)
            strokeColor = Color.BLACK;
        else
            strokeColor = Color.WHITE;
        invalidate();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        float lastFocusX;
        float lastFocusY;
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector){
            touchMode = ZOOM;
            // Setting MODE_ZOOM here stops onDraw's stroke replay until the draw listener sees a
            // single-finger event again and sets MODE_DRAW.
            interactionMode = TouchImageView.MODE_ZOOM;
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            // Marks the stroke in progress as cut off, so continueStroke and endStroke ignore it.
            if(currentPath != null)
                lastX = -1;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float previousScale = currentZoom;
            float scaleFactor = detector.getScaleFactor();
            // Zoom is clamped to [minZoom, maxZoom], and scaleFactor is recomputed so the matrix
            // scales by exactly the allowed amount. At zoom 9, a factor of 1.2 would give 10.8, so
            // zoom becomes 10 and the factor 10/9, about 1.11.
            currentZoom *= scaleFactor;
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / previousScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / previousScale;
            }

            minTranslateX = ((viewWidth * currentZoom) - viewWidth) - (2 * imageOffsetX * currentZoom);
            minTranslateY = ((viewHeight * currentZoom) - viewHeight) - (2 * imageOffsetY * currentZoom);

            // While the image still fits the view on either axis, it scales about the view center.
            // When shrinking, one axis is pulled back into range: Y if the image is narrower than
            // the view, X otherwise.
            if(contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight){
                baseMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);

                if(scaleFactor < 1){
                    baseMatrix.getValues(matrixValues);
                    float scaleX = matrixValues[Matrix.MTRANS_X];
                    float scaleY = matrixValues[Matrix.MTRANS_Y];
                    if(scaleFactor < 1){
                        if(Math.round(contentWidth * currentZoom) < viewWidth){
                            if(scaleY < -minTranslateY)
                                baseMatrix.postTranslate(0, -(scaleY + minTranslateY));
                            else if(scaleY > 0)
                                baseMatrix.postTranslate(0, -scaleY);
                        }else{
                            if(scaleX < -minTranslateX)
                                baseMatrix.postTranslate(-(scaleX + minTranslateX), 0);
                            else if(scaleX > 0)
                                baseMatrix.postTranslate(-scaleX, 0);
                        }
                    }
                }
            }else{
                // Once the image overflows both axes, it scales about the pinch focus, and
                // shrinking clamps both axes.
                baseMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                baseMatrix.getValues(matrixValues);
                float scaleX = matrixValues[Matrix.MTRANS_X];
                float scaleY = matrixValues[Matrix.MTRANS_Y];
                if(scaleFactor < 1) {
                    if (scaleX < -minTranslateX)
                        baseMatrix.postTranslate(-(scaleX + minTranslateX), 0);
                    else if (scaleX > 0)
                        baseMatrix.postTranslate(-scaleX, 0);
                    if (scaleY < -minTranslateY)
                        baseMatrix.postTranslate(0, -(scaleY + minTranslateY));
                    else if (scaleY > 0)
                        baseMatrix.postTranslate(0, -scaleY);
                }
            }
            // This matrix amounts to a translation by the focus shift since the last event, (dx -
            // lastFocusX, dy - lastFocusY), so moving the fingers during a pinch also pans.
            Matrix detectorMatrix = new Matrix();
            float dx = detector.getFocusX();
            float dy = detector.getFocusY();
            detectorMatrix.postTranslate(-dx, -dy);
            detectorMatrix.preTranslate(dx - lastFocusX + dx, dy - lastFocusY + dy);

            baseMatrix.postConcat(detectorMatrix);
            lastFocusX = dx;
            lastFocusY = dy;
            invalidate();
            return true;
        }
    }

    /**
     * Parcelable record of one stroke: its color, two flags, width in bitmap pixels, blur radius
     * and path.
     */
    public static class BrushStroke implements Parcelable {
        public PathWrapper path;
        public int color;
        public boolean isErasing;
        public boolean isLocked;

        public int width;
        public float blurRadius;

        public BrushStroke(int color, boolean isEraser, boolean isLocked, int width,float blurRadius, PathWrapper path) {
            this.color = color;
            this.isErasing = isEraser;
            this.isLocked = isLocked;
            this.width = width;
            this.path = path;
            this.blurRadius = blurRadius;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, with the booleans as
         * single bytes. Changing either order without the other corrupts restored strokes.
         */
        protected BrushStroke(Parcel in) {
            color = in.readInt();
            isErasing = in.readByte() != 0;
            isLocked = in.readByte() != 0;
            width = in.readInt();
            path = in.readParcelable(PathWrapper.class.getClassLoader());
            blurRadius = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(color);
            dest.writeByte((byte) (isErasing ? 1 : 0));
            dest.writeByte((byte) (isLocked ? 1 : 0));
            dest.writeInt(width);
            dest.writeParcelable(path, flags);
            dest.writeFloat(blurRadius);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BrushStroke> CREATOR = new Creator<BrushStroke>() {
            @Override
            public BrushStroke createFromParcel(Parcel in) {
                return new BrushStroke(in);
            }

            @Override
            public BrushStroke[] newArray(int size) {
                return new BrushStroke[size];
            }
        };
    }
}
