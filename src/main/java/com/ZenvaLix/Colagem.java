/*
 * Runs a collage editor in which picked photos become RoundedImageView children of canvasLayout
 * and typed text becomes StickerText children, stacked by child order. Toolbar items, buttons, the
 * floating button and the back key all go through handleAction, which branches on the clicked id
 * and the current editMode and then calls setEditMode to swap the visible panels. Editing state
 * lives in static fields, so it outlives a recreated activity. saveCanvas snapshots the children
 * into the items list of TextLayerStyle records, and restoreCanvas rebuilds fresh views from that
 * list. itemsBackup holds the snapshot that cancelEditing restores, and saving or sharing renders
 * canvasLayout's drawing cache to a bitmap.
 */
package com.ZenvaLix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.PixeristFX.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.madrapps.pikolo.HSLColorPicker;

import java.util.ArrayList;
import java.util.List;

public class Colagem extends MonitoredActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FontPickerAdapter.OnItemClickListener {
    View textBackground;
    //--[Controls]--
    RelativeLayout baseLayout;
    /**
     * The collage surface: every layer is a direct child, child order is drawing order, and
     * saveCanvas stores each child's position as its layer index.
     */
    RelativeLayout canvasLayout;
    /**
     * Holds the text field; openTextEditor makes it visible, and commitText, cancelEditing and the
     * OK action in mode 7 hide it again.
     */
    RelativeLayout textInputLayout;
    /**
     * One picker serves background, frame and text colour; the target depends on which of the
     * three listeners the last show*Menu method installed.
     */
    HSLColorPicker colorPicker;
    /**
     * Frame width slider, capped at 40 in initViews; onProgressChanged turns its progress straight
     * into a stroke width.
     */
    SeekBar frameSizeSeekBar;
    /**
     * Corner radius slider, capped at 150 in initViews and also handled by onProgressChanged.
     */
    SeekBar cornerSeekBar;
    LinearLayoutManager fontLayoutManager;
    RecyclerView fontList;
    FontPickerAdapter fontAdapter;
    /**
     * A LinearSnapHelper is attached in initViews so the horizontal font list comes to rest on a
     * single item.
     */
    android.support.v7.widget.SnapHelper fontSnapHelper;
    Button btnBackground;
    // button add images
    Button btnAddImages;
    // button edit text
    Button btnTextEdit;
    Button btnDelete;
    Button btnFrames;
    //-[border size]-
    Button btnFrameSize;
    Button btnCorner;
    Button btnTypeText;
    // button Angle Snap
    Button btnAngleSnap;
    //-[border easy]-
    Button btnAllFrames;
    //-[ZOrder]-
    Button btnZOrder;
    Button btnInnerCrop;
    Button btnTextColor;
    EditText textInput;
    TextView textPreview;
    //-[--]-
    Context activityContext;
    // button color
    Button btnColor;
    //[toolbar]
    Toolbar toolbar;
    LinearLayout mainMenu;
    FloatingActionButton fabEdit;
    LinearLayout frameSizePanel;
    LinearLayout textPanel;
    LinearLayout imagesMenu;
    LinearLayout imageCommandsPanel;
    LinearLayout textCommandsPanel;
    /**
     * One LayoutParams object is handed to both command panels, so each addRule(ABOVE, ...) call
     * replaces the single ABOVE rule that both panels then share.
     */
    RelativeLayout.LayoutParams commandsLayoutParams;
    View.OnKeyListener textKeyListener;
    TextWatcher textWatcher;
    /**
     * Background, frame and text colour handlers are built once in initViews and swapped into
     * colorPicker as the mode changes.
     */
    com.madrapps.pikolo.listeners.SimpleColorSelectionListener backgroundColorListener;
    com.madrapps.pikolo.listeners.SimpleColorSelectionListener frameColorListener;
    com.madrapps.pikolo.listeners.SimpleColorSelectionListener textColorListener;
    /**
     * Toast texts are read from string resources in initViews so the toggle branches of
     * handleAction need no lookups.
     */
    String msgAllFrames;
    String msgSingleFrame;
    String msgAngleLimited;
    String msgAngleFree;
    String msgBringToFront;
    String msgLockDepth;
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    int defaultSize = 200;
    /**
     * Paired by position with bundledFontNames: entry i of each array is the same font. initViews
     * appends both arrays together or neither, so they must keep the same length and order.
     */
    int[] bundledFontIds = {
        R.font.abel,
        R.font.annie_use_your_telescope,
        R.font.bilbo_swash_caps,
        R.font.bubblegum_sans,
        R.font.caesar_dressing,
        R.font.caveat_brush,
        R.font.caveat,
        R.font.crafty_girls,
        R.font.creepster,
        R.font.fira_sans_extra_condensed,
        R.font.fira_sans,
        R.font.flavors,
        R.font.fontdiner_swanky,
        R.font.freckle_face,
        R.font.fredericka_the_great,
        R.font.fredoka_one,
        R.font.graduate,
        R.font.grand_hotel,
        R.font.henny_penny,
        R.font.homemade_apple,
        R.font.irish_grover,
        R.font.julius_sans_one,
        R.font.life_savers,
        R.font.loved_by_the_king,
        R.font.luckiest_guy,
        R.font.montserrat_alternates,
        R.font.mountains_of_christmas,
        R.font.overlock,
        R.font.patrick_hand_sc,
        R.font.pavanam,
        R.font.poiret_one,
        R.font.press_start_2p,
        R.font.pt_sans_narrow,
        R.font.qwigley,
        R.font.raleway,
        R.font.ranchers,
        R.font.reenie_beanie,
        R.font.rye,
        R.font.slackey,
        R.font.special_elite,
        R.font.sue_ellen_francisco,
        R.font.vt323,
        R.font.walter_turncoat,
    };

    /**
     * Display names for the font picker; they are appended to fontNames in the same order as
     * bundledFontIds is appended to fontIds.
     */
    String[] bundledFontNames = {
        "Abel",
        "Annie Use Your Telescope",
        "Bilbo Swash Caps",
        "Bubblegum Sans",
        "Caesar Dressing",
        "Caveat Brush",
        "Caveat",
        "Crafty Girls",
        "Creepster",
        "Fira Sans Extra Condensed",
        "Fira Sans",
        "Flavors",
        "Fontdiner Swanky",
        "Freckle Face",
        "Fredericka the Great",
        "Fredoka One",
        "Graduate",
        "Grand Hotel",
        "Henny Penny",
        "Homemade Apple",
        "Irish Grover",
        "Julius Sans One",
        "Life Savers",
        "Loved by the King",
        "Luckiest Guy",
        "Montserrat Alternates",
        "Mountains of Christmas",
        "Overlock",
        "Patrick Hand SC",
        "Pavanam",
        "Poiret One",
        "Press Start 2P",
        "PT Sans Narrow",
        "Qwigley",
        "Raleway",
        "Ranchers",
        "Reenie Beanie",
        "Rye",
        "Slackey",
        "Special Elite",
        "Sue Ellen Francisco",
        "VT323",
        "Walter Turncoat",
    };

    //[Canvas]
    static int canvasWidth;
    /**
     * Canvas size in pixels; it is set to the screen size on a fresh start and is static, so a
     * recreated activity reuses it.
     */
    static int canvasHeight;
    // image size for selecting
    static ImageSize imageSize;
    //-[Layers]-
    static ArrayList<TextLayerStyle> items;
    /**
     * Undo snapshot restored by cancelEditing; null means there is no pending edit to revert, and
     * the accept and exit paths clear it.
     */
    static ArrayList<TextLayerStyle> itemsBackup;
    /**
     * fontIds and fontNames are parallel lists: the adapter shows fontNames[i], and onItemClick
     * loads fontIds[i] for the same position.
     */
    static ArrayList<Integer> fontIds;
    static ArrayList<String> fontNames;
    /**
     * Both gesture listeners are shared by every layer of their kind; enableTouch and disableTouch
     * attach and detach these same instances.
     */
    static TouchGestureListener imageTouchListener;
    static TouchGestureListener textTouchListener;
    /**
     * Current selection. The image touch handler clears selectedText and the text touch handler
     * clears selectedImage, so a touch leaves only one of them set.
     */
    static RoundedImageView selectedImage;
    static StickerText selectedText;
    static ImageLoader imageLoader;
    //[style]-
    // apply to all frames
    static boolean applyToAllFrames = true;
    // limit rotation angles
    static boolean angleSnap = true;
    // constraint depth order
    static boolean depthOrder = true;
    // adjust bitmap to InnerCrop
    static boolean adjustInnerCrop = false;
    // background color
    static int backgroundColor;
    /**
     * Background colour restored when back is pressed in mode 3; showBackgroundMenu records it on
     * entry and the accepting OK branch refreshes it.
     */
    static int backgroundColorBackup = Color.parseColor("#FFaaaaaa");
    //-[frame]-
    // frame color
    static int borderColor = Color.WHITE;
    // frame size
    static float strokeWidth = 0;
    // corner radius
    static int cornerRadius = 0;

    /**
     * URIs returned by the Matisse picker, read by addImagesFromUris.
     */
    List<Uri> selectedUris;
    //[Locks]-------
    static int  maxImages = 8; // maximum images in collage
    //--[Modes]--
    static int editMode = 1;
    /**
     * editMode values map to panels through setEditMode, for example 1 main menu, 7 text menu, 9
     * new text and 11 full screen. previousEditMode remembers the mode to return to when full
     * screen ends.
     */
    static int previousEditMode = 1;

    /**
     * Builds the views first, then either starts a fresh collage or rebuilds the previous one from
     * the static state. restoreCanvas and restoreControls need the views that initViews looks up,
     * so that call must stay first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAds();
        PixeristMain.init(this);

        initViews();
        // A fresh start is either no saved bundle or items being null, which is the case when the
        // statics were reset even though a bundle exists.
        if (savedInstanceState == null || !(items != null)) {
            trackScreen("Colagem");
            initImageLoader();
            items = new ArrayList<>();
            // no images on the canvas yet
            pickImages(0);
            canvasWidth = LayoutUtils.getScreenWidth(this);
            canvasHeight = LayoutUtils.getScreenHeight(this);
        } else {
            // Rebuilds the layer views from items, then reapplies the toggle icons and the panel
            // for the stored editMode.
            restoreCanvas();
            restoreControls();
            setEditMode(editMode);
        }
        // Forces the canvas view to the stored size, so a restored collage keeps the dimensions it
        // had before recreation.
        RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
        LayoutParams.width = canvasWidth;
        LayoutParams.height = canvasHeight;
        canvasLayout.setLayoutParams(LayoutParams);

        // Decode target is a fifth of the canvas, for example 1080x1920 gives 216x384;
        // addImagesFromUris replaces it whenever new images are added.
        imageSize = new ImageSize(canvasWidth / 5, canvasHeight / 5);
    }

    /**
     * Creates the interstitial ad and requests the first ad; the listener requests a new one
     * whenever a shown ad is closed, so another is ready next time.
     */
    public void setupAds() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                loadAdRequest();
            }
        });
        loadAdRequest();
    }

    private void loadAdRequest() {
        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        interstitialAd.loadAd(request);
    }

    /**
     * Back reuses the toolbar home action, so each mode decides for itself: exit confirmation,
     * cancel with undo, or background revert.
     */
    @Override
    public void onBackPressed() {
        // handle back button: it asks before leaving
        handleAction(android.R.id.home);
    }

    /**
     * Central dispatcher for every click. Branches are tested in order and the first match wins,
     * so the mode-specific R.id.ok and android.R.id.home branches must stay above the generic
     * R.id.ok branch, which would otherwise catch them.
     */
    private void handleAction(int id) {
        // Save: highlight borders are switched off first so the dashed and selected outlines are
        // not captured in the rendered bitmap.
        if (id == R.id.salva) {
            if (selectedImage != null) {
                // remove border
                selectedImage.setSelecionado(false);
                selectedImage.invalidate();
            }
            if (selectedText != null) {
                // remove border
                selectedText.setHighlighted(false);
                selectedText.invalidate();
            }
            // The drawing cache is available because initViews enables it on canvasLayout; the
            // cached bitmap is what gets saved.
            canvasLayout.buildDrawingCache();
            PixeristMain.saveToGallery(this, canvasLayout.getDrawingCache());
            showToast(getString(R.string.msg_colagem_salva));
            resetState();
            trackScreen("Colagem_salva");
        } else if (id == R.id.ok && editMode == 7) {
            // save text to canvas
            saveCanvas();
            // OK in mode 7: snapshot and rebuild. Rebuilding replaces every view, so held
            // references go stale, which is why the selection is cleared below.
            restoreCanvas();
            enableTouch();
            setEditMode(1);
            // hide keyboard
            textInputLayout.setVisibility(View.INVISIBLE);
            // The keyboard is closed through the field's window token; a token from another view
            // would not match the focused input.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            // delete empty new text
            if (selectedText !=  null)
                if (selectedText.getText().toString().equals(""))
                    canvasLayout.removeView(selectedText);

            selectedImage = null;
            selectedText = null;
            // clear text for additional texts
            textInput.setText("");
            trackScreen("Colagem_edita_texto");
        } else if (id == R.id.compartilha) {
            // Share follows the same steps as save, removing highlights before rendering so the
            // outlines do not appear in the shared image.
            if (selectedImage != null) {
                // remove border
                selectedImage.setSelecionado(false);
                selectedImage.invalidate();
            }
            if (selectedText != null) {
                // remove border
                selectedText.setHighlighted(false);
                selectedText.invalidate();
            }
            canvasLayout.buildDrawingCache();
            PixeristMain.shareBitmap(this, canvasLayout.getDrawingCache());
            resetState();
            trackScreen("Colagem_compartilha");
        } else if (id == R.id.fab_colagem_edit) {
            // UI mode
            if (editMode == 11) {
                /* restore controls */
                fabEdit.setImageResource(R.drawable.ic_full_screen);
                // Leaving full screen: the button is placed two heights below its resting spot and
                // slides back. With a height of 56 it starts at 112 and ends at 0.
                setEditMode(previousEditMode);
                fabEdit.setTranslationY(fabEdit.getHeight() * 2);
                fabEdit.animate().translationYBy(-fabEdit.getHeight() * 2).start();
            } else {
                // hide menus
                fabEdit.setImageResource(R.drawable.ic_full_back_from_screen);
                // save edit mode
                previousEditMode = editMode;
                // previousEditMode must be stored before switching to mode 11, or the restore
                // branch above would return to 11. The button then slides down by twice its
                // height.
                setEditMode(11);
                fabEdit.setTranslationY(0);
                fabEdit.animate().translationYBy(fabEdit.getHeight() * 2).start();
            }
        } else if ((id == R.id.ok || id == android.R.id.home) && editMode == 1) {
            // handle back button
            enableTouch();
            // save and restore canvas
            saveCanvas();
            // OK or home in the main menu commits the layout, then asks before leaving. The
            // cleared selection and backup make the next edit start its own undo point.
            restoreCanvas();
            // back button
            showConfirmExit();
            // force reselection and backup on next edit
            selectedImage = null;
            selectedText = null;
            itemsBackup = null;
        } else if (id == android.R.id.home && (editMode == 2 || editMode == 4 || editMode == 5 || editMode == 6 || editMode == 7 || editMode == 9 || editMode == 10|| editMode == 8) ) {
            // Home in any sub-editor discards the edit by restoring itemsBackup through
            // cancelEditing.
            cancelEditing();
        } else if (id == android.R.id.home && editMode == 3) {
            // Home in background mode turns layer touch back on (disableTouch removed it on entry)
            // and puts back the colour saved when the mode opened.
            enableTouch();
            // restores background color
            canvasLayout.setBackgroundColor(backgroundColorBackup);
            backgroundColor = backgroundColorBackup;
            // back to UI menu
            setEditMode(1);
        } else if (id == R.id.ok) {
            // OK while typing: with no selected text it cancels; with text it commits and moves to
            // the text menu. An empty text with a selection does nothing and stays in the mode.
            if (editMode == 9 || editMode == 8) {
                if (selectedText == null) {
                    // cancel
                    cancelEditing();
                } else if (!selectedText.getText().toString().equals("")) {
                    // save text
                    commitText();
                    setEditMode(7);
                }
            } else {
                // OK in the other editors accepts the change. Updating backgroundColorBackup here
                // stops a later back in mode 3 from reverting the colour that was just accepted.
                enableTouch();
                // backup current background color
                backgroundColorBackup = backgroundColor;
                // save and restore canvas
                saveCanvas();
                restoreCanvas();
                // return to UI
                setEditMode(1);
                // finish edit
                selectedImage = null;
                selectedText = null;
                itemsBackup = null;
            }

        } else if (id == R.id.edita_fundo_colagem) {
            // Layer dragging is switched off while a colour is chosen so touches do not move
            // layers; the accept and cancel paths switch it back on.
            disableTouch();
            // background color
            setEditMode(3);

        } else if (id == R.id.adiciona_imagens_colagem) {
            // counts images present at canvas
            int totalImages = 0;
            // Counts image layers in items, the last snapshot plus the images added since. For
            // example, 3 images leave room for 5 more.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == 1)
                    totalImages++;
            }
            // if below limit get more images
            if (totalImages < maxImages) {
                // At the limit of maxImages nothing opens; below it the picker is capped at the
                // free slots.
                pickImages(totalImages);
            }

        } else if (id == R.id.edita_cor && editMode != 7 && (selectedImage != null || applyToAllFrames == true)) {
            // change frame color
            setEditMode(6);
            // Frame colour needs a selected image unless all-frames mode is on; touch is disabled
            // so picking does not drag layers.
            disableTouch();
        } else if (id == R.id.edita_cor && editMode == 7 && selectedText != null) {
            // change text color
            setEditMode(10);
        } else if (id == R.id.edita_texto_digita && editMode == 7 && selectedText != null) {
            // edit text
            setEditMode(8);
        } else if (id == R.id.edita_texto_colagem) {
            // selectedImage is typed RoundedImageView, so the instanceof test is true exactly when
            // it is non-null. An existing text is edited only when no image is selected; otherwise
            // a new text starts.
            if (selectedText != null && !(selectedImage instanceof RoundedImageView))
                // edit selected text
                setEditMode(7);
            else {
                // create new text
                setEditMode(9);
            }

        } else if (id == R.id.edita_molduras_colagem) {
            // frames menu
            setEditMode(2);
        } else if (id == R.id.edita_moldura_arredondado && selectedImage != null) {
            // corner radius menu
            setEditMode(4);
        } else if (id == R.id.edita_moldura_tamanho && selectedImage != null) {
            // border size menu
            setEditMode(5);
        } else if (id == R.id.edita_moldura_todos) {
            // Toggle Easy Frame
            applyToAllFrames = !applyToAllFrames;
            // Turning all-frames on pushes the current global style onto every frame; turning it
            // off clears text highlights through deselectAllTexts.
            if (applyToAllFrames == true) {
                // change button image
                btnAllFrames.setBackgroundResource(R.drawable.ic_select_all_white);
                applyFrameStyleToAll();
                showToast(msgAllFrames);
            } else {
                // change button image
                btnAllFrames.setBackgroundResource(R.drawable.ic_select_all_gray);
                deselectAllTexts();
                showToast(msgSingleFrame);
            }
        } else if (id == R.id.edita_crop_interno) {
            // scale image after drawing it
            adjustInnerCrop = !adjustInnerCrop;
            // apply to all frames
            int l = canvasLayout.getChildCount();
            // The inner-crop flag is set on every image layer at once, whatever is selected.
            for (int i = 0; i < l; i++) {
                if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                    RoundedImageView picture = (RoundedImageView) canvasLayout.getChildAt(i);

                    if (adjustInnerCrop) {
                        picture.setAjustaCropInterno(true);
                    } else {
                        picture.setAjustaCropInterno(false);
                    }
                }
            }
            showToast("Ajusta Crop Interno");
        } else if (id == R.id.edita_z_order) {
            // toggle Order
            depthOrder = !depthOrder;
            // The depth setting is pushed to both gesture listeners so images and texts follow the
            // same rule.
            imageTouchListener.setDepthLocked(depthOrder);
            textTouchListener.setDepthLocked(depthOrder);
            if (depthOrder) {
                // change button
                btnZOrder.setBackgroundResource(R.drawable.ic_bring_to_front_white);
                showToast(msgBringToFront);
            } else {
                // change button
                btnZOrder.setBackgroundResource(R.drawable.ic_bring_to_front_gray);
                showToast(msgLockDepth);
            }
        } else if (id == R.id.angle_snap) {
            // toggle Angle Snap
            angleSnap = !angleSnap;
            // The angle snap setting is likewise pushed to both listeners before the icon and
            // toast change.
            imageTouchListener.setAngleSnap(angleSnap);
            textTouchListener.setAngleSnap(angleSnap);
            if (angleSnap) {
                // change button
                btnAngleSnap.setBackgroundResource(R.drawable.ic_angle_white);
                showToast(msgAngleLimited);
            } else {
                // change button
                btnAngleSnap.setBackgroundResource(R.drawable.ic_angle_gray);
                showToast(msgAngleFree);
            }
        } else if (id == R.id.exclui_imagens_colagem) {
            // Remove Selected Image
            if (selectedImage != null) {
                // Delete prefers the selected image over the selected text. The snapshot and
                // rebuild renumber the layers, for example indices 0,1,2 become 0,1 after deleting
                // 1.
                ViewManager vm = (ViewManager) selectedImage.getParent();
                vm.removeView(selectedImage);
                // save and restore canvas
                selectedImage = null;
                saveCanvas();
                restoreCanvas();
            } else if (selectedText != null) {
                ViewManager vm = (ViewManager) selectedText.getParent();
                vm.removeView(selectedText);
                // save and restore canvas
                selectedText = null;
                saveCanvas();
                restoreCanvas();
            }
        }
    }

    /**
     * Abandons the current sub-edit: hides the keyboard, turns touch back on, rolls the canvas
     * back to itemsBackup if one exists, and returns to the main menu with nothing selected.
     */
    public void cancelEditing() {
        // hide keyboard
        textInputLayout.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        enableTouch();
        // With no backup there is nothing to revert, and only the panels and the selection are
        // reset.
        if (itemsBackup != null) {
            // restore canvas from backup
            items = (ArrayList<TextLayerStyle>) copyItems(itemsBackup);
            // restoreCanvas rebuilds every view from the restored list, so edits made to views
            // since the snapshot disappear.
            restoreCanvas();
            canvasLayout.requestLayout();
            // The backup is consumed, so a second cancel cannot roll back again.
            itemsBackup = null;
        }
        // back to UI menu
        setEditMode(1);
        // force reselection and backup on next edit
        selectedImage = null;
        selectedText = null;
        // clear text for additional texts
        textInput.setText("");
    }

    /**
     * Records the mode first, because the panel methods and the touch handlers read editMode, then
     * shows that mode's panel. An unknown mode only changes editMode.
     */
    private void setEditMode(int newMode) {
        editMode = newMode;
        switch (newMode) {
        case 1:
            showMainMenu();
            break;
        case 2:
            showFramesMenu();
            break;
        case 3:
            showBackgroundMenu();
            break;
        case 4:
            showCornerMenu();
            break;
        case 5:
            showFrameSizeMenu();
            break;
        case 6:
            showFrameColorMenu();
            break;
        case 7:
            //show text display panel
            showTextMenu();
            break;
        // Mode 8 reads selectedText, so callers must make sure a text is selected first, as the
        // branch for edita_texto_digita does.
        case 8:
            //open text editor panel
            openTextEditor(selectedText.getText().toString());
            break;
        case 9:
            // open simple text editor panel
            showNewTextEditor();
            break;
        case 10:
            // open color panel
            showTextColorMenu();
            break;
        case 11:
            hideAllControls();
            break;
        default:
            break;
        }
    }

    /**
     * Every button registered with this activity shares one path into handleAction, keyed by the
     * view id.
     */
    @Override
    public void onClick(View v) {
        handleAction(v.getId());
    }

    /**
     * Receives the image picker result. Request code 100 matches forResult(100) in pickImages; a
     * cancelled, null or empty selection adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            selectedUris = com.zhihu.matisse.Matisse.obtainResult(data);
            if (selectedUris == null) return;
            if (selectedUris.size() == 0) return;
            // add images to screen
            addImagesFromUris();
        }
        // raise toolbar
        toolbar.bringToFront();
    }

    /**
     * With all-frames on, copies the global border colour, corner radius and stroke width onto
     * every image layer, then asks each for a redraw and a new layout pass.
     */
    private void applyFrameStyleToAll() {
        // apply to all frames
        int l = canvasLayout.getChildCount();
        if (applyToAllFrames == true) {
            for (int i = 0; i < l; i++) {
                if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                    RoundedImageView picture = (RoundedImageView) canvasLayout.getChildAt(i);
                    picture.setBorderColor(borderColor);
                    picture.setColor(borderColor);
                    picture.setArredondamento(cornerRadius);
                    picture.setStrokeWidth(strokeWidth);
                    picture.invalidate();
                    picture.requestLayout();
                }
            }
        } else {
            RoundedImageView current = selectedImage;
        }
    }

    /**
     * Detaches the gesture listeners from every image and text layer; other child types are left
     * alone.
     */
    private void disableTouch() {
        int l = canvasLayout.getChildCount();
        for (int i = 0; i < l; i++) {
            if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                RoundedImageView picture = (RoundedImageView) canvasLayout.getChildAt(i);
                picture.setOnTouchListener(null);
            } else if (canvasLayout.getChildAt(i) instanceof StickerText) {
                StickerText sticker = (StickerText) canvasLayout.getChildAt(i);
                sticker.setOnTouchListener(null);
            }
        }
    }

    /**
     * Reattaches the shared listeners: images get imageTouchListener, texts get textTouchListener.
     */
    private void enableTouch() {
        int l = canvasLayout.getChildCount();
        for (int i = 0; i < l; i++) {
            if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                RoundedImageView picture = (RoundedImageView) canvasLayout.getChildAt(i);
                picture.setOnTouchListener(imageTouchListener);
            } else if (canvasLayout.getChildAt(i) instanceof StickerText) {
                StickerText sticker = (StickerText) canvasLayout.getChildAt(i);
                sticker.setOnTouchListener(textTouchListener);
            }
        }
    }

    /**
     * Text layer view. kind holds the layer's index into items, used by textTouchListener to find
     * its style. lineSpacing also serves as that listener's scale cap, and textColor is cached
     * because onDraw briefly turns the text transparent.
     */
    private class StickerText extends android.support.v7.widget.AppCompatTextView {

        public int kind;
        private int textColor;
        private Paint borderPaint;
        public boolean selected = false;
        public float lineSpacing = 2;

        public StickerText(Context context) {
            super(context);
            // The 25-pixel side padding leaves room between the dashed highlight box and the
            // glyphs.
            setPadding(25, 0, 25, 0);
            initPaint();
        }

        public float getLineSpacing() {
            return this.lineSpacing;
        }

        public void setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public boolean isHighlighted() {
            return this.selected;
        }

        public void setHighlighted(boolean selected) {
            this.selected = selected;
        }

        public int getKind() {
            return kind;
        }

        @Override
        public void setTextColor(int color) {
            super.setTextColor(color);
            textColor = color;
        }

        /**
         * Builds the border paint; onDraw resets its colour, width and path effect on every draw,
         * so the corner effect set here is replaced by a dash pattern.
         */
        private void initPaint() {
            this.borderPaint = new Paint();
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setColor(Color.WHITE);
            this.borderPaint.setStrokeWidth(1.0f);
            this.borderPaint.setDither(true);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
            this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
            this.borderPaint.setPathEffect(new CornerPathEffect(30));
            this.borderPaint.setAntiAlias(true);
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        /**
         * Lets TextView draw with a transparent colour, so its own glyphs are invisible, then
         * draws the highlight box and each laid-out line itself with the cached text colour.
         */
        @Override
        protected void onDraw(Canvas canvas) {

            Paint paint = getPaint();
            int color = paint.getColor();

            // let the default drawing run invisibly, the lines are drawn below
            super.setTextColor(Color.TRANSPARENT);
            // The super call still runs TextView's normal drawing, only with invisible glyphs.
            super.onDraw(canvas);

            // The real colour is put back on both the paint and the view before the manual line
            // drawing.
            paint.setColor(textColor);
            setTextColor(textColor);
            // the stroke color
            if (isHighlighted())
                this.borderPaint.setColor(Color.parseColor("#aaffffff"));

            else
                this.borderPaint.setColor(Color.parseColor("#00000000"));
            // Highlighted texts get a dashed box; otherwise the box uses a zero-alpha colour, so
            // nothing shows.
            this.borderPaint.setStrokeWidth(2);
            this.borderPaint.setPathEffect(new DashPathEffect(new float[] {10, 20}, 0));
            Layout l = getLayout();
            String text = getText().toString();
            canvas.drawRect(0, 0, getWidth(), getHeight(), this.borderPaint);
            for (int i = 0; i < l.getLineCount(); i++) {
                String lineText = text.substring(l.getLineStart(i), l.getLineEnd(i));
                float x = l.getLineLeft(i);
                int y = l.getLineBaseline(i);
                canvas.drawText(lineText, x + getTotalPaddingLeft(), y + getTotalPaddingTop(), getPaint());
            }
        }
    }

    /**
     * Applies slider moves to frames. Programmatic setProgress calls, such as the image touch
     * handler syncing the sliders, are ignored so that selecting an image does not restyle it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        final int id = seekBar.getId();
        if (!isFromUser) return;
        // Frame size: progress 0 to 40 becomes the stroke width. In all-frames mode every image
        // also gets the current radius and border colour; otherwise only the selected image
        // changes, with a white border.
        if (id == R.id.barra_tamanho_moldura) {
            // total selected images
            int l = canvasLayout.getChildCount();
            float width = progress;
            strokeWidth = width;
            // apply to all frames
            if (applyToAllFrames == true) {
                for (int i = 0; i < l; i++) {
                    if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {

                        RoundedImageView picture = (RoundedImageView) canvasLayout.getChildAt(i);
                        // change border size here
                        picture.setStrokeWidth(width);
                        picture.setArredondamento(cornerRadius);
                        picture.setBorderColor(borderColor);
                        picture.invalidate();
                        picture.requestLayout();
                    }
                }
            } else {
                // APPLY TO SINGLE TOUCH MODE
                if (selectedImage != null) {
                    // change border size here
                    selectedImage.setStrokeWidth(width);
                    selectedImage.setBorderColor(Color.WHITE);
                    selectedImage.requestLayout();
                }
            }

        } else if (id == R.id.barra_arredondado) {
            // total selected images
            int l = canvasLayout.getChildCount();
            // Corner radius, progress 0 to 150, follows the same all-frames or single-image split.
            cornerRadius = progress;
            // apply to all frames
            if (applyToAllFrames == true) {
                for (int i = 0; i < l; i++) {
                    if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {

                        RoundedImageView picture = (RoundedImageView) canvasLayout.getChildAt(i);
                        // changes corner radius
                        picture.setArredondamento(progress);
                        picture.setStrokeWidth(strokeWidth);
                        picture.setBorderColor(borderColor);
                        picture.invalidate();
                        picture.requestLayout();
                    }
                }
            } else {
                // APPLY TO SINGLE TOUCH MODE
                if (selectedImage != null) {
                    // changes corner radius
                    selectedImage.setArredondamento(progress);
                    selectedImage.setBorderColor(Color.WHITE);

                    selectedImage.requestLayout();
                }
            }
        }
    }

    /**
     * Snapshotting here refreshes the static items, which onCreate uses when it receives a saved
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // back up the canvas
        saveCanvas();
    }

    /**
     * Grabbing either slider hides the colour picker and reenables layer touch.
     */
    @Override
    public void onStartTrackingTouch(SeekBar p1) {
        colorPicker.setVisibility(View.INVISIBLE);
        enableTouch();
    }

    @Override
    public void onStopTrackingTouch(SeekBar p1) {

    }

    /**
     * Adds the picked images as new image layers, stacked down the canvas, records a layer for
     * each in items, and applies the shared frame style.
     */
    private void addImagesFromUris() {
        deselectAllTexts();
        int imageLimit = selectedUris.size();
        if (imageLimit <= 5) {
            imageLimit = 5;
        }
        // The divisor is the number picked but at least 5: 3 picks decode at 1080/5 = 216 wide, 8
        // picks at 135. Later, the first image sits at the top and each next one one step lower,
        // where the step is canvasHeight/(n+1), for example 480 for n = 3 on 1920.
        imageSize = new ImageSize(canvasWidth / imageLimit, canvasHeight / imageLimit);
        // initial position for images
        int offset = canvasHeight / (selectedUris.size() + 1);

        // add images to screen
        for (int i = 0; i < selectedUris.size(); i++) {

            Bitmap bitmap;
            // Decodes synchronously; a URI that fails to load gives null and is skipped, so no
            // layer is made for it.
            bitmap = imageLoader.loadImageSync((selectedUris.get(i)).toString(), imageSize);
            if (bitmap != null) {

                // Initialize image
                RoundedImageView image = new RoundedImageView(this);
                image.setAdjustViewBounds(true);
                // Integer division: for 1 to 7 picks the quotient is 0, giving scale 1.0; for 8 it
                // is 1, giving 0, which is raised to the 0.80 floor.
                float scale = 1 - (selectedUris.size() / maxImages);
                if (scale < 0.80f) scale = 0.80f;

                //scale from original image
                image.setScaleX(scale);
                image.setScaleY(scale);
                image.setOnTouchListener(imageTouchListener);
                image.setOriginalImageBitmap(bitmap);
                image.setPath((selectedUris.get(i)).toString());
                // the picture's layer goes at the end of the collage's layers
                int index = items.size();
                image.setIndice(index);
                canvasLayout.addView(image);
                // store as last touched layer
                selectedImage = image;

                // create layer
                TextLayerStyle layer = new TextLayerStyle();
                layer.setPath((selectedUris.get(i)).toString());
                layer.setStrokeWidth(image.getStrokeWidth());
                layer.setCornerRadius(image.getArredondamento());
                layer.setColor(image.getColor());
                layer.setTransform(image.getMatrix());
                layer.setType(1);
                layer.setIndex(index);
                // The translation is set before the layer copies it, so the stored record matches
                // the placed view.
                image.setTranslationY(offset * i);
                layer.setPivotX(image.getPivotX());
                layer.setPivotY(image.getPivotY());
                layer.setRotation(image.getRotation());
                layer.setScaleX(image.getScaleX());
                layer.setScaleY(image.getScaleY());
                layer.setTranslationX(image.getTranslationX());
                layer.setTranslationY(image.getTranslationY());
                items.add(layer);

            }
        }

        // apply style
        applyFrameStyleToAll();
    }

    /**
     * Inflates the layout, fixes portrait orientation, looks up controls, builds the font lists
     * and all listeners, and creates the two gesture listeners. onCreate calls it before anything
     * reads these fields.
     */
    private void initViews() {
        activityContext = this;
        setContentView(R.layout.colagem);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        baseLayout = (RelativeLayout) findViewById(R.id.base_colagem);
        commandsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        canvasLayout = (RelativeLayout) findViewById(R.id.base_colagem_acao);
        textInputLayout = (RelativeLayout) findViewById(R.id.base_digita_texto);
        // fontNames and fontIds are filled in matching order, with 11 base entries then the
        // bundled ones, so position i means the same font in both.
        fontNames = new ArrayList<>();
        fontNames.add("Indie Flower");
        fontNames.add("Calligraffitti");
        fontNames.add("AmaricSC");
        fontNames.add("Fontdiner Swanky");
        fontNames.add("Gochihand");
        fontNames.add("Love Ya Like A Sister");
        fontNames.add("Ubuntu");
        fontNames.add("Sue Ellen Francisco");
        fontNames.add("Neucha");
        fontNames.add("Pompiere");
        fontNames.add("Unkempt");
        // the bundled fonts are only offered if font resources can be loaded
        boolean fontsAvailable;
        // Loads one bundled font as a probe; if that throws, both bundled arrays are left out,
        // which keeps the two lists the same length.
        try {
            ResourcesCompat.getFont(activityContext, R.font.annie_use_your_telescope);
            fontsAvailable = true;
        } catch (Exception e) {
            e.printStackTrace();
            fontsAvailable = false;
        }
        if (fontsAvailable) {
            for (int i = 0; i < bundledFontNames.length; i++) {
                fontNames.add(bundledFontNames[i]);
            }
        }
        fontIds = new ArrayList<>();
        fontIds.add(R.font.indieflower);
        fontIds.add(R.font.calligraffitti);
        fontIds.add(R.font.amaticregular);
        fontIds.add(R.font.fontdinerswanky_regular);
        fontIds.add(R.font.gochihand_regular);
        fontIds.add(R.font.loveyalikeasister);
        fontIds.add(R.font.ubuntu_light);
        fontIds.add(R.font.sueellenfrancisco);
        fontIds.add(R.font.neucha);
        fontIds.add(R.font.pompiere_regular);
        fontIds.add(R.font.unkempt_regular);
        if (fontsAvailable) {
            for (int i = 0; i < bundledFontIds.length; i++) {
                fontIds.add(bundledFontIds[i]);
            }
        }
        fontList = (RecyclerView) findViewById(R.id.fontes_colagem);
        // The adapter receives both parallel lists, and its click callback is this activity's
        // onItemClick.
        fontAdapter = new FontPickerAdapter(this, fontNames, fontIds);
        fontAdapter.setOnItemClickListener(this);
        fontList.setAdapter(fontAdapter);
        fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontSnapHelper = new android.support.v7.widget.LinearSnapHelper();
        fontSnapHelper.attachToRecyclerView(fontList);
        fontList.setLayoutManager(fontLayoutManager);
        // The drawing cache must be enabled for the save and share branches to render the collage.
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.setBackgroundColor(backgroundColor);
        canvasLayout.setAlpha(1.0f);
        btnBackground = (Button) findViewById(R.id.edita_fundo_colagem);
        btnBackground.setOnClickListener(this);
        btnInnerCrop = (Button) findViewById(R.id.edita_crop_interno);
        btnInnerCrop.setOnClickListener(this);
        btnAddImages = (Button) findViewById(R.id.adiciona_imagens_colagem);
        btnAddImages.setOnClickListener(this);
        btnTextEdit = (Button) findViewById(R.id.edita_texto_colagem);
        btnTextEdit.setOnClickListener(this);
        textInput = (EditText) findViewById(R.id.texto_colagem);
        btnDelete = (Button) findViewById(R.id.exclui_imagens_colagem);
        btnDelete.setOnClickListener(this);
        btnAngleSnap = (Button) findViewById(R.id.angle_snap);
        btnAngleSnap.setOnClickListener(this);
        btnAllFrames = (Button) findViewById(R.id.edita_moldura_todos);
        btnAllFrames.setOnClickListener(this);
        btnZOrder = (Button) findViewById(R.id.edita_z_order);
        btnZOrder.setOnClickListener(this);
        btnFrames = (Button) findViewById(R.id.edita_molduras_colagem);
        btnFrames.setOnClickListener(this);
        btnColor = (Button) findViewById(R.id.edita_cor);
        btnColor.setOnClickListener(this);
        btnTypeText = (Button) findViewById(R.id.edita_texto_digita);
        btnTypeText.setOnClickListener(this);
        btnCorner = (Button) findViewById(R.id.edita_moldura_arredondado);
        btnCorner.setOnClickListener(this);
        btnFrameSize = (Button) findViewById(R.id.edita_moldura_tamanho);
        btnFrameSize.setOnClickListener(this);
        btnTextColor = (Button) findViewById(R.id.edita_cor);
        btnTextColor.setOnClickListener(this);
        textBackground = findViewById(R.id.fundo_texto);
        mainMenu = (LinearLayout) findViewById(R.id.menu_principal_colagem);
        imagesMenu = (LinearLayout) findViewById(R.id.menu_imagens_colagem);
        imageCommandsPanel = (LinearLayout) findViewById(R.id.sobrecomandos_imagens_colagem);
        frameSizePanel = (LinearLayout) findViewById(R.id.base_tamanho_moldura);
        textPanel = (LinearLayout) findViewById(R.id.base_texto_colagem);
        textCommandsPanel = (LinearLayout) findViewById(R.id.sobrecomandos_texto_colagem);
        frameSizeSeekBar = (SeekBar) findViewById(R.id.barra_tamanho_moldura);
        // Slider ranges: frame width 0 to 40 and corner radius 0 to 150, passed straight through
        // as pixel values.
        frameSizeSeekBar.setMax(40);
        frameSizeSeekBar.setOnSeekBarChangeListener(this);
        cornerSeekBar = (SeekBar) findViewById(R.id.barra_arredondado);
        cornerSeekBar.setMax(150);
        cornerSeekBar.setOnSeekBarChangeListener(this);
        fabEdit = (FloatingActionButton) findViewById(R.id.fab_colagem_edit);
        // The floating button is routed through handleAction so the full-screen toggle lives with
        // the other actions.
        fabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Colagem.this.handleAction(R.id.fab_colagem_edit);
            }
        });
        msgAllFrames = getString(R.string.msg_modifica_molduras);
        msgSingleFrame = getString(R.string.msg_modifica_moldura_individual);
        msgAngleLimited = getString(R.string.msg_rotacao_limitada);
        msgAngleFree = getString(R.string.msg_rotacao_livre);
        msgBringToFront = getString(R.string.msg_traz_para_frente);
        msgLockDepth = getString(R.string.msg_trava_profundidade);
        textKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Colagem.this.textPreview.setText(Colagem.this.textInput.getText());
                    Colagem.this.textPreview.invalidate();
                    return true;
                }
                return false;
            }
        };
        // Mirrors the field's text into the selected sticker before and after each change, giving
        // a live preview while typing.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                sequence.equals("\n");
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                if (Colagem.selectedText != null) {
                    Colagem.selectedText.setText(Colagem.this.textInput.getText());
                    Colagem.selectedText.invalidate();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Colagem.selectedText != null) {
                    Colagem.selectedText.setText(Colagem.this.textInput.getText());
                    Colagem.selectedText.invalidate();
                }
            }
        };
        textInput.addTextChangedListener(textWatcher);
        // Returning true for Done marks that action as handled by this listener; other actions go
        // to the field's default handling.
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar_colagem);
        toolbar.setTitle(getString(R.string.colagem));
        toolbar.setNavigationIcon(R.drawable.ic_home);
        toolbar.inflateMenu(R.menu.menu_principal_colagem);
        // Toolbar items and the navigation icon both feed handleAction, with navigation sent as
        // android.R.id.home.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Colagem.this.handleAction(item.getItemId());
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Colagem.this.handleAction(android.R.id.home);
            }
        });
        colorPicker = (HSLColorPicker) findViewById(R.id.color_picker);
        // The initial picker colour is the same value as the backgroundColorBackup default.
        colorPicker.setColor(Color.parseColor("#FFaaaaaa"));
        // Background picks update the static colour and the canvas at once; back in mode 3 reverts
        // to backgroundColorBackup.
        backgroundColorListener = new com.madrapps.pikolo.listeners.SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                Colagem.backgroundColor = color;
                Colagem.this.canvasLayout.setBackgroundColor(color);
                Colagem.this.canvasLayout.setAlpha(1.0f);
            }
        };
        // In all-frames mode every image is recoloured, and saveCanvas later reads the colour back
        // from the views. In single mode the selected image's items entry is updated as well,
        // found through its index.
        frameColorListener = new com.madrapps.pikolo.listeners.SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                int l = Colagem.this.canvasLayout.getChildCount();
                Colagem.borderColor = color;
                if (Colagem.applyToAllFrames) {
                    for (int i = 0; i < l; i++) {
                        if (Colagem.this.canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                            RoundedImageView picture = (RoundedImageView) Colagem.this.canvasLayout.getChildAt(i);
                            picture.setColor(Colagem.borderColor);
                            picture.invalidate();
                            picture.requestLayout();
                        }
                    }
                } else if (Colagem.selectedImage != null) {
                    Colagem.items.get(Colagem.selectedImage.getIndice()).setColor(color);
                    Colagem.selectedImage.setColor(color);
                    Colagem.selectedImage.invalidate();
                }
            }
        };
        // Text picks recolour only the selected sticker; with none selected the pick is dropped.
        textColorListener = new com.madrapps.pikolo.listeners.SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                if (Colagem.selectedText != null) {
                    Colagem.selectedText.setTextColor(color);
                }
            }
        };
        colorPicker.setColorSelectionListener(backgroundColorListener);
        // Returning false lets the picker keep handling its own touches.
        colorPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    event.getAction();
                }
                return false;
            }
        });
        // Gesture handler for image layers. super.onTouch does the gesture work, and the rest
        // syncs the controls to the touched image. Images ignore touches while text is being typed
        // (modes 8 and 9).
        Colagem.imageTouchListener = new TouchGestureListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                super.onTouch(view, event);
                // images are not touchable while typing text
                if (Colagem.editMode != 8 && Colagem.editMode != 9) {
                    if (view instanceof RoundedImageView) {
                        RoundedImageView touched = (RoundedImageView) view;
                        TextLayerStyle layer = Colagem.items.get(touched.getIndice());
                        // The sliders and picker are set from the touched layer's stored style;
                        // these setProgress calls are not from the user, so onProgressChanged
                        // skips them.
                        Colagem.this.cornerSeekBar.setProgress(layer.getCornerRadius());
                        Colagem.this.frameSizeSeekBar.setProgress((int) layer.getStrokeWidth());
                        Colagem.this.colorPicker.setColor(layer.getColor());
                        Colagem.this.colorPicker.invalidate();
                        // Touching an image drops any text selection and clears the field, which
                        // the text watcher then mirrors into no sticker.
                        if (Colagem.selectedText != null) {
                            Colagem.selectedText.setHighlighted(false);
                            Colagem.selectedText.invalidate();
                        }
                        Colagem.selectedText = null;
                        Colagem.this.textInput.setText("");
                        // In single-frame mode the highlight moves from the old image to the
                        // touched one. In all-frames mode, touching a different image leaves the
                        // highlight where it was.
                        if (Colagem.selectedImage != view && Colagem.selectedImage != null) {
                            if (!Colagem.applyToAllFrames) {
                                Colagem.selectedImage.setSelecionado(false);
                                touched.setSelecionado(true);
                            }
                        } else {
                            touched.setSelecionado(true);
                        }
                    }
                    RoundedImageView previous = Colagem.selectedImage;
                    Colagem.selectedImage = (RoundedImageView) view;
                    // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                    // view; UP is also reported as handled.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        return true;
                    }
                    return event.getAction() == MotionEvent.ACTION_UP;
                }
                return false;
            }
        };
        Colagem.imageTouchListener.setAngleSnap(angleSnap);
        // setSnapTolerance is called on the class, so the one value is shared by both listeners.
        TouchGestureListener.setSnapTolerance(5.0f);
        // Images may scale up to 10 times; the text listener's cap is replaced on each touch by
        // the sticker's lineSpacing.
        Colagem.imageTouchListener.setMaxScale(10.0f);
        // Gesture handler for text layers. It syncs the picker to the text colour, moves the
        // highlight to the touched sticker, and on release loads its text into the field for
        // editing.
        Colagem.textTouchListener = new TouchGestureListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                super.onTouch(view, event);
                if (view instanceof RoundedImageView) {
                    TextLayerStyle layer = Colagem.items.get(((RoundedImageView) view).getIndice());
                    Colagem.this.colorPicker.setColor(layer.getColor());
                    Colagem.this.colorPicker.invalidate();
                } else if (view instanceof StickerText) {
                    StickerText touched = (StickerText) view;
                    // kind is the layer index assigned in restoreCanvas, so it finds this
                    // sticker's record in items.
                    TextLayerStyle layer = Colagem.items.get(touched.getKind());
                    Colagem.this.colorPicker.setColor(layer.getTextColor());
                    Colagem.this.colorPicker.invalidate();
                    if (Colagem.selectedText != view) {
                        touched.setHighlighted(true);
                    }
                }
                // The previous text loses its highlight before the touched one gains it, so only
                // one sticker is outlined.
                if (Colagem.selectedText != null) {
                    Colagem.selectedText.setHighlighted(false);
                    Colagem.selectedText.invalidate();
                }
                // This listener is attached only to StickerText views (restoreCanvas, commitText,
                // enableTouch), so the cast holds.
                StickerText current = Colagem.selectedText = (StickerText) view;
                Colagem.selectedImage = null;
                Colagem.selectedText.setHighlighted(true);
                Colagem.selectedText.invalidate();
                // The maximum scale follows the sticker's lineSpacing, for example 5 for plain
                // text and 1.2 for text with emoji from commitText.
                setMaxScale(Colagem.selectedText.getLineSpacing());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Copying the text into the field also fires the watcher, which writes the
                    // same text back into the sticker.
                    Colagem.this.textInput.setText(current.getText());
                    return true;
                }
                return false;
            }
        };
        Colagem.textTouchListener.setAngleSnap(angleSnap);
        TouchGestureListener.setSnapTolerance(5.0f);
        // The 1.5 cap lasts only until the first text touch resets it.
        Colagem.textTouchListener.setMaxScale(1.5f);
    }

    /**
     * Clears the canvas and recreates one view per record, in list order, so child order again
     * matches the items order. Each image is decoded at imageSize. Types other than 1 and 2 are
     * skipped, and references to the old views become detached.
     */
    private void restoreCanvas() {
        // rebuilds the canvas views from 'items'
        canvasLayout.removeAllViews();
        canvasLayout.setBackgroundColor(backgroundColor);
        for (int i = 0; i < items.size(); i++) {
            TextLayerStyle layer = items.get(i);
            if (layer.getType() == 1) {
                RoundedImageView picture = new RoundedImageView(this, layer.getStrokeWidth());
                picture.setPath(layer.getPath());
                Log.v("Pixerist", "---------------Path no oncreate" + layer.getPath());
                Log.v("Pixerist", "---------------------=======Imagem - indice " + i + "  " + layer.getPath() + " " + layer.getType());
                // Decoding reads the stored path through the image loader, which initImageLoader
                // must have set up first.
                Bitmap bitmap = imageLoader.loadImageSync(layer.getPath(), imageSize);
                picture.setOnTouchListener(imageTouchListener);
                picture.setPivotX(layer.getPivotX());
                picture.setPivotY(layer.getPivotY());
                picture.setTranslationX(layer.getTranslationX());
                picture.setTranslationY(layer.getTranslationY());
                picture.setScaleX(layer.getScaleX());
                picture.setScaleY(layer.getScaleY());
                picture.setRotation(layer.getRotation());
                picture.setAdjustViewBounds(true);
                // Stroke and radius are applied together before the bitmap is set.
                picture.setStrokeAndCornerRadius(layer.getStrokeWidth(), layer.getCornerRadius());
                picture.setOriginalImageBitmap(bitmap);
                picture.setColor(layer.getColor());
                picture.setIndice(layer.getIndex());
                canvasLayout.addView(picture);
            } else if (layer.getType() == 2) {
                StickerText sticker = new StickerText(this);
                sticker.setOnTouchListener(textTouchListener);
                sticker.setPivotX(layer.getPivotX());
                sticker.setPivotY(layer.getPivotY());
                sticker.setTranslationX(layer.getTranslationX());
                sticker.setTranslationY(layer.getTranslationY());
                sticker.setText(layer.getText());
                sticker.setTextScaleX(layer.getTextScaleX());
                sticker.setTextSize(TypedValue.COMPLEX_UNIT_PX, layer.getTextSize());
                sticker.setTypeface(layer.getTypeface());
                sticker.setScaleX(layer.getScaleX());
                sticker.setScaleY(layer.getScaleY());
                sticker.setRotation(layer.getRotation());
                sticker.setTextColor(layer.getColor());
                // The text's kind comes from its stored index, which the text touch handler uses
                // to look up its record.
                sticker.setKind(layer.getIndex());
                sticker.setLineSpacing(layer.getLineSpacing());
                canvasLayout.addView(sticker);
            }
        }
    }

    /**
     * Rebuilds items from the live children, then copies them to itemsBackup. Each save therefore
     * also moves the undo point to the current state.
     */
    private void saveCanvas() {
        // Stores the collage state in 'items'
        int l = canvasLayout.getChildCount();
        // clear previous items
        items.clear();
        // The layer index is the child position; since only image and text views are added to the
        // canvas, it matches the position in items.
        int i = 0;
        while (i < l) {
            if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                RoundedImageView picture = (RoundedImageView) canvasLayout.getChildAt(i);
                TextLayerStyle layer = new TextLayerStyle();

                // create image layer
                layer.setType(1);
                layer.setPath(picture.getPath());
                layer.setIndex(i);
                layer.setStrokeWidth(picture.getStrokeWidth());
                layer.setCornerRadius(picture.getArredondamento());
                layer.setColor(picture.getColor());
                layer.setPivotX(picture.getPivotX());
                layer.setPivotY(picture.getPivotY());
                layer.setRotation(picture.getRotation());
                layer.setTranslationX(picture.getTranslationX());
                layer.setTranslationY(picture.getTranslationY());
                layer.setScaleX(picture.getScaleX());
                layer.setScaleY(picture.getScaleY());
                items.add(layer);

            } else if (canvasLayout.getChildAt(i) instanceof StickerText) {

                StickerText sticker = (StickerText) canvasLayout.getChildAt(i);
                TextLayerStyle layer = new TextLayerStyle();

                // create text layer
                layer.setType(2);
                layer.setTypeface(sticker.getTypeface());
                layer.setIndex(i);
                // The current text colour is stored as both colour and text colour; restoreCanvas
                // uses the colour field to set it back.
                layer.setColor(sticker.getCurrentTextColor());
                layer.setText(sticker.getText());
                layer.setTextSize(sticker.getTextSize());
                layer.setTextColor(sticker.getCurrentTextColor());
                layer.setPivotX(sticker.getPivotX());
                layer.setPivotY(sticker.getPivotY());
                layer.setRotation(sticker.getRotation());
                layer.setTranslationX(sticker.getTranslationX());
                layer.setTranslationY(sticker.getTranslationY());
                layer.setScaleX(sticker.getScaleX());
                layer.setScaleY(sticker.getScaleY());
                layer.setTextScaleX(sticker.getTextScaleX());
                layer.setLineSpacing(sticker.getLineSpacing());
                items.add(layer);

            }
            i++;
        }
        itemsBackup = (ArrayList<TextLayerStyle>) copyItems(items);
    }

    /**
     * After recreation, reapplies the toggle icons and pushes the static flags into
     * imageTouchListener, since the new buttons start with their layout defaults.
     */
    public void restoreControls() {
        if (applyToAllFrames == true) {
            // change button image
            btnAllFrames.setBackgroundResource(R.drawable.ic_select_all_white);
            applyFrameStyleToAll();
        } else {
            // change button image
            btnAllFrames.setBackgroundResource(R.drawable.ic_select_all_gray);
            deselectAllTexts();
        }
        // depth order
        imageTouchListener.setDepthLocked(depthOrder);
        if (depthOrder) {
            btnZOrder.setBackgroundResource(R.drawable.ic_bring_to_front_white);
        } else {
            btnZOrder.setBackgroundResource(R.drawable.ic_bring_to_front_gray);
        }
        // angle snap
        imageTouchListener.setAngleSnap(angleSnap);
        if (angleSnap) {
            btnAngleSnap.setBackgroundResource(R.drawable.ic_angle_white);
        } else {
            btnAngleSnap.setBackgroundResource(R.drawable.ic_angle_gray);
        }
    }

    /**
     * Only in single-frame mode does this clear the highlight on every text layer; in all-frames
     * mode it changes nothing.
     */
    private void deselectAllTexts() {
        int l = canvasLayout.getChildCount();

        if (applyToAllFrames == false) {
            for (int i = 0; i < l; i++) {
                if (canvasLayout.getChildAt(i) instanceof StickerText) {

                    StickerText sticker = (StickerText) canvasLayout.getChildAt(i);
                    sticker.setHighlighted(false);
                    sticker.invalidate();
                }
            }

        } else {
            RoundedImageView current = selectedImage;
        }
    }

    private void resetState() {
    }

    /**
     * Asks before leaving. Yes opens the Menu activity, finishes this one and ends the process, so
     * the statics reset and the next visit starts fresh.
     */
    public void showConfirmExit() {
        // returns to the main menu
        final Intent originalIntent = new Intent(this, Menu.class);
        ContextThemeWrapper newContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            newContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        } else {
            newContext = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        }

        // The dialog takes its look from the app's AlertDialogTheme.
        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogTheme));

        alert.setMessage(getString(R.string.certezasair))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(originalIntent);
                finish();
                System.exit(0);
            }
        })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // only closes the dialog
            }
        }).setIcon(R.drawable.ic_launcher).show();

    }

    /**
     * Builds a new list of the same size from each element's copy(), leaving the original list
     * unchanged.
     */
    public static List<TextLayerStyle> copyItems(List<TextLayerStyle> original) {
        List<TextLayerStyle> copy = new ArrayList<>(original.size());
        for (TextLayerStyle L : original) {
            copy.add(L.copy());
        }
        return copy;
    }

    /**
     * Turns the field text into a sticker. In mode 9 a new sticker is added and selected;
     * otherwise only the selected sticker's text changes. handleAction calls it only when
     * selectedText is non-null, which the highlight call relies on.
     */
    public void commitText() {
        // hide keyboard
        textInputLayout.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

        String text = textInput.getText().toString();
        // hasWide becomes true if EmojiManager.isEmoji reports true for the text starting at any
        // index i.
        boolean hasWide = false;
        for (int i = 0; i < text.length(); i++) {
            if (com.vdurmont.emoji.EmojiManager.isEmoji(text.toString().substring(i)) == true) {
                hasWide = true;
            }
        }

        StickerText textSticker = new StickerText(this);
        // Emoji text gets 1.2 and other text 5; the value later becomes the text listener's
        // maximum scale.
        if (hasWide == true) {
            textSticker.setLineSpacing(1.2f);
        } else {
            textSticker.setLineSpacing(5);
        }
        textSticker.setText(textInput.getText());
        // A single-argument setTextSize uses scaled pixels, so 60 follows the user's font scale.
        textSticker.setTextSize(60);
        textSticker.setTextColor(Color.WHITE);
        textSticker.setSingleLine(false);
        textSticker.setOnTouchListener(textTouchListener);
        // New text starts 20 px from the left and halfway down, for example y = 960 on a 1920
        // canvas.
        int textY = canvasHeight / 2;
        textSticker.setTranslationX(20);
        textSticker.setTranslationY(textY);
        selectedText.setHighlighted(true);
        if (editMode == 9) {
            canvasLayout.addView(textSticker);
            selectedText = textSticker;
        } else {
            selectedText.setText(textInput.getText().toString());
        }
    }

    /**
     * Hides every panel, button and the picker and points the command panel back above the main
     * menu. Each show*Menu method starts here and then turns on only its own parts.
     */
    private void hideAllControls() {
        // base controls
        toolbar.setVisibility(View.INVISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_principal_colagem);
        imageCommandsPanel.setLayoutParams(commandsLayoutParams);
        imagesMenu.setVisibility(View.INVISIBLE);
        frameSizePanel.setVisibility(View.INVISIBLE);
        imageCommandsPanel.setVisibility(View.INVISIBLE);
        textCommandsPanel.setVisibility(View.INVISIBLE);
        textPanel.setVisibility(View.INVISIBLE);
        btnTypeText.setVisibility(View.INVISIBLE);
        btnColor.setVisibility(View.INVISIBLE);
        btnCorner.setVisibility(View.INVISIBLE);
        btnFrameSize.setVisibility(View.INVISIBLE);
        btnAllFrames.setVisibility(View.INVISIBLE);
        colorPicker.setVisibility(View.INVISIBLE);
    }

    /**
     * Corner mode shows the frame controls panel with the frame, colour and all-frames buttons; it
     * matches frame-size mode except for the title string.
     */
    private void showCornerMenu() {
        hideAllControls();
        colorPicker.setVisibility(View.INVISIBLE);
        frameSizePanel.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        imageCommandsPanel.setVisibility(View.VISIBLE);

        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        imageCommandsPanel.setLayoutParams(commandsLayoutParams);
        btnFrames.setVisibility(View.VISIBLE);
        btnColor.setVisibility(View.VISIBLE);
        btnAllFrames.setVisibility(View.VISIBLE);
        // toolbar only
        setToolbarTitle(getString(R.string.molduras));
    }

    /**
     * Frame-size mode shows the same controls as corner mode under a different title.
     */
    private void showFrameSizeMenu() {
        hideAllControls();
        colorPicker.setVisibility(View.INVISIBLE);
        frameSizePanel.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        imageCommandsPanel.setVisibility(View.VISIBLE);
        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        imageCommandsPanel.setLayoutParams(commandsLayoutParams);
        btnAllFrames.setVisibility(View.VISIBLE);
        btnFrames.setVisibility(View.VISIBLE);
        btnColor.setVisibility(View.VISIBLE);

        // toolbar only
        setToolbarTitle(getString(R.string.moldura));
    }

    /**
     * The frame listener is installed before the picker appears, so the first pick goes to the
     * frames.
     */
    private void showFrameColorMenu() {
        hideAllControls();
        colorPicker.setColorSelectionListener(frameColorListener);
        colorPicker.setVisibility(View.VISIBLE);
        frameSizePanel.setVisibility(View.INVISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        imageCommandsPanel.setVisibility(View.INVISIBLE);
        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        imageCommandsPanel.setLayoutParams(commandsLayoutParams);
        btnFrames.setVisibility(View.VISIBLE);
        btnColor.setVisibility(View.VISIBLE);
        btnAllFrames.setVisibility(View.VISIBLE);
        // toolbar only
        setToolbarTitle(getString(R.string.molduras));
    }

    /**
     * Text colour mode shows only the picker, wired to the selected sticker.
     */
    private void showTextColorMenu() {
        hideAllControls();
        colorPicker.setColorSelectionListener(textColorListener);
        colorPicker.setVisibility(View.VISIBLE);
        textPanel.setVisibility(View.INVISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        textCommandsPanel.setVisibility(View.INVISIBLE);
        // toolbar only
        setToolbarTitle(getString(R.string.texto));
    }

    /**
     * Records the current colour as the revert point and starts the picker on it.
     */
    private void showBackgroundMenu() {
        hideAllControls();
        backgroundColorBackup = backgroundColor;
        mainMenu.setVisibility(View.INVISIBLE);
        imageCommandsPanel.setVisibility(View.INVISIBLE);
        colorPicker.setColorSelectionListener(backgroundColorListener);
        colorPicker.setColor(backgroundColor);
        colorPicker.setVisibility(View.VISIBLE);
        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_principal_colagem);
        imageCommandsPanel.setLayoutParams(commandsLayoutParams);
        // toolbar only
        setToolbarTitle(getString(R.string.fundo));
    }

    /**
     * Main menu: main toolbar, main menu row and command panel, with the picker and frame-only
     * buttons hidden.
     */
    private void showMainMenu() {
        hideAllControls();
        // show the edit button
        fabEdit.show();
        showMainToolbar();
        mainMenu.setVisibility(View.VISIBLE);
        imageCommandsPanel.setVisibility(View.VISIBLE);

        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_principal_colagem);
        imageCommandsPanel.setLayoutParams(commandsLayoutParams);
        mainMenu.clearAnimation();
        fabEdit.show();
        colorPicker.setVisibility(View.INVISIBLE);
        btnAllFrames.setVisibility(View.INVISIBLE);
        btnColor.setVisibility(View.INVISIBLE);
    }

    /**
     * Frames menu: takes an undo snapshot before any change, then starts the picker on the
     * selected image's stored colour.
     */
    private void showFramesMenu() {
        hideAllControls();
        backgroundColorBackup = backgroundColor;
        // save canvas for undo
        saveCanvas();
        itemsBackup = (ArrayList<TextLayerStyle>) copyItems(items);
        colorPicker.setVisibility(View.INVISIBLE);
        frameSizePanel.setVisibility(View.VISIBLE);
        btnFrames.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        imageCommandsPanel.setVisibility(View.VISIBLE);
        btnColor.setVisibility(View.VISIBLE);
        btnAllFrames.setVisibility(View.VISIBLE);

        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        imageCommandsPanel.setLayoutParams(commandsLayoutParams);
        if (selectedImage != null) {
            colorPicker.setColor(items.get(selectedImage.getIndice()).getColor());
        }
        // toolbar only
        setToolbarTitle(getString(R.string.molduras));
    }

    /**
     * Text menu: takes an undo snapshot and shows the text panel and text commands.
     */
    private void showTextMenu() {
        hideAllControls();
        backgroundColorBackup = backgroundColor;
        // save canvas for undo
        saveCanvas();
        itemsBackup = (ArrayList<TextLayerStyle>) copyItems(items);
        colorPicker.setVisibility(View.INVISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        textPanel.setVisibility(View.VISIBLE);
        btnColor.setVisibility(View.INVISIBLE);
        btnAllFrames.setVisibility(View.INVISIBLE);
        btnTextColor.setVisibility(View.VISIBLE);
        btnTypeText.setVisibility(View.VISIBLE);
        imageCommandsPanel.setVisibility(View.VISIBLE);
        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        imageCommandsPanel.setLayoutParams(commandsLayoutParams);
        if (selectedImage != null) {
            colorPicker.setColor(items.get(selectedImage.getIndice()).getColor());
        }
        // The shared params object is re-pointed above the text panel and given to the text
        // command panel.
        commandsLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_texto_colagem);
        textCommandsPanel.setLayoutParams(commandsLayoutParams);
        if (selectedImage != null) {
            colorPicker.setColor(items.get(selectedImage.getIndice()).getColor());
        }

        // toolbar only
        setToolbarTitle(getString(R.string.texto));
    }

    /**
     * New text is the editor opened with null, which starts a blank, unattached sticker.
     */
    private void showNewTextEditor() {
        openTextEditor(null);
    }

    /**
     * Use String Null to open a blank text layer.
     */
    private void openTextEditor(String text) {
        // Takes an undo snapshot, fills the field (blank for null), and asks for the keyboard. For
        // a new text, a sticker not yet added to the canvas becomes the selection, and the watcher
        // previews typing into it until commitText adds a real one.
        hideAllControls();
        // save canvas for undo
        saveCanvas();
        itemsBackup = (ArrayList<TextLayerStyle>) copyItems(items);
        // set toolbar title
        setToolbarTitle(getString(R.string.texto));

        StickerText sticker = new StickerText(this);
        textInputLayout.setVisibility(View.VISIBLE);
        if (text == null) {
            textInput.setText("");
        } else {
            textInput.setText(text);
        }
        // display keyboard
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

        textInputLayout.setVisibility(View.VISIBLE);
        // enter text on layer
        sticker.setText(textInput.getText());
        if (text == null) {
            selectedText = sticker;
            selectedText.setHighlighted(true);
        }
    }

    /**
     * Sub-mode toolbar: the ok menu replaces the main one and a back icon appears, so R.id.ok and
     * home reach handleAction.
     */
    private void setToolbarTitle(String title) {
        toolbar.getMenu().clear();
        // set toolbar title
        toolbar.setTitle(title);
        toolbar.inflateMenu(R.menu.menu_ok);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the main toolbar menu used for saving and sharing.
     */
    private void showMainToolbar() {
        toolbar.getMenu().clear();
        toolbar.setTitle(getString(R.string.colagem));
        toolbar.setNavigationIcon(R.drawable.ic_home);
        toolbar.inflateMenu(R.menu.menu_principal_colagem);
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * The back key goes to the home action and the method reports it as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleAction(android.R.id.home);
        }
        return false;
    }

    /**
     * Key-up of the D key is reported as handled; other keys go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_D) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Opens the Matisse picker for PNG and JPEG with numbered selection, capped at the free slots:
     * with 3 on the canvas up to 5 can be picked. The result arrives in onActivityResult under
     * request code 100.
     */
    private void pickImages(int imageCount) {

        com.zhihu.matisse.Matisse.from(Colagem.this)
                .choose(com.zhihu.matisse.MimeType.of(com.zhihu.matisse.MimeType.PNG, com.zhihu.matisse.MimeType.JPEG))
                .countable(true)
                .maxSelectable(maxImages - imageCount)
                .gridExpectedSize(300)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.PicassoEngine())
                .theme(R.style.Matisse_Zhihu)
                .forResult(100);
    }

    /**
     * Destroys any earlier loader before calling init, because ImageLoader is a singleton and a
     * second init would not replace its configuration.
     */
    public void initImageLoader() {
        // initialize image loader
        if (imageLoader != null) {
            imageLoader.destroy();
            imageLoader = null;
        }
        // Power-of-two subsampling, EXIF orientation and no memory cache; with a pool of one
        // thread, loads run one at a time.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .considerExifParams(true)
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(1)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Logs a screen name only when analytics is enabled.
     */
    public void trackScreen(String Name) {
        if (!PixeristMain.analyticsEnabled) return;
        BitmapHelper.logCommand(Name);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the font at the clicked position, which matches fontNames in the adapter. With no
     * selected text nothing happens, and a font that fails to load only prints the exception.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        if (selectedText != null)
        try {
            selectedText.setTypeface(ResourcesCompat.getFont(itemView.getContext(), fontIds.get(position)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
