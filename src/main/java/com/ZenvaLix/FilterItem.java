/*
 * Holds one entry of a filter gallery as a mutable record: display text, state flags, preset
 * lists, id maps and bitmaps, all public and also reachable through getters and setters.
 * populateFileNames derives the per-preset file URLs and id triples from valueList, so
 * setValueList must be called before it. Array setters store a copy of the outer array they
 * receive, while array getters hand back the stored array itself. Bitmaps come from an app
 * drawable or from a file scaled to the width of a reference drawable. isPreviewOnly combines the
 * premium flag with a purchase lookup keyed by baseName.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.PixeristFX.R;

public class FilterItem {
    public String title;
    public String category = "";
    public String baseName;
    public String displayName;
    public String subtitle = "";
    public String hint = "";
    public String summary = "";
    public boolean checked = false;
    public boolean ready = false;
    public boolean selected = false;
    /**
     * loaded and hidden have no initializer, so like the other booleans they start false.
     */
    public boolean loaded;
    public boolean hidden;
    public boolean dirty = false;
    public boolean enabled = false;
    public boolean selectable = false;
    public boolean premium = false;
    public boolean favorite = false;
    public boolean animated = false;
    public String tag;
    public Bitmap thumbnail;
    public Bitmap image;
    public int index;
    public String[] nameList;
    public String[] labelList;
    public String[] fileList;
    public String[] valueList;
    /**
     * After populateFileNames each row is a triple {'m' (char value 109), style index, preset
     * index}.
     */
    public int[][] pixelMap;
    public int[][] altMap;
    public int[][] defaultMap;
    public int extra;

    public boolean visible = true;
    public boolean enabledFlag = false;
    public boolean smooth = false;
    public boolean tiled = false;
    public int resourceId;

    /**
     * Starts at 85. Nothing in this class clamps or checks the value.
     */
    public int intensity = 85;

    public boolean pinned = false;
    /** The previous result is kept when the next filter of this gallery starts. */
    public boolean reset = false;
    /** The gallery's presets were made by the user. */
    public boolean custom = false;
    /** Thumbnails show the gallery's preview pictures instead of the presets' results. */
    public boolean previewing = false;
    public boolean locked = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public boolean isTiled() {
        return tiled;
    }

    public void setTiled(boolean tiled) {
        this.tiled = tiled;
    }

    public String[] getFileList() {
        return fileList;
    }

    public void setFileList(String[] fileList) {
        this.fileList = fileList;
    }

    public String[] getLabelList() {
        return labelList;
    }

    public void setLabelList(String[] labelList) {
        this.labelList = labelList;
    }

    public String[] getNameList() {
        return nameList;
    }

    public void setNameList(String[] nameList) {
        this.nameList = nameList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setDefaultMap(int[][] defaultMap) {
        this.defaultMap = defaultMap;
    }

    /**
     * setValueList must have been called first. Every array here is sized from valueList. aux must
     * be a valid index into FilterResources.styleNames.
     */
    public void populateFileNames(int aux) {
        // fileList, defaultMap and pixelMap are replaced, not merged, so earlier edits to them are
        // lost. An empty valueList yields empty arrays, and a null one throws here.
        fileList = new String[valueList.length];
        defaultMap = new int[valueList.length][3];
        for (int i = 0; i < valueList.length; i++) {
            defaultMap [i][0] = 'm';
            defaultMap [i][1] = aux;
            defaultMap [i][2] = i;
            // %02d pads to two digits, so preset 0 gets "01" and preset 9 gets "10". With aux = 2
            // and i = 0 the URL is fullImageUrlPrefix + styleNames[2] + "_01.jpg".
            String tag = String.format("%02d", i + 1);
            String color = FilterResources.styleNames[aux];
            fileList[i] = FilterResources.fullImageUrlPrefix + color + "_" + tag + ".jpg";
        }
        // clone() copies only the outer array, so pixelMap and defaultMap share the same row
        // arrays and a write to pixelMap[i][j] also shows in defaultMap.
        pixelMap = defaultMap.clone();
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * A premium gallery that was not paid for can only be tried: its results carry the watermark
     * and are not rendered at full size.
     */
    public boolean isPreviewOnly() {
        // For a non-premium item the && stops before the billing lookup, so such an item is never
        // preview-only whatever baseName holds.
        return premium && !billing.PlayBilling.isPaid(baseName);
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
        // displayName is reset to baseName on every call, so setDisplayName must come after
        // setBaseName for a custom name to stick.
        this.displayName = baseName;
    }

    public void setPixelMap(int[][] value) {
        // Only the outer array is copied. The rows still belong to the caller, and changing one
        // changes this item's map.
        pixelMap = value.clone();
    }

    public void setAltMap(int[][] value) {
        altMap = value.clone();
    }

    public void setValueList(String[] value) {
        // The copy keeps later changes to the caller's array from altering the sizes that
        // populateFileNames reads.
        valueList = value.clone();
    }

    public void loadThumbnail(Context context, String imgFile) {
        BitmapHelper helper = new BitmapHelper(context);
        // The drawable is decoded only to read its width, which becomes the side of the square the
        // file is scaled to.
        Bitmap probe = BitmapFactory.decodeResource(context.getResources(), R.drawable.bot_gal_basic1);
        int targetSize = probe.getWidth();
        this.thumbnail = helper.loadScaledBitmap(context, imgFile, targetSize, targetSize);
        // image and thumbnail now refer to the same Bitmap object.
        image = thumbnail;
    }

    public void loadResource(Context context, int resId) {
        // The two decodes give thumbnail and image separate Bitmap objects of the same resource.
        // resourceId records which drawable was used.
        this.thumbnail = BitmapFactory.decodeResource(context.getResources(), resId);
        resourceId = resId;
        image = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void loadImage(Context context, int resId) {
        // Only image is replaced. thumbnail and resourceId keep their earlier values.
        image = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public String getBaseName() {
        return baseName;
    }

    public int[][] getPixelMap() {
        // The stored array is returned, not a copy, so callers that change it change this item.
        return pixelMap;
    }

    public int[][] getAltMap() {
        return altMap;
    }

    public String[] getValueList() {
        return valueList;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReady() {
        return ready;
    }

    public void setExtra (int extra) {
        this.extra = extra;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        dirty = value;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

}
