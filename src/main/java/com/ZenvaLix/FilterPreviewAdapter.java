/*
 * Drives a filter picker: each filter gets a thumbnail rendered in the background, and choosing
 * one applies it first to the full source image and then to the editor's preview image. getItem
 * starts a RenderThumbnailTask for an item still in MODE_ONE, and that task's result replaces the
 * item's entry in items and refreshes its row. onItemSelected cancels running work and starts a
 * LoadFilterTask on sourceBitmap. That task's showResult draws the blend, updates the selection
 * flags and, unless the editor is in preview-only state, starts a second, preview-only
 * LoadFilterTask on originalBitmap. setEditor, setAdapter and setProgressView must be called
 * before items are bound or selected, because these paths dereference editor, adapter and
 * progressView without checks.
 */
package com.ZenvaLix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.PixeristFX.R;

import java.util.ArrayList;

//Control thumbnail adapter and filter preview tasks
public class FilterPreviewAdapter
        extends BaseThumbnailAdapter{
    private ArrayList<ListItem> items = new ArrayList<ListItem>();
    String selectedName;
    /**
     * 999 marks that no filter has been selected yet. showResult clears a previous selection only
     * when it is not this value and differs from the new one.
     */
    int selectedPosition = 999;
    TouchImageView touchImageView;
    Bitmap originalBitmap, workingBitmap, thumbnailBitmap, sourceBitmap, loadingBitmap;
    int[] pixelBuffer, selectedFilter;
    int[][] filterParams, filterSettings;
    /**
     * The filter whose preview pass is current. showResult drops preview results for any other
     * position.
     */
    int activePosition;
    LoadFilterTask filterTask, previewTask;
    Context context;
    String[] filterNames;
    SeekBar seekBar;
    RenderThumbnailTask thumbnailTask;
    View progressView;
    EditaFiltrosFragment editor;
    Drawable progressDrawable;
    int opacity, sourceWidth, sourceHeight;
    /**
     * While busy is true, getItem starts no thumbnail renders, and finished renders are neither
     * returned nor stored.
     */
    boolean busy, ready = true;
    public Bitmap previewBitmap, scaledPreview;

    public FilterPreviewAdapter(Context context, FilterItem filter, ArrayList<ListItem> itemList, Bitmap originalImage,
                                Bitmap workingImage, TouchImageView imageView, int[][] filterList,
                                String[] filterNames, int opacity, int scaledWidth, int scaledHeight) {
        super(imageView, itemList);
        items = itemList;
        this.touchImageView = imageView;
        this.context = context;
        if (filter.isReady()) {
            // clone copies only the outer array, so the rows stay shared with the filter's map or
            // with filterList.
            this.filterParams = filter.getAltMap().clone();
        } else {
            this.filterParams = filterList.clone();
        }
        // filterSettings supplies the rows applied on selection, while filterParams supplies the
        // rows used for thumbnails.
        this.filterSettings = filterList.clone();
        this.filterNames = filterNames.clone();
        this.opacity = opacity;
        this.sourceBitmap = originalImage;

        //Scale original image to thumbnail size
        int scaleFactor = originalImage.getWidth() / thumbWidth;
        int heightScaleFactor = originalImage.getHeight() / thumbHeight;
        // The smaller ratio is used so neither side drops below 80 pixels when the image is large
        // enough. For example, 1000x600 gives 12 and 7, so the factor is 7 and the thumbnail is
        // 142x85.
        if (heightScaleFactor < scaleFactor) {
            scaleFactor = heightScaleFactor;
        }
        // An image narrower or shorter than 80 pixels gives 0, and dividing by it below would
        // throw. In that case the image is halved instead.
        if (scaleFactor == 0){
            scaleFactor = 2;
        }
        // These locals shadow the 80-pixel fields, which loadingBitmap still uses below.
        int thumbWidth = originalImage.getWidth() / scaleFactor;
        int thumbHeight = originalImage.getHeight() / scaleFactor;
        thumbnailBitmap = Bitmap.createScaledBitmap(originalImage, thumbWidth, thumbHeight, false);
        //Create new bitmap for thumbnail image
        if (filter.isLocked()) {
            // A locked filter renders thumbnails from a full-size copy of the source rather than
            // from the thumbnail.
            workingBitmap = Bitmap.createBitmap(sourceBitmap);
        } else {
            workingBitmap = Bitmap.createBitmap(thumbnailBitmap);
        }
        // At a factor of 1 the scaled copy and the working copy can be the image itself.
        if (thumbnailBitmap != originalImage && thumbnailBitmap != workingBitmap) thumbnailBitmap.recycle();
        this.pixelBuffer = new int[filterList.length];
        this.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
        this.loadingBitmap = Bitmap.createScaledBitmap(loadingBitmap, this.thumbWidth, this.thumbHeight, false);
        this.progressDrawable = context.getResources().getDrawable(R.drawable.progress_indeterminate_horizontal_holo);
        // sourceWidth and sourceHeight must be set before setPreviewBitmap, which scales every
        // preview to this size.
        this.sourceWidth = workingImage.getWidth();
        this.sourceHeight = workingImage.getHeight();
        setPreviewBitmap(sourceBitmap);
        this.busy = false;
    }

    public void setProgressView(View view){
        this.progressView = view;
    }

    @Override
    @SuppressLint("NewApi")
    public ListItem getItem(RecyclerView.ViewHolder listHolder, int position) {
        // Called on each bind. It returns the current entry, and a finished render later replaces
        // that entry through showThumbnail.
        ListItem ip = items.get(position);
        int[] filterMap = filterParams[position];
        //When previewing, use crop parameters and crop the working bitmap
        if (editor.getState().isPreviewing()){
            // In the previewing state, each thumbnail uses a fixed four-entry map carrying its
            // position instead of its filter row.
            filterMap = new int[]{118, position, 91, 90};
            this.workingBitmap = SquareCropFilter.cropToSquare(this.workingBitmap, 90);
        } else if (editor.isAutoApply()){
            this.workingBitmap = SquareCropFilter.cropToSquare(this.workingBitmap, 100);
        }
        // Moving the item to MODE_TWO before starting the task keeps later binds of the same row
        // from starting a second render. showThumbnail then moves it to MODE_THREE.
        if (ip.getOrder() == ListItem.MODE_ONE && !busy) {
            ip.setOrder(ListItem.MODE_TWO);
            //Render thumbnail in background
            if (Build.VERSION.SDK_INT >= 11) {
                // From API 11, renders run in parallel on the thread pool executor; below that,
                // execute is used. listHolder must be a ThumbnailAdapter.ThumbnailHolder or the
                // cast throws ClassCastException.
                this.thumbnailTask = (RenderThumbnailTask) new RenderThumbnailTask(context,
                        (ThumbnailAdapter.ThumbnailHolder) listHolder, position, filterMap, workingBitmap)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{position});
            } else {
                thumbnailTask = (RenderThumbnailTask) new RenderThumbnailTask(context,
                        (ThumbnailAdapter.ThumbnailHolder) listHolder, position, filterMap, workingBitmap)
                        .execute(new Integer[]{position});
            }
        }
        return ip;
    }

    @Override
    public int getItemCount() {
        // Counts filter rows rather than items, so items needs an entry for each filter row, since
        // getItem and both tasks index it by the same position.
        return filterSettings.length;
    }

    public Bitmap getPreviewBitmap(){
        return this.previewBitmap;
    }

    public void setPreviewBitmap(Bitmap bitmap){
        this.previewBitmap = bitmap;
        // A null bitmap leaves scaledPreview as it was.
        if (bitmap != null) {
            // scaledPreview is resized to sourceWidth x sourceHeight whatever size the preview
            // has.
            this.scaledPreview = Bitmap.createScaledBitmap(bitmap, this.sourceWidth, this.sourceHeight, true);
        }
    }

    @Override
    @SuppressLint("NewApi")
    //Set position and start filter task
    public void onItemSelected(int position) {
        busy = false;
        // Cloned so that editing selectedFilter leaves the filter table untouched. showResult
        // later hands it to the editor.
        selectedFilter = filterSettings[position].clone();
        selectedName = filterNames[position];
        //Cancel running filter tasks
        if (filterTask != null) {
            // At most one full task and one preview task are tracked. Cancelling both keeps a
            // result from an earlier filter from being drawn, since a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute.
            filterTask.cancel(true);
            filterTask = null;
            System.gc();
        }
        if (previewTask != null){
            previewTask.cancel(true);
            previewTask = null;
            System.gc();
        }
        editor.setFilterName(selectedName);
        if (editor.getState().getImage() != null){
            BitmapHelper.trackEvent("preview", selectedName);
        }
        // The seek bar stays hidden and reset to the default opacity until showResult shows it
        // again.
        if (seekBar != null) {
            seekBar.setVisibility(View.INVISIBLE);
            seekBar.setProgress(opacity);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            // The full pass runs on sourceBitmap, and its constructor records this position as
            // activePosition.
            filterTask = (LoadFilterTask) new LoadFilterTask(context, position, filterSettings[position], sourceBitmap,
                    FilterResources.fullImageIds, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new Integer[]{position});
        } else {
            System.gc();
            filterTask = (LoadFilterTask) new LoadFilterTask(context, position, filterSettings[position], sourceBitmap,
                    FilterResources.fullImageIds, false).execute(new Integer[]{position});
        }
    }

    //Set seek bar and editor
    public void setSeekBar(SeekBar seekBar){
        this.seekBar = seekBar;
    }
    /**
     * Must run before any item is bound or selected. It also rebuilds scaledPreview from the
     * editor's preview image.
     */
    public void setEditor(EditaFiltrosFragment editor){
        this.editor = editor;
        this.originalBitmap = editor.getPreviewImage();
        setPreviewBitmap(originalBitmap);
    }

    public Bitmap getScaledPreview(){
        return this.scaledPreview;
    }

    /**
     * Applies one filter's script to a bitmap off the UI thread. With previewOnly false it is the
     * full pass and shows a progress dialog. With previewOnly true it is the preview pass, which
     * shows the progress bar and is dropped if another filter has become active in the meantime.
     */
    public class LoadFilterTask extends AsyncTask {
        private OutOfMemoryError memoryError = null;
        private int position;
        private int[] filter, settings;
        public Bitmap source;
        Bitmap result;
        AlertDialog dialog;
        Context context;
        ProgressDialog progressDialog;
        boolean previewOnly;

        @Override
        protected Object doInBackground(Object[] params) {
            return processImage((Integer[]) params);
        }
        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Object result) {
            showResult((Bitmap) result);
        }
        @Override
        protected void onProgressUpdate(Object[] progress) {
            updateProgress((Integer[]) progress);
        }
        /** A cancelled task never reaches showResult, so its dialog is dismissed here. */
        @Override
        protected void onCancelled() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        public LoadFilterTask(Context context, int position, int[] filter, Bitmap source,
                              int[] settings, boolean previewOnly) {
            this.position = position;
            this.filter = filter;
            this.source = source;
            this.settings = settings;
            this.context = context;
            this.previewOnly = previewOnly;
            // Only full passes claim activePosition. A preview pass relies on showResult having
            // set it just before starting the task.
            if (!this.previewOnly){
                activePosition = this.position;
            }
        }

        @Override
        protected void onPreExecute() {
            // Resets the editor image first unless its state is already reset.
            if (!editor.getState().reset) editor.onImageReset();
            // result starts as a full-size copy of source. If that copy runs out of memory, a
            // half-size copy is made instead.
            try {
                this.result = Bitmap.createScaledBitmap(source, source.getWidth(), source.getHeight(), false);
            } catch (OutOfMemoryError e){
                e.printStackTrace();
                this.result = Bitmap.createScaledBitmap(source, source.getWidth() / 2, source.getHeight() / 2, false);
            }
            if (!previewOnly) {
                progressView.setVisibility(View.INVISIBLE);
                editor.getFilterProgressBar().setVisibility(View.INVISIBLE);
                editor.getState().getImage();
                //Dialog with button to cancel processing
                if (Build.VERSION.SDK_INT >= 21) {
                    // From API 21, the dialog uses the NoActionBar variant of the Holo light
                    // dialog theme.
                    this.progressDialog = new ProgressDialog(
                            new ContextThemeWrapper(this.context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
                } else {
                    this.progressDialog = new ProgressDialog(
                            new ContextThemeWrapper(this.context, android.R.style.Theme_Holo_Light_Dialog));
                }
                this.progressDialog.setMessage(context.getString(R.string.aplicandofiltro));
                // Back and outside touches cannot dismiss the dialog. The negative button
                // dismisses it and shows the progress bar, while the task keeps running and its
                // result still reaches showResult.
                this.progressDialog.setCancelable(false);
                this.progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancelar),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                editor.getFilterProgressBar().setVisibility(View.VISIBLE);
                            }
                        });
                progressDialog.show();
                if (editor.getState().getImage() != null) {
                    PixeristMain.onApplyFilter(context);
                }
            } else {
                // Preview pass: unlocks the editor and shows the progress bar at 0, indeterminate
                // from API 11 until updateProgress reports more than 10.
                editor.setLocked(false);
                editor.getFilterProgressBar().setProgress(0);
                if (Build.VERSION.SDK_INT >= 11){
                    editor.getFilterProgressBar().setIndeterminate(true);
                }
                editor.getFilterProgressBar().setVisibility(View.VISIBLE);
            }
            System.gc();
        }

        /**
         * A task cancelled before it starts returns loadingBitmap at once.
         */
        protected Bitmap processImage(Integer... id) {
            //Cancel if task is cancelled
            if (isCancelled()) return loadingBitmap;
            System.gc();
            //Process image filter code
            BitmapScriptProcessor processor = new BitmapScriptProcessor(context, source, filter, FilterResources.fullImageIds);
            if (source != null) {
                try {
                    // executeNext advances the script by one step and returns false when it is
                    // done. Each step's progress is published to updateProgress on the UI thread.
                    while (processor.executeNext()) {
                        publishProgress(new Integer[]{processor.getProgress()});
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory yields null, which showResult treats as a failure: it
                    // only hides the progress bar.
                    e.printStackTrace();
                    return null;
                }
                result = processor.getCurrent();
            }
            // A cancel during processing also yields null.
            if (!isCancelled()) {
                return result;
            } else {
                return null;
            }
        }

        protected void updateProgress(Integer... id){
            //Update progress bar
            if (id[0] > 10){
                // Up to 10, the bar keeps whatever indeterminate state it had. Above 10 it becomes
                // determinate, so 40 shows 40.
                editor.getFilterProgressBar().setIndeterminate(false);
            }
            editor.getFilterProgressBar().setProgress(id[0]);
        }

        @SuppressLint("NewApi")
        protected void showResult(Bitmap result) {
            // null comes from a cancelled run or one that ran out of memory.
            if (result == null) {
                editor.getFilterProgressBar().setVisibility(View.INVISIBLE);
                return;
            }
            //Verify if view is attached and exit if it isn't
            if (editor.isViewDestroyed()) {
                // When the editor view is destroyed, nothing is drawn and the selection state
                // stays as it was.
                result = loadingBitmap;
                return;
            }
            // onImageLoaded runs for every preview result, including one dropped just below.
            if (this.previewOnly) {
                editor.onImageLoaded();
            }
            //Skip results of a superseded preview task
            if (this.previewOnly && this.position != activePosition) {
                return;
            }
            //Blend filtered image with source image
            ImageFilters filters = new ImageFilters();
            Bitmap filtered;
            try {
                // Blends the filtered result over the source using the editor's mode id. If memory
                // runs out, the unfiltered source is shown instead.
                filtered = filters.applyAlphaBlend(context, result, source, editor.getModeId());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                filtered = source;
            }
            //Apply watermark image
            if (editor.hasWatermark()) {
                try {
                    filtered = ImageFilters.addLogoWatermark(context, filtered);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            // Preview results, and full results in preview-only state, also set source as the
            // background image behind the blend.
            if (previewOnly || editor.getState().isPreviewOnly()) {
                touchImageView.setBGImageBitmap(source);
                Log.v("Pixerist", "-------------------------imageView.setBGImageBitmap(imagemO");
            }
            touchImageView.setImageBitmap(filtered);
            touchImageView.invalidate();

            if (!previewOnly) {
                //Dismiss dialogs and store scaled preview
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                if (progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                // In preview-only state, the full result becomes the stored preview at
                // originalBitmap's size, watermarked when needed. The state check further down
                // then keeps a second pass from starting.
                if (editor.getState().isPreviewOnly()) {
                    if (editor.hasWatermark()){
                        try {
                            setPreviewBitmap(Bitmap.createScaledBitmap(ImageFilters.addLogoWatermark(context, result),
                                    originalBitmap.getWidth(), originalBitmap.getHeight(), true));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            setPreviewBitmap(Bitmap.createScaledBitmap(result,
                                    originalBitmap.getWidth(), originalBitmap.getHeight(), true));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                    previewOnly = false;
                } else {
                    // Otherwise the editor is locked, and the unblended result, scaled to
                    // originalBitmap's size, is kept as the preview until the second pass stores
                    // its own.
                    editor.getFilterProgressBar().setVisibility(View.INVISIBLE);
                    editor.setLocked(true);
                    try {
                        setPreviewBitmap(Bitmap.createScaledBitmap(result, originalBitmap.getWidth(), originalBitmap.getHeight(), true));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                progressView.setVisibility(View.VISIBLE);
            } else {
                editor.getFilterProgressBar().setVisibility(View.INVISIBLE);
                // The preview result is stored as is, and setPreviewBitmap derives scaledPreview
                // at the working size.
                setPreviewBitmap(result);
            }
            // Selection bookkeeping runs after both passes. The preview pass has the same
            // position, so its update only repeats the enable.
            editor.applyFilterArray(selectedFilter);
            ListItem thumb = items.get(position);
            thumb.setEnabled(true);
            items.set(position, thumb);
            adapter.notifyItemChanged(position);
            //Update previous selected item
            if (selectedPosition != 999) {
                // Example: selecting 3 and then 5 enables 5 and disables 3, while selecting 5
                // again leaves it enabled.
                if (selectedPosition != position) {
                    ListItem previousThumb = items.get(selectedPosition);
                    previousThumb.setEnabled(false);
                    items.set(selectedPosition, previousThumb);
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
            selectedPosition = position;
            if (seekBar != null){
                seekBar.setVisibility(View.VISIBLE);
            }
            this.result = null;
            busy = false;
            // Second pass: activePosition is set before the preview task starts, because that
            // task's constructor leaves it untouched and showResult drops preview results for
            // other positions. The pass runs on originalBitmap, the editor's preview image.
            if (!previewOnly && !editor.getState().isPreviewOnly()) {
                editor.getFilterProgressBar().setVisibility(View.VISIBLE);
                activePosition = this.position;
                //Run second pass on the preview image
                if (Build.VERSION.SDK_INT >= 11) {
                    System.gc();
                    previewTask = new LoadFilterTask(context, position, filterSettings[position],
                            originalBitmap, FilterResources.fullImageIds, true);
                    previewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{position});
                } else {
                    System.gc();
                    previewTask = (LoadFilterTask) new LoadFilterTask(context, position, filterSettings[position],
                            originalBitmap, FilterResources.fullImageIds, true).execute(new Integer[]{position});
                }
            }
        }
    }

    /**
     * Renders one filter's thumbnail off the UI thread from its own mutable copy of the working
     * bitmap, then swaps a new ListItem into items.
     */
    public class RenderThumbnailTask extends AsyncTask {
        private OutOfMemoryError memoryError = null;
        private int position;
        private int[] filter;
        public Bitmap thumbnail;
        Context context;
        ThumbnailAdapter.ThumbnailHolder holder;

        @Override
        protected Object doInBackground(Object[] params) {
            return renderThumbnail((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showThumbnail((Bitmap) result);
        }

        public RenderThumbnailTask(Context context, ThumbnailAdapter.ThumbnailHolder holder, int position, int[] filter, Bitmap thumbnail) {
            this.position = position;
            this.filter = filter;
            // copy makes a new mutable ARGB_8888 bitmap, so processing does not touch the shared
            // workingBitmap.
            this.thumbnail = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
            this.context = context;
            this.holder = holder;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Returns loadingBitmap when the editor view is destroyed or busy is set. showThumbnail
         * repeats this check before storing anything.
         */
        protected Bitmap renderThumbnail(Integer... id) {
            //Verify if view is destroyed and exit if this returns true
            if (editor.isViewDestroyed() || busy) return loadingBitmap;
            BitmapScriptProcessor processor = new BitmapScriptProcessor();
            ImageFilters filters = new ImageFilters();
            // finalImage starts as a same-size copy, which is returned unfiltered when
            // sourceBitmap is null.
            Bitmap finalImage = Bitmap.createScaledBitmap(thumbnail, thumbnail.getWidth(), thumbnail.getHeight(), true);
            //Process image filter code
            if (sourceBitmap != null && thumbnail != null) {
                Bitmap result = processor.run(context, thumbnail, filter, FilterResources.thumbImageIds);
                // Opacity on a 0–100 scale times 2.55 gives the 0–255 alpha range, and the cast
                // truncates, so 50 gives 127.
                finalImage = filters.applyAlphaBlend(context, result, thumbnail, (int) ((float) opacity * 2.55f));
            }
            if (!isCancelled()) {
                return finalImage;
            } else {
                return null;
            }
        }

        protected void showThumbnail(Bitmap result) {
            //Verify if view is destroyed and exit if this returns true
            if (editor.isViewDestroyed() || busy) {
                // An item skipped here stays in MODE_TWO, and getItem starts renders only for
                // items in MODE_ONE.
                result = loadingBitmap;
                return;
            }
            // A fresh ListItem replaces the entry: amount holds the position, and MODE_THREE marks
            // the render as done.
            ListItem thumb = new ListItem();
            thumb.setAmount(position);
            if (editor.isAutoApply()) {
                thumb.setBitmap(SquareCropFilter.cropToSquare(result, 100));
            } else {
                thumb.setBitmap(result);
            }
            thumb.setName(filterNames[position]);
            thumb.setOrder(ListItem.MODE_THREE);
            // The enabled flag is carried over, so a thumbnail that arrives after a selection
            // keeps its highlight.
            thumb.setEnabled(items.get(position).isEnabled());
            items.set(position, thumb);
            adapter.notifyItemChanged(position);
        }
    }
}
